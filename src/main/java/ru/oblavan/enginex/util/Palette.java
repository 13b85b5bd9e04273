package ru.oblavan.enginex.util;

/**
 * Named colours of the engine. Each has a plain, a LIGHT_ and a DARK_ shade; the greys run from
 * GREY through DARK_GREY to DARKEST_GREY. Every getter returns a new Color, so callers may change
 * what they get.
 */
public enum Palette {
    WHITE(255, 255, 255),

    BLUE(52, 120, 246),
    LIGHT_BLUE(96, 156, 255),
    DARK_BLUE(30, 82, 186),

    RED(229, 57, 53),
    LIGHT_RED(255, 102, 96),
    DARK_RED(168, 34, 31),

    YELLOW(250, 200, 20),
    LIGHT_YELLOW(255, 222, 92),
    DARK_YELLOW(188, 148, 10),

    GREEN(46, 184, 92),
    LIGHT_GREEN(90, 214, 130),
    DARK_GREEN(28, 128, 62),

    ORANGE(245, 130, 32),
    LIGHT_ORANGE(255, 166, 86),
    DARK_ORANGE(184, 92, 16),

    VIOLET(139, 92, 246),
    LIGHT_VIOLET(172, 138, 255),
    DARK_VIOLET(96, 58, 188),

    PINK(236, 72, 153),
    LIGHT_PINK(248, 130, 190),
    DARK_PINK(174, 40, 106),

    CIAN(34, 198, 218),
    LIGHT_CIAN(98, 226, 240),
    DARK_CIAN(18, 138, 156),

    GREY(100, 104, 112),
    DARK_GREY(60, 63, 69),
    DARKEST_GREY(28, 29, 33);

    /**
     * Fraction of the way to white that getBrighterColor moves each of R, G and B.
     */
    private static final double BRIGHTEN = 0.25D;

    private final Color color;

    Palette(int r, int g, int b) {
        this.color = new Color(r / 255.0D, g / 255.0D, b / 255.0D, 1.0D);
    }

    public Color getColor() {
        return color.clone();
    }

    public Color getBrighterColor() {
        return getBrighterColor(color);
    }

    /**
     * A new colour with R, G and B a quarter of the way to white; alpha and multiplier are kept.
     * Example: 0.2 becomes 0.4.
     */
    public static Color getBrighterColor(Color color) {
        return new Color(
                color.getR() + (1.0D - color.getR()) * BRIGHTEN,
                color.getG() + (1.0D - color.getG()) * BRIGHTEN,
                color.getB() + (1.0D - color.getB()) * BRIGHTEN,
                color.getA()
        ).setAlphaMultiplier(color.getAlphaMultiplier());
    }

    /**
     * A new colour of this shade with the given alpha.
     */
    public Color alpha(double a) {
        return color.alpha(a);
    }
}
