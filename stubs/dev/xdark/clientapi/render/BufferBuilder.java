// Stand-in for the game client's vertex buffer builder. Written from this project's call sites;
// the implementation is host.Tess.
package dev.xdark.clientapi.render;

public interface BufferBuilder {

    /** Starts a batch drawn with the GL primitive mode (7 quads, 5 triangle strip). */
    void begin(int glMode, VertexFormat format);

    /** Sets the position of the next vertex; endVertex adds it. */
    BufferBuilder pos(double x, double y, double z);

    void endVertex();
}
