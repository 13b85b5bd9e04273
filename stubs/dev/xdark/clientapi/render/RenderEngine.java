// Stand-in for the game client's texture manager. Written from this project's call sites; the
// implementation is host.Textures. Call it on the client thread (it needs the GL context).
package dev.xdark.clientapi.render;

import dev.xdark.clientapi.resource.ResourceLocation;

import java.awt.image.BufferedImage;

public interface RenderEngine {

    /** Binds the texture registered at the location; an unknown location binds plain white. */
    void bindTexture(ResourceLocation location);

    /** Uploads the image as a GL texture (linear: smooth filtering, clamp: clamped edges). */
    Texture newImageTexture(BufferedImage image, boolean linear, boolean clamp);

    /** Registers the texture at the location, freeing one registered there before. */
    void loadTexture(ResourceLocation location, Texture texture);

    /** Frees the texture registered at the location. */
    void deleteTexture(ResourceLocation location);
}
