package ru.oblavan.enginex.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.lwjgl.opengl.GL11;

/**
 * An RGBA colour with components from 0 to 1, plus an alpha multiplier (1 by default) that scales
 * the alpha wherever the colour is used. Equality compares all five values.
 */
public class Color {

    private double r, g, b, a;
    private double alphaMultiplier = 1.0D;

    public Color(double r, double g, double b, double a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public double getR() {
        return r;
    }

    public double getG() {
        return g;
    }

    public double getB() {
        return b;
    }

    public double getA() {
        return a;
    }

    public Color setA(double a) {
        this.a = a;
        return this;
    }

    public double getAlphaMultiplier() {
        return alphaMultiplier;
    }

    public Color setAlphaMultiplier(double alphaMultiplier) {
        this.alphaMultiplier = alphaMultiplier;
        return this;
    }

    /**
     * Packed ARGB, 8 bits a component, with alpha times the multiplier. Values outside 0..1 are
     * clamped: (1, 0.5, 0, 1) gives 0xFFFF8000.
     */
    public int getDecimal() {
        return toByte(a * alphaMultiplier) << 24 | toByte(r) << 16 | toByte(g) << 8 | toByte(b);
    }

    private static int toByte(double value) {
        return (int) Math.round(Math.min(Math.max(value, 0.0D), 1.0D) * 255.0D);
    }

    /**
     * Sets the GL colour, with alpha times the multiplier, and turns on alpha blending. Callers
     * turn blending off again once they have drawn.
     */
    public void apply() {
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4d(r, g, b, a * alphaMultiplier);
    }

    @Override
    public Color clone() {
        return new Color(r, g, b, a).setAlphaMultiplier(alphaMultiplier);
    }

    /**
     * A new colour with the alpha replaced; this one is unchanged.
     */
    public Color alpha(double a) {
        return clone().setA(a);
    }

    /**
     * A new colour between this one (progress 0) and target (progress 1), component by component.
     * Neither colour is changed.
     */
    public Color progressTo(Color target, double progress) {
        return new Color(
                r + (target.r - r) * progress,
                g + (target.g - g) * progress,
                b + (target.b - b) * progress,
                a + (target.a - a) * progress
        ).setAlphaMultiplier(alphaMultiplier + (target.alphaMultiplier - alphaMultiplier) * progress);
    }

    /**
     * Copies every value of color into this one.
     */
    public Color set(Color color) {
        this.r = color.r;
        this.g = color.g;
        this.b = color.b;
        this.a = color.a;
        this.alphaMultiplier = color.alphaMultiplier;
        return this;
    }

    /**
     * Accepts [r, g, b] or [r, g, b, a], an object with "r", "g", "b" and optional "a", or the
     * name of a Palette constant such as "BLUE". A missing alpha is 1.
     */
    public static Color parseFromJson(JsonElement json) {
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            return new Color(
                    array.get(0).getAsDouble(),
                    array.get(1).getAsDouble(),
                    array.get(2).getAsDouble(),
                    array.size() > 3 ? array.get(3).getAsDouble() : 1.0D);
        }
        if (json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            return new Color(
                    object.has("r") ? object.get("r").getAsDouble() : 0.0D,
                    object.has("g") ? object.get("g").getAsDouble() : 0.0D,
                    object.has("b") ? object.get("b").getAsDouble() : 0.0D,
                    object.has("a") ? object.get("a").getAsDouble() : 1.0D);
        }
        return Palette.valueOf(json.getAsString()).getColor();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Color)) return false;
        Color color = (Color) o;
        return r == color.r && g == color.g && b == color.b && a == color.a
                && alphaMultiplier == color.alphaMultiplier;
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, which equals treats as the same value.
        int result = Double.hashCode(r + 0.0D);
        result = 31 * result + Double.hashCode(g + 0.0D);
        result = 31 * result + Double.hashCode(b + 0.0D);
        result = 31 * result + Double.hashCode(a + 0.0D);
        return 31 * result + Double.hashCode(alphaMultiplier + 0.0D);
    }
}
