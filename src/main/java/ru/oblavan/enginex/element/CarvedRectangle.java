package ru.oblavan.enginex.element;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.lwjgl.opengl.GL11;

import ru.oblavan.enginex.renderer.SimpleDrawer;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.V3;

/**
 * Rectangle with a carveSize square notched out of each carved corner, optionally outlined. Corner
 * flags are indexed 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left; all four are carved by
 * default.
 */
public class CarvedRectangle extends AbstractElement {

    protected double carveSize;
    protected boolean[] carveCorners = {true, true, true, true};
    protected double outline;
    protected Color outlineColor = Palette.WHITE.alpha(0.28D);

    public CarvedRectangle() {
        this(4D);
    }

    public CarvedRectangle(double carveSize) {
        this.carveSize = carveSize;
    }

    public double getCarveSize() {
        return carveSize;
    }

    public CarvedRectangle setCarveSize(double carveSize) {
        this.carveSize = carveSize;
        return this;
    }

    public CarvedRectangle setCarveCorners(boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        this.carveCorners = new boolean[]{topLeft, topRight, bottomRight, bottomLeft};
        return this;
    }

    public double getOutline() {
        return outline;
    }

    /**
     * The outline width; 0 draws no outline.
     */
    public CarvedRectangle setOutline(double outline) {
        this.outline = outline;
        return this;
    }

    public Color getOutlineColor() {
        return outlineColor;
    }

    /**
     * The colour is kept by reference, as setColor keeps the fill. copy clones it.
     */
    public CarvedRectangle setOutlineColor(Color outlineColor) {
        this.outlineColor = outlineColor;
        return this;
    }

    @Override
    public void render(double partialTicks, double mouseX, double mouseY) {
        // SimpleDrawer applies the colours itself, so the parent alpha is folded into the
        // multiplier of clones and the stored colours are left unchanged. The corner flags are
        // cloned because SimpleDrawer clears the ones that do not fit.
        double alpha = getAbsoluteAlpha();
        Color fill = color.clone();
        fill.setAlphaMultiplier(fill.getAlphaMultiplier() * alpha);
        if (outline > 0) {
            Color stroke = outlineColor.clone();
            stroke.setAlphaMultiplier(stroke.getAlphaMultiplier() * alpha);
            SimpleDrawer.drawOutlinedCarvedRect(new V3(), new V3(size.getX(), size.getY()), carveSize, is3dRender,
                    carveCorners.clone(), fill, stroke, outline, is3dRender);
        } else {
            SimpleDrawer.drawCarvedRect(0, 0, size.getX(), size.getY(), carveSize, carveCorners.clone(), fill);
        }
        // Blending is turned off after drawing, so later draws start without it.
        GL11.glDisable(GL11.GL_BLEND);
    }

    /**
     * carveCorners is an array of four booleans in corner order.
     */
    @Override
    public void parseFromJson(JsonObject json) {
        if (json.has("carveSize")) setCarveSize(json.get("carveSize").getAsDouble());
        if (json.has("carveCorners")) {
            JsonArray corners = json.get("carveCorners").getAsJsonArray();
            setCarveCorners(corners.get(0).getAsBoolean(), corners.get(1).getAsBoolean(),
                    corners.get(2).getAsBoolean(), corners.get(3).getAsBoolean());
        }
        if (json.has("outline")) setOutline(json.get("outline").getAsDouble());
        if (json.has("outlineColor")) setOutlineColor(Color.parseFromJson(json.get("outlineColor")));
        super.parseFromJson(json);
    }

    @Override
    public CarvedRectangle copy(AbstractElement element) {
        super.copy(element);
        CarvedRectangle carved = (CarvedRectangle) element;
        carved.setCarveSize(getCarveSize())
                .setOutline(getOutline())
                .setOutlineColor(getOutlineColor().clone());
        carved.carveCorners = carveCorners.clone();
        return carved;
    }

    @Override
    public CarvedRectangle clone() {
        return copy(new CarvedRectangle());
    }
}
