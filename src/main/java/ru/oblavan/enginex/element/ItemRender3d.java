/*
 * ItemRender3d draws an ItemStack as a full 3D item model with the fixed camera transform. It
 * picks world or GUI item lighting based on whether the element's top-level parent is the world
 * render context. Afterwards it resets the GL state it touched, including re-enabling 2D textures.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import dev.xdark.clientapi.item.Item;
import dev.xdark.clientapi.item.ItemStack;
import dev.xdark.clientapi.opengl.RenderHelper;
import dev.xdark.clientapi.render.model.ItemCameraTransforms;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.renderer.WorldRenderHandler;

public class ItemRender3d extends AbstractElement {

    protected ItemStack item;

    public ItemRender3d() {}

    public ItemRender3d(ItemStack item) {
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    public ItemRender3d setItem(ItemStack item) {
        this.item = item;
        return this;
    }

    @Override
    public void render(double partialTicks, double mouseX, double mouseY) {
        // A null item draws nothing, and no GL state is changed.
        if (this.item == null) return;

        GL11.glEnable(GL12.GL_RESCALE_NORMAL);
        applyColor();
        // Only elements whose topmost parent is the world render context get world-style lighting;
        // all others use GUI lighting.
        if (getUpperParent() == WorldRenderHandler.getContext()) RenderHelper.enableStandardItemLighting();
        else RenderHelper.enableGUIStandardItemLighting();

        GL11.glPushMatrix();
        // The negative X and Y scale mirrors the model on both axes while scaling it by 32.
        GL11.glScaled(-32, -32, 32);
        Enginex.getClientApi().renderItem().renderItem(item, ItemCameraTransforms.Type.FIXED);
        GL11.glPopMatrix();

        GL11.glDisable(GL12.GL_RESCALE_NORMAL);
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        RenderHelper.disableStandardItemLighting();
    }

    @Override
    public void parseFromJson(JsonObject json) {
        // The id, count and metadata fields must all be present when an item object is given.
        if (json.has("item")) {
            JsonObject cursor = json.get("item").getAsJsonObject();
            ItemStack item = ItemStack.of(
                    Item.of(cursor.get("id").getAsInt()),
                    cursor.get("count").getAsInt(),
                    cursor.get("metadata").getAsInt()
            );
            setItem(item);
        }
        super.parseFromJson(json);
    }

    @Override
    public ItemRender3d copy(AbstractElement element) {
        super.copy(element);
        ((ItemRender3d)element).setItem(getItem() == null ? null : getItem().copy());
        return (ItemRender3d) element;
    }

    @Override
    public ItemRender3d clone() {
        return copy(new ItemRender3d());
    }
}
