/*
 * Draws the world-space element tree after entities are rendered, positioned relative to the
 * viewer. A lazily created singleton owns a root Rectangle. onRender moves that root to the
 * negated, tick-interpolated view-entity position, switches lighting and the lightmap off, and
 * renders the tree. Afterwards it restores lighting, the lightmap and the block texture atlas, and
 * disables blending. The root's postRender draws only the children that pass the frustum test and
 * then runs its post-render listeners.
 */
package ru.oblavan.enginex.renderer;

import dev.xdark.clientapi.entity.Entity;
import dev.xdark.clientapi.event.render.EntitiesRenderPost;
import dev.xdark.clientapi.math.AxisAlignedBB;
import dev.xdark.clientapi.opengl.GlStateManager;
import dev.xdark.clientapi.opengl.RenderHelper;
import dev.xdark.clientapi.renderer.culling.Camera;
import dev.xdark.clientapi.resource.ResourceLocation;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.Rectangle;
import ru.oblavan.enginex.util.V3;

public final class WorldRenderHandler extends AbstractRenderHandler {

    private static WorldRenderHandler instance;

    public static Rectangle getContext() {
        return WorldRenderHandler.getOrMakeInstance().context;
    }

    public static WorldRenderHandler getOrMakeInstance() {
        if(instance != null) return instance;
        return instance = new WorldRenderHandler();
    }

    /**
     * Root element whose absolute position is always the origin.
     */
    private final Rectangle context = new Rectangle() {
        @Override
        public final V3 getAbsolutePos() {
            return new V3();
        }

        @Override
        public final void postRender(double partialTicks, double mouseX, double mouseY, boolean isInteractive) {
            Camera camera = Enginex.getMinecraft().getEntityRenderer().getCamera();
            List<AbstractElement> renderChilds = new ArrayList<>();

            childs.forEach(child -> {
                child.set3dRender(true);
                // Each box is grown by .5 on every side before the frustum test, so children just
                // outside the view are still drawn. Children with culling turned off are always
                // drawn.
                AxisAlignedBB boundingBox = child.updateAndGetBoundingBox().expand(.5d, .5d, .5d);
                if (child.isEnableFrustumCulling()) {
                    if (camera.isBoundingBoxInFrustum(boundingBox)) renderChilds.add(child);
                } else {
                    renderChilds.add(child);
                }
            });

            // Visible children are collected first and then drawn in child order, each followed by
            // its debug bounding box.
            renderChilds.forEach(child -> {
                child.transformAndRender(this, partialTicks, mouseX, mouseY, isInteractive);
                child.drawDebugBoundingBox();
            });

            if(postRenderListeners != null)
                postRenderListeners.forEach(c -> c.accept(this));
        }
    };

    private WorldRenderHandler() {
        context.setScale(new V3(-.0625d, -.0625d, .0625d));
    }

    public final void registerRenderEvent() {
        Enginex.registerEvent(EntitiesRenderPost.class, e -> onRender());
    }

    @Override
    protected final void onRender() {
        super.onRender();

        // With no children, the method returns before any GL state or entity position is touched.
        if(context.getChilds().size() == 0) return;

        V3 mousePos = SimpleDrawer.getMousePos();
        float partialTicks = Enginex.getRenderPartialTicks();

        Entity entity = Enginex.getMinecraft().getRenderViewEntity();
        // Interpolates between the previous and the current tick position. Example: prevX 10, x 11
        // and partialTicks .25 give 10.25.
        V3 pos = new V3(
                (entity.getX() - entity.getPrevX()) * partialTicks + entity.getPrevX(),
                (entity.getY() - entity.getPrevY()) * partialTicks + entity.getPrevY(),
                (entity.getZ() - entity.getPrevZ()) * partialTicks + entity.getPrevZ());
        // The negated viewer position offsets the root so that children placed in world
        // coordinates end up relative to the camera.
        context.setPos(pos.multiply(-1));
        GL11.glDisable(GL11.GL_LIGHTING);
        Enginex.getClientApi().minecraft().getEntityRenderer().disableLightmap();
        context.transformAndRender(null, partialTicks, mousePos.getX(), mousePos.getY());
        GL11.glEnable(GL11.GL_LIGHTING);
        RenderHelper.enableStandardItemLighting();
        Enginex.getClientApi().minecraft().getEntityRenderer().enableLightmap();
        Enginex.getClientApi().renderEngine().bindTexture(ResourceLocation.of("textures/atlas/blocks.png"));
        // GlStateManager skips the GL call when its cached state already reads disabled, so the
        // direct GL call makes sure blending really is off.
        GlStateManager.disableBlend();
        GL11.glDisable(GL11.GL_BLEND);
    }

}
