// Stand-in for the game client's text renderer. Written from this project's call sites plus the
// contract's implied members; the implementation (host.Font) draws AWT glyphs.
package dev.xdark.clientapi.render;

public interface FontRenderer {

    /**
     * Draws the text with its top-left corner at (x, y) in the current modelview, in the ARGB
     * colour (alpha as given). "§" and the next character are not drawn: §0-§f set the colour,
     * §r restores the argument colour. Returns the x where the text ends.
     */
    int drawString(String text, float x, float y, int argb, boolean shadow);

    /** Width of the text in GUI units, § codes skipped. */
    int getStringWidth(String text);

    /** Line height in GUI units: 9. */
    int getFontHeight();
}
