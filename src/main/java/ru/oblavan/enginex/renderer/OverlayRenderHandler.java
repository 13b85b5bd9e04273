/*
 * Draws the screen-overlay element tree each time a GUI overlay render event fires. A lazily
 * created singleton owns a root Context scaled to half size. onRender renders that root at the
 * current mouse position in scaled units. It then turns blending off both through GlStateManager
 * and directly in GL.
 */
package ru.oblavan.enginex.renderer;

import dev.xdark.clientapi.event.render.GuiOverlayRender;
import dev.xdark.clientapi.opengl.GlStateManager;

import org.lwjgl.opengl.GL11;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.Context;
import ru.oblavan.enginex.util.V3;

public final class OverlayRenderHandler extends AbstractRenderHandler {

    private static OverlayRenderHandler instance;

    public static Context getOverlay() {
        return OverlayRenderHandler.getOrMakeInstance().overlay;
    }

    public static OverlayRenderHandler getOrMakeInstance() {
        if(instance != null) return instance;
        return instance = new OverlayRenderHandler();
    }

    private final Context overlay = new Context();

    private OverlayRenderHandler() {
        overlay.setScale(new V3(.5d, .5d, .5d))
               .setRenderLayer(1d);
    }

    public final void registerRenderEvent() {
        GuiOverlayRender.BUS.register(Enginex.getListener(), (e) -> onRender(), 1);
    }

    @Override
    protected final void onRender() {
        super.onRender();
        V3 mousePos = SimpleDrawer.getMousePos();
        // The root has no parent, so null is passed, and the mouse position comes from
        // SimpleDrawer in top-left-origin scaled units.
        overlay.transformAndRender(null, Enginex.getPartialTicks(), mousePos.getX(), mousePos.getY());
        GlStateManager.disableBlend();
        GL11.glDisable(GL11.GL_BLEND);
    }

}
