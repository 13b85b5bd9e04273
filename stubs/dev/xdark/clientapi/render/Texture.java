// Stand-in for a game client texture object (a GL texture made by RenderEngine.newImageTexture).
// Written from this project's call sites.
package dev.xdark.clientapi.render;

public interface Texture {
}
