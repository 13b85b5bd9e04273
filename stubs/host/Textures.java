// Host stand-in: the texture manager. Images become GL textures registered by ResourceLocation;
// an unknown location binds a plain white texture. Client thread only.
package host;

import dev.xdark.clientapi.render.RenderEngine;
import dev.xdark.clientapi.render.Texture;
import dev.xdark.clientapi.resource.ResourceLocation;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

final class Textures implements RenderEngine {

    private final Map<ResourceLocation, GlTexture> registered = new HashMap<>();
    private int white;

    @Override
    public void bindTexture(ResourceLocation location) {
        // Minecraft's texture manager loads an unregistered location from the resource packs,
        // falling back to its missing-texture pattern, while this stub never loads resources.
        GlTexture texture = registered.get(location);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture != null ? texture.id : white());
    }

    @Override
    public Texture newImageTexture(BufferedImage image, boolean linear, boolean clamp) {
        return new GlTexture(upload(image, linear, clamp));
    }

    @Override
    public void loadTexture(ResourceLocation location, Texture texture) {
        GlTexture old = registered.put(location, (GlTexture) texture);
        if (old != null && old != texture) GL11.glDeleteTextures(old.id);
    }

    @Override
    public void deleteTexture(ResourceLocation location) {
        GlTexture texture = registered.remove(location);
        if (texture != null) GL11.glDeleteTextures(texture.id);
    }

    private int white() {
        if (white == 0) {
            BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
            image.setRGB(0, 0, 0xFFFFFFFF);
            white = upload(image, false, false);
        }
        return white;
    }

    /** Uploads the image as RGBA and returns the GL name; the previous binding is kept. */
    static int upload(BufferedImage image, boolean linear, boolean clamp) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] argb = image.getRGB(0, 0, width, height, null, 0, width);
        ByteBuffer pixels = BufferUtils.createByteBuffer(width * height * 4);
        for (int p : argb)
            pixels.put((byte) (p >> 16)).put((byte) (p >> 8)).put((byte) p).put((byte) (p >>> 24));
        pixels.flip();

        int previous = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        int id = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
        int filter = linear ? GL11.GL_LINEAR : GL11.GL_NEAREST;
        int wrap = clamp ? GL12.GL_CLAMP_TO_EDGE : GL11.GL_REPEAT;
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, filter);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, filter);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, wrap);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, wrap);
        GL11.glPixelStorei(GL11.GL_UNPACK_ALIGNMENT, 4);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, width, height, 0,
                GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, previous);
        return id;
    }

    private static final class GlTexture implements Texture {
        final int id;

        GlTexture(int id) {
            this.id = id;
        }
    }
}
