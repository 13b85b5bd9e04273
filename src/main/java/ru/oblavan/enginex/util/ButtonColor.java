/*
 * Maps each button color to four Palette colors, used for the default, hover, active and disabled
 * states, and finds a constant back from a color. Each getter returns clone() of its stored color
 * rather than the field itself. The disabled color is the state's dark shade passed through
 * alpha(0.62).
 */
package ru.oblavan.enginex.util;

public enum ButtonColor {
    BLUE(Palette.BLUE.getColor(), Palette.LIGHT_BLUE.getColor(), Palette.DARK_BLUE.getColor(), Palette.DARK_BLUE.alpha(0.62)),
    RED(Palette.RED.getColor(), Palette.LIGHT_RED.getColor(), Palette.DARK_RED.getColor(), Palette.DARK_RED.alpha(0.62)),
    YELLOW(Palette.YELLOW.getColor(), Palette.LIGHT_YELLOW.getColor(), Palette.DARK_YELLOW.getColor(), Palette.DARK_YELLOW.alpha(0.62)),
    GREEN(Palette.GREEN.getColor(), Palette.LIGHT_GREEN.getColor(), Palette.DARK_GREEN.getColor(), Palette.DARK_GREEN.alpha(0.62)),
    ORANGE(Palette.ORANGE.getColor(), Palette.LIGHT_ORANGE.getColor(), Palette.DARK_ORANGE.getColor(), Palette.DARK_ORANGE.alpha(0.62)),
    VIOLET(Palette.VIOLET.getColor(), Palette.LIGHT_VIOLET.getColor(), Palette.DARK_VIOLET.getColor(), Palette.DARK_VIOLET.alpha(0.62)),
    PINK(Palette.PINK.getColor(), Palette.LIGHT_PINK.getColor(), Palette.DARK_PINK.getColor(), Palette.DARK_PINK.alpha(0.62)),
    CIAN(Palette.CIAN.getColor(), Palette.LIGHT_CIAN.getColor(), Palette.DARK_CIAN.getColor(), Palette.DARK_CIAN.alpha(0.62)),
    /**
     * GREY departs from the pattern of the other constants: its default is the darkest grey and
     * its hover is plain grey.
     */
    GREY(Palette.DARKEST_GREY.getColor(), Palette.GREY.getColor(), Palette.DARK_GREY.getColor(), Palette.DARK_GREY.alpha(0.62));

    private final Color defaultColor;
    private final Color hoverColor;
    private final Color activeColor;
    private final Color disableColor;

    ButtonColor(Color defaultColor, Color hoverColor, Color activeColor, Color disableColor) {
        this.defaultColor = defaultColor;
        this.hoverColor = hoverColor;
        this.activeColor = activeColor;
        this.disableColor = disableColor;
    }

    public final Color getDefaultColor() {
        return defaultColor.clone();
    }

    public final Color getHoverColor() {
        return hoverColor.clone();
    }

    public final Color getActiveColor() {
        return activeColor.clone();
    }

    public final Color getDisableColor() {
        return disableColor.clone();
    }

    /**
     * Scans the constants in declaration order and returns the first whose default color has equal
     * R, G and B values; other channels are not compared. A null color throws NullPointerException
     * on the first getR call.
     */
    public static ButtonColor getByColor(Color color) {
        for (ButtonColor buttonColor : values()) {
            Color defaultColor = buttonColor.getDefaultColor();
            if (defaultColor.getR() == color.getR() && defaultColor.getG() == color.getG() && defaultColor.getB() == color.getB()) {
                return buttonColor;
            }
        }
        // Reached when no default color matches, so callers must handle null.
        return null;
    }
}
