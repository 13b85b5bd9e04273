/*
 * Draws a filled rectangle of the element's size in its current colour, and makes copies that
 * carry only the base element state.
 */
package ru.oblavan.enginex.element;

import org.lwjgl.opengl.GL11;

import ru.oblavan.enginex.renderer.SimpleDrawer;

public class Rectangle extends AbstractElement {

    @Override
    public void render(double partialTicks, double mouseX, double mouseY) {
        applyColor();
        SimpleDrawer.drawRect(0, 0, size.getX(), size.getY(), is3dRender);
        // Blending is left disabled after each draw.
        GL11.glDisable(GL11.GL_BLEND);
    }

    @Override
    public Rectangle copy(AbstractElement element) {
        super.copy(element);
        return (Rectangle) element;
    }

    @Override
    public Rectangle clone() {
        return copy(new Rectangle());
    }

}
