/*
 * Easing curves map a progress value x, expected in [0, 1], to an eased value using closed-form
 * formulas built in the static initializer. LINEAR and EASE_OUT_CUBIC are public constants.
 * EASE_OUT_BOUNCE is a private field that the bounce-in variants reuse by mirroring it, and the
 * remaining curves are locals of the initializer.
 */
package ru.oblavan.enginex.animation;

import java.util.function.Function;

/**
 * Easing functions mapping a progress value in [0, 1] to an eased value.
 */
public final class EasingFunc {
    public final static Function<Double, Double>
            LINEAR = x -> x;
    /**
     * Blank final assigned once in the static block. At x = 0.5 it gives 1 - 0.5^3 = 0.875, so the
     * value rises fast early and settles near the end.
     */
    public final static Function<Double, Double> EASE_OUT_CUBIC;
    private static Function<Double, Double> EASE_OUT_BOUNCE;

    static {
        // The in-out curves split at x = 0.5 into mirrored halves. For example, EASE_IN_OUT_QUAD
        // gives 2 * 0.25^2 = 0.125 at x = 0.25 and 1 - 0.5^2 / 2 = 0.875 at x = 0.75.
        Function<Double, Double>
                EASE_IN_SINE         = x -> 1D - Math.cos((x * Math.PI)  / 2D),
                EASE_OUT_SINE        = x ->      Math.sin((x * Math.PI)  / 2D),
                EASE_IN_OUT_SINE     = x -> -(Math.cos(Math.PI * x) - 1D) / 2D,
                EASE_IN_QUAD         = x -> x * x,
                EASE_OUT_QUAD        = x -> 1D - (1D - x) * (1D - x),
                EASE_IN_OUT_QUAD     = x -> x < 0.5D
                        ? 2D        * x * x
                        : 1D - Math.pow(-2D * x + 2D, 2D) / 2D,
                EASE_IN_CUBIC        = x -> x * x * x;
        EASE_OUT_CUBIC = x ->  1D - Math.pow(1D -   x,   3D);
        // The expo and elastic curves test x == 0 and x == 1 explicitly because 2^(10x - 10) is
        // about 0.00098 at x = 0, not 0. The circ curves give NaN for x outside [0, 1], since the
        // square root then receives a negative number.
        Function<Double, Double>
                EASE_IN_OUT_CUBIC    = x -> x < 0.5D
                        ? 4D        * x * x * x
                        : 1D - Math.pow(-2D * x + 2D, 3D) / 2D,
                EASE_IN_QUART        = x -> x * x * x * x,
                EASE_OUT_QUART       = x ->  1D - Math.pow(1D -   x,   4D),
                EASE_IN_OUT_QUART    = x -> x < 0.5D
                        ? 8D        * x * x * x * x
                        : 1D - Math.pow(-2D * x + 2D, 4D) / 2D,
                EASE_IN_QUINT        = x -> x * x * x * x * x,
                EASE_OUT_QUINT       = x ->  1D - Math.pow(1D -   x,   5D),
                EASE_IN_OUT_QUINT    = x -> x < 0.5D
                        ? 16D       * x * x * x * x * x
                        : 1D - Math.pow(-2D * x + 2D, 5D) / 2D,
                EASE_IN_EXPO         = x -> x == 0D ? 0D
                        : Math.pow(2D, 10D * x - 10D),
                EASE_OUT_EXPO        = x -> x == 1D ? 1D
                        : 1D - Math.pow(2D, -10D * x),
                EASE_IN_OUT_EXPO     = x -> x == 0D ? 0D
                        : x == 1D ? 1D
                        : x < 0.5D ? Math.pow(2D, 20D * x - 10D) / 2D
                        : (2D - Math.pow(2D, -20D * x + 10D)) / 2D,
                EASE_IN_CIRC         = x -> 1D - Math.sqrt(1D - Math.pow(x, 2D)),
                EASE_OUT_CIRC        = x -> Math.sqrt(1D - Math.pow(x - 1D, 2D)),
                EASE_IN_OUT_CIRC     = x -> x < 0.5D
                        ? (1D - Math.sqrt(1D - Math.pow( 2D * x     , 2D))) / 2D
                        : (Math.sqrt(1D - Math.pow(-2D * x + 2D, 2D)) + 1D) / 2D,
                EASE_IN_BACK         = x ->  2.70158D * x * x * x - 1.70158D * x * x,
                EASE_OUT_BACK        = x -> 1D +  2.70158D * Math.pow(x - 1D, 3D)
                        + 1.70158D * Math.pow(x - 1D, 2D),
                EASE_IN_OUT_BACK     = x -> x < 0.5D
                        ?       (Math.pow(2D * x, 2D) * (7.189819D * x - 2.5949095D)) / 2D
                        : (Math.pow(2D * x - 2D, 2D) * (3.5949095D * (x * 2D - 2D) + 2.5949095D) + 2D) / 2D,
                EASE_IN_ELASTIC      = x -> x == 0D ? 0D
                        : x == 1D ? 1D
                        : -Math.pow(2D, 10D * x - 10D) * Math.sin(((x * 10D) - 10.75D) * ((Math.PI * 2D) / 3D)),
                EASE_OUT_ELASTIC     = x -> x == 0D ? 0D
                        : x == 1D ? 1D
                        : Math.pow(2D, -10D * x) * Math.sin(((x * 10D) - 0.75D) * ((Math.PI * 2D) / 3D)) + 1D,
                EASE_IN_OUT_ELASTIC  = x -> x == 0D ? 0D
                        : x == 1D ? 1D
                        : x < 0.5D
                        ? -(Math.pow(2D, 20D * x - 10D) * (Math.sin((20D * x - 11.125D) * ((Math.PI * 2D) / 4.5D)))) / 2D
                        :  (Math.pow(2D, -20D * x + 10D) * (Math.sin((20D * x - 11.125D) * ((Math.PI * 2D) / 4.5D)))) / 2D + 1D;

        // A piecewise parabola split at 1/2.75, 2/2.75 and 2.5/2.75. Each later piece is lifted by
        // 0.75, 0.9375 and 0.984375, so the bounces shrink and x = 1 lands on exactly 1.
        EASE_OUT_BOUNCE = x -> {
            double n1 = 7.5625D;
            double d1 = 2.75D;
            if (x < 1 / d1) {
                return n1 * x * x;
            } else if (x < 2 / d1) {
                // The compound assignment runs before the second x is read, so this squares the
                // shifted value. At x = 0.5, x becomes about -0.04545, giving 7.5625 * 0.002066 +
                // 0.75 = 0.765625.
                return n1 * (x -= 1.5 / d1) * x + 0.75;
            } else if (x < 2.5 / d1) {
                return n1 * (x -= 2.25 / d1) * x + 0.9375;
            } else {
                return n1 * (x -= 2.625 / d1) * x + 0.984375;
            }
        };

        // The in variant flips both input and output of EASE_OUT_BOUNCE, and the in-out variant
        // squeezes each half. At x = 0.25 it gives (1 - 0.765625) / 2 = 0.1171875.
        Function<Double, Double>
                EASE_IN_BOUNCE       = x ->        1D - EASE_OUT_BOUNCE.apply(1D - x),
                EASE_IN_OUT_BOUNCE   = x -> x < 0.5D
                        ? (1D - EASE_OUT_BOUNCE.apply(1.0D - 2.0D *  x     )) / 2D
                        : (1D + EASE_OUT_BOUNCE.apply(      2.0D *  x - 1D)) / 2D;
    }
}
