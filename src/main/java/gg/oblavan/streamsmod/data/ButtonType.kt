/*
 * Fixed set of button styles, each pairing a localization key with a size, a base color, an
 * outline color and two hover colors taken from the palette.
 */
package gg.oblavan.streamsmod.data

import ru.oblavan.enginex.util.Color
import ru.oblavan.enginex.util.Palette
import ru.oblavan.enginex.util.V3

/**
 * In every entry each outline color is the brighterColor of the same palette entry as the color
 * just before it.
 */
enum class ButtonType(
    val title: String,
    val size: V3,
    val color: Color,
    val outlineColor: Color,
    val hoverBaseColor: Color,
    val hoverOutLineColor: Color
) {
    /**
     * The second size component is 38.0 in all four entries; only the first differs.
     */
    START(
        "i18n.streams.page.settings.button.start",
        V3(128.0, 38.0),
        Palette.GREEN.color,
        Palette.GREEN.brighterColor,
        Palette.LIGHT_GREEN.color,
        Palette.LIGHT_GREEN.brighterColor
    ),
    /**
     * The key for CANCEL ends in stop, not cancel.
     */
    CANCEL(
        "i18n.streams.page.settings.button.stop",
        V3(176.0, 38.0),
        Palette.RED.color,
        Palette.RED.brighterColor,
        Palette.LIGHT_RED.color,
        Palette.LIGHT_RED.brighterColor
    ),
    LINK(
        "i18n.streams.page.settings.button.link",
        V3(164.0, 38.0),
        Palette.BLUE.color,
        Palette.BLUE.brighterColor,
        Palette.LIGHT_BLUE.color,
        Palette.LIGHT_BLUE.brighterColor
    ),
    /**
     * UNLINK has the same colors as LINK; only its key and first size component (152.0 against
     * 164.0) differ.
     */
    UNLINK(
        "i18n.streams.page.settings.button.unlink",
        V3(152.0, 38.0),
        Palette.BLUE.color,
        Palette.BLUE.brighterColor,
        Palette.LIGHT_BLUE.color,
        Palette.LIGHT_BLUE.brighterColor
    );
}
