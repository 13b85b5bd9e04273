/*
 * ItemRender draws an ItemStack as a flat GUI item icon, optionally with the stack-count overlay
 * and, while hovered, its tooltip. The element's size is expressed relative to the vanilla
 * 16-pixel item slot and becomes a GL scale factor. Colour and inherited alpha are folded into one
 * packed colour passed to the item renderer. Items can be built from a JSON object with id, count
 * and metadata, and copies get their own copy of the stack.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import dev.xdark.clientapi.item.Item;
import dev.xdark.clientapi.item.ItemStack;
import dev.xdark.clientapi.item.TooltipFlag;
import dev.xdark.clientapi.opengl.RenderHelper;
import dev.xdark.clientapi.render.RenderItem;

import org.lwjgl.opengl.GL11;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.renderer.TooltipRender;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.V3;

public class ItemRender extends AbstractElement {

    /**
     * Null means render draws nothing.
     */
    private ItemStack item;
    private boolean renderTooltip, renderOverlay;

    public ItemRender() { this(null); }
    public ItemRender(ItemStack item) { this(item, false, false); }
    public ItemRender(ItemStack item, boolean renderOverlay) { this(item, renderOverlay, false); }
    public ItemRender(ItemStack item, boolean renderOverlay, boolean renderTooltip) {
        this.item = item;
        setRenderOverlay(renderOverlay);
        setRenderTooltip(renderTooltip);
        // Sixteen on each axis makes the scale in render exactly 1.
        setSize(new V3(16, 16, 16));
        setColor(Palette.WHITE);
    }

    public ItemStack getItem() {
        return item;
    }

    public ItemRender setItem(ItemStack item) {
        this.item = item;
        return this;
    }

    public boolean isRenderOverlay() {
        return renderOverlay;
    }

    public ItemRender setRenderOverlay(boolean renderOverlay) {
        this.renderOverlay = renderOverlay;
        return this;
    }

    public boolean isRenderTooltip() {
        return renderTooltip;
    }

    public ItemRender setRenderTooltip(boolean renderTooltip) {
        this.renderTooltip = renderTooltip;
        // Enabling the tooltip also makes the element interactive so hover can be detected;
        // disabling it leaves interactivity unchanged.
        if (renderTooltip) setInteractive(true);
        return this;
    }

    @Override
    public void render(double partialTicks, double mouseX, double mouseY) {
        if (this.item == null) return;
        GL11.glPushMatrix();
        // Scale is size over 16 per axis, e.g. a 32-wide element draws the item at double size.
        GL11.glScaled(getSize().getX() / 16D, getSize().getY() / 16D, getSize().getZ() / 16D);

        RenderHelper.enableGUIStandardItemLighting();
        applyColor();
        Color color = this.color.clone();
        // Inherited alpha multiplies the alpha multiplier of a clone, leaving the element's own
        // colour unchanged.
        color.setAlphaMultiplier(color.getAlphaMultiplier() * getAbsoluteAlpha());
        int col = color.getDecimal();
        RenderItem renderItem = Enginex.getClientApi().renderItem();
        renderItem.renderItemAndEffectIntoGUI(item, 0, 0, col);
        if (renderOverlay) {
            int count = this.item.getCount();
            String text = "";
            // Counts of 0 or 1 pass an empty string to the overlay.
            if (count > 1) {
                text = String.valueOf(count >= 1000 ? ((int) Math.floor(count / 1000D)) + "\u041a" : count);
            }
            renderItem.renderItemOverlayIntoGUI(Enginex.getClientApi().fontRenderer(), item, 0, 0, text);
        }
        GL11.glPopMatrix();
        GL11.glDisable(GL11.GL_BLEND);
        RenderHelper.disableStandardItemLighting();

        // The tooltip is drawn after the matrix is popped, so it ignores the item scale.
        if (renderTooltip && isHover) {
            TooltipRender.render(item.getTooltip(Enginex.getPlayer(), TooltipFlag.NORMAL));
        }
    }

    @Override
    public void parseFromJson(JsonObject json) {
        if (json.has("item")) {
            JsonObject cursor = json.get("item").getAsJsonObject();
            // When an item object is present, its id, count and metadata fields must all be
            // present and numeric.
            ItemStack item = ItemStack.of(Item.of(cursor.get("id").getAsInt()),
                    cursor.get("count").getAsInt(), cursor.get("metadata").getAsInt());
            setItem(item);
        }
        if (json.has("renderTooltip")) setRenderTooltip(json.get("renderTooltip").getAsBoolean());
        if (json.has("renderOverlay")) setRenderOverlay(json.get("renderOverlay").getAsBoolean());
        super.parseFromJson(json);
    }

    @Override
    public ItemRender copy(AbstractElement element) {
        super.copy(element);
        ((ItemRender)element)
                .setItem(getItem() == null ? null : getItem().copy())
                .setRenderOverlay(isRenderOverlay())
                .setRenderTooltip(isRenderTooltip());
        return (ItemRender) element;
    }

    @Override
    public ItemRender clone() {
        return copy(new ItemRender());
    }
}
