package ru.oblavan.enginex.model;

import java.nio.file.Paths;
import java.util.HashMap;

public final class ResourceModel {

    private static final HashMap<String, ResourceModel> models = new HashMap<>();

    static {
        Paths.get("cache/models/");
    }

    /**
     * Paths with and without a leading slash map to the same key; null when not registered.
     */
    public static ResourceModel of(String path) {
        if(!path.startsWith("/")) {
            path = "/" + path;
        }
        return models.getOrDefault(path, null);
    }

}
