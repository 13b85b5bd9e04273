/*
 * Mask uses the stencil buffer to clip everything drawn after it to a carved rectangle, or to
 * everything outside it in out mode. render clears the stencil, writes the shape's area as value 1
 * with colour writes turned off, then sets the test used for later drawing. postRender turns the
 * stencil test off once the superclass post-render step has finished, so render and postRender
 * must be called as a pair. The element's colour alpha starts at 0.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import org.lwjgl.opengl.GL11;

import ru.oblavan.enginex.renderer.SimpleDrawer;
import ru.oblavan.enginex.util.Palette;

public class Mask extends CarvedRectangle {

    protected boolean outMode;

    public Mask() {
        // Default carve size is 4.
        this(4D);
    }

    public Mask(double carveSize) {
        this(false, carveSize);
    }

    public Mask(boolean outMode) {
        this(outMode, 4D);
    }

    public Mask(boolean outMode, double carveSize) {
        super(carveSize);
        this.outMode = outMode;
        // Alpha is zeroed on the colour object the element holds.
        getColor().setA(0);
    }

    public boolean getOutMode() {
        return outMode;
    }

    public Mask setOutMode(boolean outMode) {
        this.outMode = outMode;
        return this;
    }

    @Override
    public void render(double partialTicks, double mouseX, double mouseY) {
        super.render(partialTicks, mouseX, mouseY);
        GL11.glEnable(GL11.GL_STENCIL_TEST);

        GL11.glStencilMask(0xFF);
        GL11.glClearStencil(0);
        // Clearing wipes the whole stencil buffer, so afterward it contains only this mask's
        // shape.
        GL11.glClear(GL11.GL_STENCIL_BUFFER_BIT);

        // write the mask shape into the stencil buffer without touching the colour buffer
        GL11.glStencilFunc(GL11.GL_ALWAYS, 1, -1);
        GL11.glStencilOp(GL11.GL_REPLACE, GL11.GL_REPLACE, GL11.GL_REPLACE);
        // With colour writes disabled, the white fill reaches only the stencil.
        GL11.glColorMask(false, false, false, false);

        // carveCorners is cloned before being passed to the drawer.
        SimpleDrawer.drawCarvedRect(0, 0, size.getX(), size.getY(), carveSize, carveCorners.clone(), Palette.WHITE.getColor());

        GL11.glColorMask(true, true, true, true);

        // children are drawn only inside the shape, or only outside it in out mode
        GL11.glStencilFunc(outMode ? GL11.GL_NOTEQUAL : GL11.GL_EQUAL, 1, -1);
        GL11.glStencilOp(GL11.GL_KEEP, GL11.GL_KEEP, GL11.GL_KEEP);
        // A write mask of zero stops later drawing from changing the stencil until the next mask
        // clears it.
        GL11.glStencilMask(0x00);
    }

    @Override
    public void postRender(double partialTicks, double mouseX, double mouseY, boolean isInteractive) {
        super.postRender(partialTicks, mouseX, mouseY, isInteractive);
        // Disabled only after the superclass step, so drawing in that step is still clipped.
        GL11.glDisable(GL11.GL_STENCIL_TEST);
    }

    @Override
    public void parseFromJson(JsonObject json) {
        if (json.has("outMode")) setOutMode(json.get("outMode").getAsBoolean());
        super.parseFromJson(json);
    }

    @Override
    public Mask copy(AbstractElement element) {
        super.copy(element);
        ((Mask)element).setOutMode(getOutMode());
        return (Mask) element;
    }

    @Override
    public Mask clone() {
        return copy(new Mask());
    }
}
