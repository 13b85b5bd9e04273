/*
 * Builds a single-choice drop-down: a carved header showing the chosen name and an arrow, plus a
 * masked panel whose vertical layout holds one transparent button row per option. Focus drives the
 * panel. Gaining focus calls expand(), which turns the arrow and grows the mask to reveal the
 * rows, and losing focus calls collapse(), which reverses both and disables the mask once its
 * animation ends. Clicking a row goes through setSelected, which updates the header text and
 * notifies the onSelect listeners. Width and colour set on the list are pushed down to the mask,
 * the layout and each row.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.SoundUtil;
import ru.oblavan.enginex.util.V3;

/**
 * Представляет собой раскрывающийся список,
 * позволяет выбирать один вариант из нескольких.
 *
 * @see #expand()
 * @see #collapse()
 * @see #isExpanded
 */
public class DropDownList extends CarvedRectangle {

    protected final Image arrow;
    protected final Text selectedElementText;

    /**
     * True from expand() until collapse(); both methods return early when the flag already
     * matches, so repeated focus events do not restart the animations.
     */
    protected boolean isExpanded;

    /**
     * baseColor is a copy of the colour given to setColor and hoverColor its brighter variant; the
     * hover animation blends the header between them.
     */
    protected Color baseColor;
    protected Color hoverColor;

    /**
     * Clips the option panel below the header; it is created disabled with zero height and only
     * the expand and collapse animations change its height.
     */
    protected final Mask mask;
    protected final VerticalLayout layout;

    protected DropDownElement selectedElement;
    /**
     * Created lazily by onSelect, so it stays null until the first registration, and setSelected
     * checks for that.
     */
    protected List<BiConsumer<DropDownList, DropDownElement>> onSelectListeners;

    public DropDownList(List<String> elements) {
        this(Palette.BLUE, elements);
    }

    public DropDownList(Palette palette, List<String> elements) {
        this(palette.getColor(), elements);
    }

    public DropDownList(Color color, List<String> elements) {
        // The list is copied into an array, so an empty list hits the same check as the varargs
        // form.
        this(color, elements.toArray(new String[0]));
    }

    public DropDownList(String... elements) {
        this(Palette.BLUE, elements);
    }

    public DropDownList(Palette palette, String... elements) {
        this(palette.getColor(), elements);
    }

    /**
     * Every other constructor ends here, and an empty option array is rejected before any child is
     * built. Options are added before setSize and setColor run because each row takes the list's
     * width and colour when it is created; the two overrides then rewrite every row with the
     * 197-wide size and the chosen colour.
     */
    public DropDownList(Color color, String... elements) {
        if (elements.length <= 0)
            throw new IllegalArgumentException("The DropDownList must contain at least one element");
        (mask = new Mask())
                .setCarveCorners(false, false, true, true)
                .setOrigin(new V3(0.5D, 0.0D, 0.5D))
                .setAlign(new V3(0.5D, 1.0D, 0.5D))
                .setColor(Palette.BLUE.alpha(0.62D))
                .setSize(new V3(197.0D, 0.0D))
                .setEnabled(false)
                .setPos(new V3(0.0D, -4.0D, 1.0D)).setRenderLayer(10.0D);
        addChild(mask);
        (this.arrow = new Image("enginex:textures/drop_down_arrow")).setOrigin(Relative.CENTER).setAlign(Relative.RIGHT).setPos(new V3(-20.0D, 0.0D)).setSize(new V3(16.0D, 16.0D)).setRotation(new V3(0.0D, 0.0D, 180.0D));
        addChild(this.arrow);
        (this.selectedElementText = new Text()).setOriginAndAlign(Relative.LEFT).setPos(new V3(12.0D, 0.0D));
        addChild(this.selectedElementText);
        (this.layout = new VerticalLayout(0.0D)).setOriginAndAlign(Relative.TOP);
        this.mask.addChild(this.layout);
        setElements(elements);
        setSize(new V3(197.0D, 38.0D));
        setColor(color);
        // Gaining focus opens the panel with a click sound, and losing focus closes it.
        onFocused((element, isFocused) -> {
            if (isFocused) {
                expand();
                SoundUtil.play("sounds/random/click.ogg", 1.3F, 1.0F);
            } else collapse();
        });
        // The header colour blends from baseColor toward hoverColor with duration 0.1; leaving
        // runs the same blend backwards through 1 - progress.
        onHover((element, isHover) -> {
            if (isHover) Animation.play(element, "interactive", 0.1D, (e, progress) -> element.getColor().set(this.baseColor.progressTo(this.hoverColor, progress)));
            else Animation.play(element, "interactive", 0.1D, (e, progress) -> element.getColor().set(this.baseColor.progressTo(this.hoverColor, 1.0D - progress)));
        });
    }

