/*
 * Arranges elements in a grid by nesting layouts. It keeps the logical element list itself and, on
 * every change, rebuilds a single wrapper as its only real child. With VERTICAL priority the
 * wrapper is a HorizontalLayout of VerticalLayout columns, each holding up to rows elements, with
 * at most columns columns. Any other priority swaps the roles, so elements fill rows left to
 * right. Every setter and child change calls resortElements, and the grid copies the wrapper's
 * size both then and before each transform.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.oblavan.enginex.util.LayoutPriority;

/**
 * Used to arrange a lot of elements.
 */
public class GridLayout extends AbstractElement {

    /**
     * Logical children in insertion order; getChilds exposes this list, while the inherited childs
     * list holds only the generated wrapper.
     */
    protected List<AbstractElement> elements;

    protected LayoutPriority priority;
    /**
     * A value of 0 or below means no limit on that axis; the single-argument constructor passes -1
     * for both.
     */
    protected int rows, columns;

    protected double verticalSpacing;
    protected double horizontalSpacing;

    public GridLayout(LayoutPriority priority) {
        this(priority, -1, -1);
    }

    public GridLayout(LayoutPriority priority, int rows, int columns) {
        this(priority, rows, columns, 0.0D);
    }

    public GridLayout(LayoutPriority priority, int rows, int columns, double spacing) {
        this(priority, rows, columns, spacing, spacing);
    }

    public GridLayout(LayoutPriority priority, int rows, int columns, double verticalSpacing, double horizontalSpacing) {
        this.elements = new ArrayList<>();
        this.priority = priority;
        this.rows = rows;
        this.columns = columns;
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
        // Before each transform the size is taken again from the wrapper, so the grid follows the
        // wrapper's current size.
        onPreTransform(element -> {
            if (this.childs.size() > 0)
                setSize(this.childs.get(0).getSize());
        });
    }

    public GridLayout setPriority(LayoutPriority priority) {
        this.priority = priority;
        resortElements();
        return this;
    }

    public LayoutPriority getPriority() {
        return this.priority;
    }

    public GridLayout setRows(int rows) {
        this.rows = rows;
        resortElements();
        return this;
    }

    public int getRows() {
        return this.rows;
    }

    public GridLayout setColumns(int columns) {
        this.columns = columns;
        resortElements();
        return this;
    }

    public int getColumns() {
        return this.columns;
    }

    public GridLayout setVerticalSpacing(double verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        resortElements();
        return this;
    }

    public double getVerticalSpacing() {
        return this.verticalSpacing;
    }

    public GridLayout setHorizontalSpacing(double horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        resortElements();
        return this;
    }

    public double getHorizontalSpacing() {
        return this.horizontalSpacing;
    }

    public GridLayout setSpacing(double spacing) {
        this.verticalSpacing = spacing;
        this.horizontalSpacing = spacing;
        resortElements();
        return this;
    }

    @Override
    public AbstractElement addChild(AbstractElement... elements) {
        for (AbstractElement element : elements)
            if (!this.elements.contains(element))
                this.elements.add(element);
        resortElements();
        return this;
    }

    @Override
    public AbstractElement addChild(int index, AbstractElement element) {
        if (!this.elements.contains(element))
            this.elements.add(index, element);
        resortElements();
        return this;
    }

    @Override
    public AbstractElement removeChild(AbstractElement... elements) {
        this.elements.removeAll(Arrays.asList(elements));
        resortElements();
        return this;
    }

    @Override
    public List<AbstractElement> getChilds() {
        return this.elements;
    }

    @SuppressWarnings("ConstantConditions")
    public void resortElements() {
        super.getChilds().clear();
        if (this.priority == LayoutPriority.VERTICAL) {
            HorizontalLayout super_layout = new HorizontalLayout(this.horizontalSpacing);
            // Null means no column is open yet; the first enabled element opens one without adding
            // anything to super_layout.
            VerticalLayout sub_layout = null;
            for (AbstractElement element : this.elements) {
                if (!element.isEnabled()) continue;
                if (sub_layout == null ||
                        (this.rows > 0 && sub_layout.getChilds().size() >= this.rows)) {
                    if (sub_layout != null)
                        super_layout.addChild(sub_layout);
                    if (this.columns > 0 && super_layout.getChilds().size() >= this.columns) {
                        // already added above
                        sub_layout = null;
                        break;
                    }
                    sub_layout = new VerticalLayout(this.verticalSpacing);
                }
                sub_layout.addChild(element);
            }
            // The last open column is added here, because inside the loop a column is only added
            // when a later element finds it full.
            if (sub_layout != null)
                super_layout.addChild(sub_layout);
            super.addChild(super_layout);
        } else {
            VerticalLayout super_layout = new VerticalLayout(this.verticalSpacing);
            HorizontalLayout sub_layout = null;
            for (AbstractElement element : this.elements) {
                if (!element.isEnabled()) continue;
                if (sub_layout == null ||
                        (this.columns > 0 && sub_layout.getChilds().size() >= this.columns)) {
                    if (sub_layout != null)
                        super_layout.addChild(sub_layout);
                    if (this.rows > 0 && super_layout.getChilds().size() >= this.rows) {
                        // already added above
                        sub_layout = null;
                        break;
                    }
                    sub_layout = new HorizontalLayout(this.horizontalSpacing);
                }
                sub_layout.addChild(element);
            }
            if (sub_layout != null)
                super_layout.addChild(sub_layout);
            super.addChild(super_layout);
        }
        // childs was cleared and then given exactly one wrapper, so index 0 is always present
        // here.
        setSize(this.childs.get(0).getSize());
    }

    /**
     * The grid draws nothing of its own.
     */
    @Override
    public void render(double partialTicks, double mouseX, double mouseY) {
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void parseFromJson(JsonObject json) {
        if (json.has("priority"))
            setPriority(LayoutPriority.valueOf(json.get("priority").getAsString()));
        if (json.has("rows"))
            setRows(json.get("rows").getAsInt());
        if (json.has("columns"))
            setColumns(json.get("columns").getAsInt());
        if (json.has("spacing"))
            setSpacing(json.get("spacing").getAsDouble());
        if (json.has("verticalSpacing"))
            setVerticalSpacing(json.get("verticalSpacing").getAsDouble());
        if (json.has("horizontalSpacing"))
            setHorizontalSpacing(json.get("horizontalSpacing").getAsDouble());
        super.parseFromJson(json);
    }

    @Override
    public GridLayout copy(AbstractElement in) {
        super.copy(in);
        GridLayout gridLayout;
        (gridLayout = (GridLayout) in).setPriority(getPriority())
                .setRows(getRows())
                .setColumns(getColumns())
                .setVerticalSpacing(this.verticalSpacing)
                .setHorizontalSpacing(this.horizontalSpacing);
        return gridLayout;
    }

    @Override
    public GridLayout clone() {
        return copy(new GridLayout(LayoutPriority.VERTICAL));
    }
}
