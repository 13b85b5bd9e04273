/*
 * Model3D renders a ResourceModel by opening its baked polygon or line batch, letting each child
 * apply its transform inside it, and closing the batch. Hooks registered in the constructor set up
 * rescaled normals, colour and item lighting before the transform and undo them afterwards. An
 * optional texture, set from JSON or by copying, turns 2D texturing off in the pre-transform hook.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import dev.xdark.clientapi.opengl.RenderHelper;
import dev.xdark.clientapi.resource.ResourceLocation;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

import ru.oblavan.enginex.model.ResourceModel;

public final class Model3D extends AbstractElement {

    private ResourceModel resourceModel;
    private ResourceLocation texture;
    private boolean baking = true;

    public Model3D(ResourceModel resourceModel) {
        this(resourceModel, null);
    }

    /**
     * Only reachable from the public constructor, which passes a null texture.
     */
    private Model3D(ResourceModel resourceModel, ResourceLocation texture) {
        this.resourceModel = resourceModel;
        this.texture = texture;

        // The field is read, so a texture set later by JSON or copy affects this branch too.
        onPreTransform(element -> {
            GL11.glEnable(GL12.GL_RESCALE_NORMAL);
            color.apply();
            RenderHelper.enableStandardItemLighting();
            if (this.texture != null) {
                GL11.glDisable(GL11.GL_TEXTURE_2D);
            }
        });

        onPostTransform(element -> {
            GL11.glDisable(GL12.GL_RESCALE_NORMAL);
            GL11.glDisable(GL11.GL_BLEND);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            RenderHelper.disableStandardItemLighting();
        });
    }

    @Override
    public final void render(double partialTicks, double mouseX, double mouseY) {
        if (resourceModel == null) return;
        (this.resourceModel.isPolygons() ? resourceModel.bakedPolygons : resourceModel.bakedLines).begin();
        for (AbstractElement child : getChildren())
            child.applyTransform();
        (this.resourceModel.isPolygons() ? resourceModel.bakedPolygons : resourceModel.bakedLines).end();
    }

    @Override
    public final void parseFromJson(JsonObject json) {
        if (json.has("texture"))
            this.texture = ResourceLocation.of(json.get("texture").getAsString());
        super.parseFromJson(json);
    }

    /**
     * Copies base state and shares the texture reference; the target keeps its own resourceModel.
     */
    private Model3D copyModel(AbstractElement element) {
        super.copy(element);
        // A target that is not a Model3D throws ClassCastException after the base copy has already
        // run.
        Model3D model3D = (Model3D) element;
        model3D.texture = texture;
        return model3D;
    }

    private Model3D cloneModel() {
        // The clone gets the same ResourceModel instance through the constructor, then the texture
        // via copyModel.
        return copyModel(new Model3D(resourceModel));
    }

    @Override
    public final AbstractElement clone() {
        return cloneModel();
    }

    @Override
    public final AbstractElement copy(AbstractElement target) {
        return copyModel(target);
    }

}