    /**
     * Replaces every option row with new ones numbered from 0 and selects the first. That row is a
     * new object, so setSelected does not return early and any listeners registered by then are
     * told of the change.
     */
    public void setElements(String... elements) {
        if (elements.length <= 0)
            throw new IllegalArgumentException("The DropDownList must contain at least one element");
        this.layout.getChilds().clear();
        for (int i = 0; i < elements.length; i++) {
            this.layout.addChild(new DropDownElement(elements[i], i));
        }
        setSelected((DropDownElement) this.layout.getChilds().get(0));
    }

    /**
     * Reads the names back from the rows in layout order; copy uses this to rebuild the options on
     * its target.
     */
    public String[] getElements() {
        List<String> names = new ArrayList<>();
        for (AbstractElement child : this.layout.getChilds())
            names.add(((DropDownElement) child).getName());
        return names.toArray(new String[0]);
    }

    /**
     * Takes focus if it is not already held here, so calling expand() directly behaves like a
     * focus gain. The arrow's Z rotation goes from 180 to 0 while the mask grows from 0 to the
     * layout height plus 4, the same 4 that setSize moves the layout down; a 114-high layout opens
     * the mask to 118.
     */
    public void expand() {
        if (this.isExpanded) return;
        this.isExpanded = true;
        setInteractive(false);
        if (Enginex.getFocusedElement() != this) Enginex.setFocusedElement(this);
        Animation.play(this.arrow, "rotate", 0.1D, (element, progress) -> this.arrow.getRotation().setZ(180.0D - 180.0D * progress));
        // The mask is enabled before its animation starts so the growing panel is drawn.
        this.mask.setEnabled(true);
        Animation.play(this.mask, "play", 0.1D, (element, progress) -> {
            // The layout height is read again on each animation step, so the target follows the
            // layout's current size.
            double size = 4.0D + this.layout.getSize().getY();
            this.mask.getSize().setY(size * progress);
        });
    }

    /**
     * Reverses expand(): the arrow goes from 0 back to 180 and the mask shrinks from full height
     * to 0. The mask is disabled only when the animation completes, so the shrink stays visible.
     */
    public void collapse() {
        if (!this.isExpanded) return;
        this.isExpanded = false;
        setInteractive(true);
        Animation.play(this.arrow, "rotate", 0.1D, (element, progress) -> this.arrow.getRotation().setZ(180.0D * progress));
        Animation.play(this.mask, "play", 0.1D, (element, progress) -> {
            double size = 4.0D + this.layout.getSize().getY();
            this.mask.getSize().setY(size - size * progress);
        }).onComplete(element -> element.setEnabled(false));
    }

    public boolean isExpanded() {
        return this.isExpanded;
    }

    public Image getArrow() {
        return this.arrow;
    }

    public Mask getMask() {
        return this.mask;
    }

    public VerticalLayout getLayout() {
        return this.layout;
    }

    public DropDownElement getSelected() {
        return this.selectedElement;
    }

