package ru.oblavan.enginex.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A three-component vector. Every arithmetic method changes this vector and returns it, so
 * callers that need the old value clone it first. Equality compares the components.
 */
public class V3 {

    private double x, y, z;

    public V3() {
        this(0.0D, 0.0D, 0.0D);
    }

    public V3(double x, double y) {
        this(x, y, 0.0D);
    }

    public V3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public V3 setX(double x) {
        this.x = x;
        return this;
    }

    public double getY() {
        return y;
    }

    public V3 setY(double y) {
        this.y = y;
        return this;
    }

    public double getZ() {
        return z;
    }

    public V3 setZ(double z) {
        this.z = z;
        return this;
    }

    public V3 set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public V3 add(V3 v3) {
        return add(v3.x, v3.y, v3.z);
    }

    public V3 add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public V3 subtract(V3 v3) {
        this.x -= v3.x;
        this.y -= v3.y;
        this.z -= v3.z;
        return this;
    }

    /**
     * Component by component: (1, 2, 3) times (2, 0.5, 0) gives (2, 1, 0).
     */
    public V3 multiply(V3 v3) {
        this.x *= v3.x;
        this.y *= v3.y;
        this.z *= v3.z;
        return this;
    }

    public V3 multiply(double value) {
        this.x *= value;
        this.y *= value;
        this.z *= value;
        return this;
    }

    /**
     * Component by component; a zero component gives an infinite or NaN result, as double
     * division does.
     */
    public V3 divide(V3 v3) {
        this.x /= v3.x;
        this.y /= v3.y;
        this.z /= v3.z;
        return this;
    }

    public V3 divide(double value) {
        this.x /= value;
        this.y /= value;
        this.z /= value;
        return this;
    }

    @Override
    public V3 clone() {
        return new V3(x, y, z);
    }

    /**
     * Accepts [x, y] or [x, y, z], an object with any of "x", "y" and "z" (missing ones are 0), or
     * a single number used for all three components.
     */
    public static V3 parseFromJson(JsonElement json) {
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            return new V3(
                    array.size() > 0 ? array.get(0).getAsDouble() : 0.0D,
                    array.size() > 1 ? array.get(1).getAsDouble() : 0.0D,
                    array.size() > 2 ? array.get(2).getAsDouble() : 0.0D);
        }
        if (json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            return new V3(
                    object.has("x") ? object.get("x").getAsDouble() : 0.0D,
                    object.has("y") ? object.get("y").getAsDouble() : 0.0D,
                    object.has("z") ? object.get("z").getAsDouble() : 0.0D);
        }
        double value = json.getAsDouble();
        return new V3(value, value, value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof V3)) return false;
        V3 v3 = (V3) o;
        return x == v3.x && y == v3.y && z == v3.z;
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, which equals treats as the same value.
        int result = Double.hashCode(x + 0.0D);
        result = 31 * result + Double.hashCode(y + 0.0D);
        return 31 * result + Double.hashCode(z + 0.0D);
    }
}
