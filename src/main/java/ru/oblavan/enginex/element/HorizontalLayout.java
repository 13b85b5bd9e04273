/*
 * Lines up its enabled children from left to right inside an optional inset and resizes itself to
 * fit them. rescale does the work; it runs after each addChild and before every transform. The
 * background is made fully transparent, so only the children show, and spacing or inset changes
 * take effect at the next rescale.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

/**
 * Used to arrange horizontal rows of elements
 */
public class HorizontalLayout extends CarvedRectangle {

    protected double spacing;
    protected V3 inset;

    public HorizontalLayout() {
        this(0.0D);
    }

    public HorizontalLayout(double spacing) {
        this.inset = new V3();
        this.spacing = spacing;
        getColor().setA(0.0D);
        onPreTransform(element -> rescale());
    }

    /**
     * Gives each enabled child an offset from the top-left corner. Its x is the running width plus
     * the inset plus the child's origin share of its own width, and its y is shifted by origin.y
     * times the height difference so the children line up on this layout's origin. With spacing
     * 10, no inset and enabled widths 100 and 50, the children start at 0 and 110, and the layout
     * ends 160 wide and as high as the taller child.
     */
    public void rescale() {
        double length = 0.0D, height = 0.0D;
        // Removes the inset from the current size, so the height difference below is measured
        // against the inner height from the previous pass.
        getSize().subtract(this.inset.clone().multiply(2.0D));
        for (AbstractElement child : this.childs) {
            if (!child.isEnabled()) continue;
            V3 size = child.getOrigin().clone();
            size.multiply(child.getSize());
            double yDif = this.origin.getY() * this.size.getY() -
                    child.getSize().getY() * this.origin.getY();
            size.add(0.0D, yDif, 0.0D);
            child.setOffset(new V3(size.getX() + length + this.inset.getX(), size.getY() + this.inset.getY(), 0.0D))
                    .setAlign(Relative.TOP_LEFT);
            double childHeight;
            if ((childHeight = child.getSize().getY()) > height)
                height = childHeight;
            length += child.getSize().getX() + this.spacing;
        }
        // Takes back the trailing spacing and adds the inset on both sides.
        getSize().setX(length - this.spacing + (this.inset.getX() * 2.0D))
                .setY(height + (this.inset.getY() * 2.0D));
    }

    @Override
    public AbstractElement addChild(AbstractElement... elements) {
        super.addChild(elements);
        rescale();
        return this;
    }

    @Override
    public AbstractElement addChild(int index, AbstractElement element) {
        super.addChild(index, element);
        rescale();
        return this;
    }

    public double getSpacing() {
        return this.spacing;
    }

    public HorizontalLayout setSpacing(double spacing) {
        this.spacing = spacing;
        return this;
    }

    public V3 getInset() {
        return this.inset;
    }

    /**
     * Stores the given V3 itself, so later changes to that object move the children at the next
     * rescale.
     */
    public HorizontalLayout setInset(V3 inset) {
        this.inset = inset;
        return this;
    }

    @SuppressWarnings("ConstantConditions")
    public void parseFromJson(JsonObject json) {
        if (json.has("spacing"))
            setSpacing(json.get("spacing").getAsDouble());
        if (json.has("inset"))
            setInset(V3.parseFromJson(json.get("inset")));
        super.parseFromJson(json);
    }

    @Override
    public HorizontalLayout copy(AbstractElement in) {
        super.copy(in);
        HorizontalLayout horizontalLayout;
        (horizontalLayout = (HorizontalLayout) in).setSpacing(getSpacing()).setInset(getInset().clone());
        return horizontalLayout;
    }

    @Override
    public HorizontalLayout clone() {
        return copy(new HorizontalLayout());
    }
}
