// Stand-in for a game item type, known only by its numeric id. Written from this project's call
// sites.
package dev.xdark.clientapi.item;

public final class Item {

    private final int id;

    private Item(int id) {
        this.id = id;
    }

    public static Item of(int id) {
        return new Item(id);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Item && ((Item) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "Item #" + id;
    }
}
