package ru.oblavan.enginex.model;

import java.util.HashMap;

public final class ResourceModel {

    private static final HashMap<String, ResourceModel> models = new HashMap<>();

    /**
     * Model3D opens one of these, applies its children's transforms and closes it again. Nothing
     * in the project bakes a model, so both stay empty.
     */
    public final BakedBuffer bakedPolygons = new BakedBuffer();
    public final BakedBuffer bakedLines = new BakedBuffer();
    private boolean polygons = true;

    /**
     * Paths with and without a leading slash map to the same key; null when not registered.
     */
    public static ResourceModel of(String path) {
        if(!path.startsWith("/")) {
            path = "/" + path;
        }
        return models.getOrDefault(path, null);
    }

    /**
     * Whether Model3D draws the baked polygons rather than the baked lines.
     */
    public boolean isPolygons() {
        return polygons;
    }

    /**
     * A baked buffer of a model; opening and closing an empty one draws nothing.
     */
    public static final class BakedBuffer {

        public void begin() { }

        public void end() { }

    }

}
