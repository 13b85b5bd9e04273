// Stand-in for the game client's profile property (a name and a value, e.g. the skin textures).
// Written from this project's call sites; not the real library.
package com.mojang.authlib.properties;

public class Property {

    private final String name;
    private final String value;

    public Property(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
