// Stand-in for the game client's vertex format constants. Written from this project's call sites.
package dev.xdark.clientapi.render;

public final class DefaultVertexFormats {

    /** Position only; the colour is the current GL colour. */
    public static final VertexFormat POSITION = new VertexFormat();

    private DefaultVertexFormats() {
    }
}