    /**
     * The index follows the layout's child order, which matches the index each row was built with;
     * an index outside that range throws from List.get.
     */
    public DropDownList setSelected(int index) {
        return setSelected((DropDownElement) this.layout.getChilds().get(index));
    }

    /**
     * Selecting the current row again does nothing and fires no listener. Otherwise the header
     * text shows the new name and the listeners run in registration order.
     */
    public DropDownList setSelected(DropDownElement element) {
        if (element == this.selectedElement) return this;
        this.selectedElement = element;
        this.selectedElementText.setValue(element.getName());
        if (this.onSelectListeners != null)
            this.onSelectListeners.forEach(listener -> listener.accept(this, element));
        return this;
    }

    public void onSelect(BiConsumer<DropDownList, DropDownElement> consumer) {
        if (this.onSelectListeners == null) this.onSelectListeners = new ArrayList<>();
        this.onSelectListeners.add(consumer);
    }

    /**
     * Stores a copy as baseColor for hover blending and gives the mask the colour at alpha 0.62.
     * Each row gets its own clone before the header colour is set.
     */
    public AbstractElement setColor(Color color) {
        this.baseColor = color.clone();
        this.hoverColor = Palette.getBrighterColor(color);
        this.mask.setColor(color.alpha(0.62D));
        for (AbstractElement child : this.layout.getChilds()) child.setColor(color.clone());
        return super.setColor(color);
    }

    /**
     * Only the width spreads to the mask, the layout and the rows, while the mask height is left
     * to the animations. The layout is placed 4 units down, matching the 4 that expand() adds to
     * the mask height.
     */
    public AbstractElement setSize(V3 size) {
        double x = size.getX();
        this.mask.getSize().setX(x);
        this.layout.getSize().setX(x);
        this.layout.getPos().setY(4.0D);
        for (AbstractElement child : this.layout.getChilds()) child.getSize().setX(x);
        return super.setSize(size);
    }

    /**
     * One option row: a Button whose text sits left-aligned 12 units in, like the header, and
     * whose left click selects it in the enclosing list.
     */
    public class DropDownElement extends Button {
        private final int index;

        private DropDownElement(String name, int index) {
            super(name);
            this.index = index;
            setOutline(0.0D);
            setOrigin(Relative.CENTER);
            getSize().set(DropDownList.this.getSize().getX(), 38.0D, 0.0D);
            setColor(DropDownList.this.getColor().clone());
            getText().setOriginAndAlign(Relative.LEFT).setPos(new V3(12.0D, 0.0D));
            onLeftClick(element -> DropDownList.this.setSelected(this));
        }

        /**
         * Every state colour field except hoverColor gets the given colour at alpha 0, while
         * hoverColor keeps the full colour.
         */
        public AbstractElement setColor(Color color) {
            this.activeColor = this.disableColor = this.defaultColor = this.color = color.alpha(0.0D);
            this.hoverColor = color;
            return this;
        }

        public final String getName() {
            return this.text.getText();
        }
    }

    /**
     * An elements array replaces the options before the superclass reads the rest of the object.
     * Each entry must be a JSON string for getAsString, and setElements rejects an empty array.
     */
    public void parseFromJson(JsonObject json) {
        if (json.has("elements")) {
            JsonArray array = json.get("elements").getAsJsonArray();
            List<String> elements = new ArrayList<>();
            for (JsonElement element : array.asList())
                elements.add(element.getAsString());
            setElements(elements.toArray(new String[0]));
        }
        super.parseFromJson(json);
    }

    /**
     * After the inherited fields are copied, the target's rows are rebuilt from this list's names,
     * which resets its selection to the first option and notifies its listeners.
     */
    public DropDownList copy(AbstractElement in) {
        super.copy(in);
        DropDownList dropDownList;
        (dropDownList = (DropDownList) in).setElements(getElements());
        return dropDownList;
    }

    /**
     * The two placeholder options only satisfy the non-empty rule; copy replaces them.
     */
    public DropDownList clone() {
        return copy(new DropDownList("...", "..."));
    }
}
