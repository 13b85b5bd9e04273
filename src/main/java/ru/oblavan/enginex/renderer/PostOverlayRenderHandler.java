package ru.oblavan.enginex.renderer;

import dev.xdark.clientapi.event.render.PostOverlayRender;
import dev.xdark.clientapi.opengl.GlStateManager;

import org.lwjgl.opengl.GL11;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.Rectangle;
import ru.oblavan.enginex.util.V3;

/**
 * Same as OverlayRenderHandler, but on the event fired after the current screen is drawn, so its
 * elements show over screens.
 */
public final class PostOverlayRenderHandler extends AbstractRenderHandler {

    private static PostOverlayRenderHandler instance;

    public static Rectangle getOverlay() {
        return PostOverlayRenderHandler.getOrMakeInstance().overlay;
    }

    /**
     * Lazily creates the single instance on first use; this is not synchronized.
     */
    public static PostOverlayRenderHandler getOrMakeInstance() {
        if(instance != null) return instance;
        return instance = new PostOverlayRenderHandler();
    }

    // A plain Rectangle of size 0 draws nothing itself, only its children.
    private final Rectangle overlay = new Rectangle();

    private PostOverlayRenderHandler() {
        overlay.setScale(new V3(.5d, .5d, .5d))
               .setRenderLayer(1d);
    }

    public final void registerRenderEvent() {
        PostOverlayRender.BUS.register(Enginex.getListener(), (e) -> onRender(), 1);
    }

    @Override
    protected final void onRender() {
        super.onRender();
        V3 mousePos = SimpleDrawer.getMousePos();
        overlay.transformAndRender(null, Enginex.getPartialTicks(), mousePos.getX(), mousePos.getY());
        // The frame's tooltip is drawn last, so nothing drawn after it covers it.
        TooltipRender.drawPending();
        // Blend is disabled through GlStateManager and directly through GL11, so the cached state
        // and the real GL state agree after the pass.
        GlStateManager.disableBlend();
        GL11.glDisable(GL11.GL_BLEND);
    }

}
