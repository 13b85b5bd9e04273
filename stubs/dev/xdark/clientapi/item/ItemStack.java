// Stand-in for a stack of game items (item, count, metadata). Written from this project's call
// sites; the host draws every stack as a blank placeholder square.
package dev.xdark.clientapi.item;

import dev.xdark.clientapi.entity.EntityPlayerSP;

import java.util.ArrayList;
import java.util.List;

public final class ItemStack {

    private final Item item;
    private final int count;
    private final int metadata;

    private ItemStack(Item item, int count, int metadata) {
        this.item = item;
        this.count = count;
        this.metadata = metadata;
    }

    public static ItemStack of(Item item, int count, int metadata) {
        return new ItemStack(item, count, metadata);
    }

    public int getCount() {
        return count;
    }

    public ItemStack copy() {
        return new ItemStack(item, count, metadata);
    }

    /** One line naming the item (and its metadata when not 0). */
    public List<String> getTooltip(EntityPlayerSP player, TooltipFlag flag) {
        List<String> lines = new ArrayList<>();
        lines.add(item + (metadata != 0 ? ":" + metadata : ""));
        return lines;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemStack)) return false;
        ItemStack other = (ItemStack) o;
        return item.equals(other.item) && count == other.count && metadata == other.metadata;
    }

    @Override
    public int hashCode() {
        return (item.hashCode() * 31 + count) * 31 + metadata;
    }
}
