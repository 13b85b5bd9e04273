// Stand-in for the game client's item view transforms (only the type constant is used). Written
// from this project's call sites.
package dev.xdark.clientapi.render.model;

public final class ItemCameraTransforms {

    private ItemCameraTransforms() {
    }

    public enum Type {
        FIXED
    }
}
