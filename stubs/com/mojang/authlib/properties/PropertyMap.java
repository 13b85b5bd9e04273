// Stand-in for the property map of a profile (several properties may share one name). Written
// from this project's call sites; not the real library.
package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PropertyMap {

    private final Map<String, List<Property>> properties = new LinkedHashMap<>();

    public boolean put(String key, Property property) {
        List<Property> list = properties.get(key);
        if (list == null) properties.put(key, list = new ArrayList<>());
        return list.add(property);
    }
}
