/*
 * Image draws either a single character glyph through the client font renderer or a region of a
 * bound texture, scaled to the element's size. A non-zero icon character always takes priority
 * over the texture, both when rendering and in getTexture. String input picks the mode by length:
 * one character becomes an icon, anything longer is parsed as a resource location. The uv origin
 * and textureSize describe the texture sheet for the draw call, and parseFromJson, copy and clone
 * carry all three settings across.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import dev.xdark.clientapi.render.FontRenderer;
import dev.xdark.clientapi.resource.ResourceLocation;

import org.lwjgl.opengl.GL11;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.renderer.SimpleDrawer;
import ru.oblavan.enginex.util.V3;

public class Image extends AbstractElement {

    /**
     * Texture used only while icon is the null character; setting a texture leaves any icon in
     * place.
     */
    protected ResourceLocation texture;
    /**
     * The null character means no icon.
     */
    protected char icon;
    /**
     * uv starts as a fresh V3, while textureSize stays null until it is set or render fills it.
     */
    protected V3 uv = new V3(), textureSize;

    public Image() {}

    public Image(String texture) {
        setTexture(texture);
    }

    public Image(char icon) {
        this.icon = icon;
    }

    public Image(ResourceLocation texture) {
        this.texture = texture;
    }

    public ResourceLocation getResourceLocation() {
        return texture;
    }

    public String getTexture() {
        // The icon is checked first, so an element holding both reports the glyph.
        if (icon != '\0') return String.valueOf(icon);
        if (this.texture != null)
            return texture.getNamespace() + ":" + texture.getPath();
        return "";
    }

    public Image setTexture(ResourceLocation texture) {
        this.texture = texture;
        return this;
    }

    public Image setTexture(String texture) {
        // A one-character string such as "a" becomes an icon; longer strings go through
        // ResourceLocation.of.
        if (texture.length() == 1) return setTexture(texture.charAt(0));
        return setTexture(ResourceLocation.of(texture));
    }

    public Image setTexture(char icon) {
        this.icon = icon;
        return this;
    }

    public V3 getUV() {
        return uv;
    }

    public Image setUV(V3 uv) {
        this.uv = uv;
        return this;
    }

    public V3 getTextureSize() {
        return textureSize;
    }

    public Image setTextureSize(V3 textureSize) {
        this.textureSize = textureSize;
        return this;
    }

    @Override
    public void render(double partialTicks, double mouseX, double mouseY) {
        // Skips drawing once effective alpha is at most 0.05, e.g. alpha 0.5 with inherited alpha
        // 0.1 gives 0.05.
        if (color.getA() * color.getAlphaMultiplier() * getAbsoluteAlpha() <= 0.05) return;

        if (icon != '\0') {
            applyColor();
            FontRenderer fontRenderer = Enginex.getClientApi().fontRenderer();
            applyColor();

            // The glyph colour folds the inherited alpha into its own alpha, unlike the fade check
            // above.
            int col = color.clone().setA(color.getA() * getAbsoluteAlpha()).getDecimal();
            GL11.glPushMatrix();
            GL11.glScaled(2, 2, 2);
            GL11.glTranslated(0, 0.5, 0);
            // The glyph is scaled twice, so a size height of 16 draws it at double font scale and
            // 32 at four times.
            GL11.glScaled(size.getY() / 16D, size.getY() / 16D, size.getY() / 16D);
            fontRenderer.drawString(String.valueOf(icon), 0F, 0F, col, false);
            GL11.glPopMatrix();

            GL11.glDisable(GL11.GL_BLEND);
            GL11.glColor4d(1, 1, 1, 1);
            return;
        }

        if (this.texture == null) return;
        this.texture = ResourceLocation.of(this.texture.getNamespace(), this.texture.getPath());
        Enginex.getClientApi().renderEngine().bindTexture(this.texture);
        applyColor();
        // With no textureSize, the element size is cloned and kept, so later resizes leave the
        // texture size unchanged.
        if (textureSize == null) textureSize = getSize().clone();
        applyColor();
        // Draws from uv over a size.x by size.y area, truncated to ints, with textureSize as the
        // full sheet dimensions.
        SimpleDrawer.drawModalRectWithCustomSizedTexture(
                0,
                0,
                (float) uv.getX(),
                (float) uv.getY(),
                (int) size.getX(),
                (int) size.getY(),
                (float) textureSize.getX(),
                (float) textureSize.getY()
        );
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glColor4d(1, 1, 1, 1);
    }

    @Override
    public void parseFromJson(JsonObject json) {
        if (json.has("texture")) setTexture(json.get("texture").getAsString());
        if (json.has("uv")) setUV(V3.parseFromJson(json.get("uv")));
        if (json.has("textureSize")) setTextureSize(V3.parseFromJson(json.get("textureSize")));
        super.parseFromJson(json);
    }

    @Override
    public Image copy(AbstractElement element) {
        // The texture setter is called before the icon setter, so both modes copy over; the
        // resource location is shared, not cloned.
        super.copy(element);
        ((Image)element)
                .setTexture(getResourceLocation())
                .setTexture(icon)
                .setUV(getUV().clone())
                .setTextureSize(getTextureSize() == null ? null : getTextureSize().clone());
        return (Image) element;
    }

    @Override
    public Image clone() {
        return copy(new Image());
    }
}
