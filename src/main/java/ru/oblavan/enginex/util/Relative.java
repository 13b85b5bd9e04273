package ru.oblavan.enginex.util;

/**
 * Anchor points as fractions of an element's size, with X to the right and Y down: TOP_LEFT is
 * (0, 0), CENTER is (0.5, 0.5) and BOTTOM_RIGHT is (1, 1). Used as origin and align.
 */
public enum Relative {
    TOP_LEFT(0.0D, 0.0D),
    TOP(0.5D, 0.0D),
    TOP_RIGHT(1.0D, 0.0D),
    LEFT(0.0D, 0.5D),
    CENTER(0.5D, 0.5D),
    RIGHT(1.0D, 0.5D),
    BOTTOM(0.5D, 1.0D),
    BOTTOM_RIGHT(1.0D, 1.0D);

    private final double x, y;

    Relative(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * A new vector on every call, because elements keep and change the vector they are given.
     * Z is 0.
     */
    public V3 V3() {
        return new V3(x, y, 0.0D);
    }
}
