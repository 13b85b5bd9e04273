package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

/**
 * Used to arrange vertical columns of elements
 */
public class VerticalLayout extends CarvedRectangle {

    protected double spacing;
    protected V3 inset;

    public VerticalLayout() {
        this(0.0D);
    }

    public VerticalLayout(double spacing) {
        this.inset = new V3();
        this.spacing = spacing;
        getColor().setA(0.0D);
        // Children are laid out again before every transform.
        onPreTransform(element -> rescale());
    }

    /**
     * Places enabled children top to bottom from the top-left corner and resizes the layout to
     * fit. Height is the children's heights plus spacing between them plus inset on both sides:
     * heights 16 and 38 with spacing 10 and inset 5 give 74. With no enabled child, the height is
     * 2*inset - spacing.
     */
    public void rescale() {
        double length = 0.0D, width = 0.0D;
        // Removes the inset so that the horizontal offset below works on the inner width.
        getSize().subtract(this.inset.clone().multiply(2.0D));
        for (AbstractElement child : this.childs) {
            if (!child.isEnabled()) continue;
            V3 size = child.getOrigin().clone();
            size.multiply(child.getSize());
            // Aligns each child horizontally by this layout's origin: 0 is left, 0.5 is centre and
            // 1 is right.
            double xDif = this.origin.getX() * this.size.getX() -
                    child.getSize().getX() * this.origin.getX();
            size.add(xDif, 0.0D, 0.0D);
            child.setOffset(new V3(size.getX() + this.inset.getX(), size.getY() + length + this.inset.getY(), 0.0D))
                    .setAlign(Relative.TOP_LEFT);
            double childWidth;
            if ((childWidth = child.getSize().getX()) > width)
                width = childWidth;
            length += child.getSize().getY() + this.spacing;
        }
        getSize().setX(width + (this.inset.getX() * 2.0D))
                .setY(length - this.spacing + (this.inset.getY() * 2.0D));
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

    /**
     * No relayout happens here; new spacing or inset takes effect on the next transform.
     */
    public VerticalLayout setSpacing(double spacing) {
        this.spacing = spacing;
        return this;
    }

    public V3 getInset() {
        return this.inset;
    }

    /**
     * The vector is kept by reference, so later changes to it affect the layout. copy clones it.
     */
    public VerticalLayout setInset(V3 inset) {
        this.inset = inset;
        return this;
    }

    @Override
    public void parseFromJson(JsonObject json) {
        if (json.has("spacing"))
            setSpacing(json.get("spacing").getAsDouble());
        if (json.has("inset"))
            setInset(V3.parseFromJson(json.get("inset")));
        super.parseFromJson(json);
    }

    @Override
    public VerticalLayout copy(AbstractElement in) {
        super.copy(in);
        VerticalLayout verticalLayout;
        (verticalLayout = (VerticalLayout) in).setSpacing(getSpacing()).setInset(getInset().clone());
        return verticalLayout;
    }

    @Override
    public VerticalLayout clone() {
        return copy(new VerticalLayout());
    }
}
