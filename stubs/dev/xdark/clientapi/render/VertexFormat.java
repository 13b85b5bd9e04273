// Stand-in for the game client's vertex format type (only the position format is used). Written
// from this project's call sites.
package dev.xdark.clientapi.render;

public final class VertexFormat {

    VertexFormat() {
    }
}
