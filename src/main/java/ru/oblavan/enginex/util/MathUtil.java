package ru.oblavan.enginex.util;

public final class MathUtil {
    /**
     * Delta is clamped to [0,1], so lerp(0, 10, 0.5) gives 5 and lerp(0, 10, 2) gives 10.
     */
    public static double lerp(double a, double b, double delta) {
        double difference = Math.min(Math.max(delta, 0), 1) * (b - a);
        // A negligible distance left jumps straight to the target
        if (b - a <= 0.0001 && b - a >= -0.0001) {
            difference = b - a;
        }
        return a + difference;
    }
}
