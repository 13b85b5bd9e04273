// Stand-in for the game client's tessellator: collects vertices in its BufferBuilder and draws
// them. Written from this project's call sites; the implementation is host.Tess.
package dev.xdark.clientapi.render;

public interface Tessellator {

    /** The builder that draw() flushes. */
    BufferBuilder getBufferBuilder();

    /** Draws the vertices collected since begin with the current GL colour, and clears them. */
    void draw();
}
