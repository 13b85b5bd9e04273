// Stand-in for the game client's item renderer. Written from this project's call sites; the host
// draws every item as a blank placeholder square.
package dev.xdark.clientapi.render;

import dev.xdark.clientapi.item.ItemStack;
import dev.xdark.clientapi.render.model.ItemCameraTransforms;

public interface RenderItem {

    /** A 16x16 item at (x, y) in GUI units. */
    void renderItemAndEffectIntoGUI(ItemStack stack, int x, int y, int argb);

    /** The text (e.g. a count) over the bottom-right corner of the 16x16 item at (x, y). */
    void renderItemOverlayIntoGUI(FontRenderer fontRenderer, ItemStack stack, int x, int y, String text);

    /** A one-unit item centred on the origin. */
    void renderItem(ItemStack stack, ItemCameraTransforms.Type type);
}
