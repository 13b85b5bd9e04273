/*
 * Shows a vertical list of strings as a picker: the selected entry slides to a fixed place and the
 * other entries fade with their distance from it. The mouse wheel over an invisible hover region,
 * or a click on a visible entry, changes selectedIndex through setIndex, which clamps it, plays a
 * click sound and notifies select listeners. Each preRender moves the list toward the rest offset
 * for the selected index and sets each entry's alpha from its position. setElements rebuilds the
 * entries and resizes the control to fit the widest one.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.SoundUtil;
import ru.oblavan.enginex.util.V3;

public class ScrollSelector extends CarvedRectangle {

    protected VerticalLayout list;
    /**
     * Kept by reference; the add and remove methods change this list in place, so it must be
     * modifiable.
     */
    protected List<String> elements;
    protected Rectangle hoverRegion;
    /**
     * Not reset by setElements; the add and remove methods re-clamp it afterwards.
     */
    protected int selectedIndex = 0;
    protected List<BiConsumer<AbstractElement, Integer>> onSelectListeners = new ArrayList<>();

    /**
     * Rest position of the list for the selected entry, recomputed in each preRender.
     */
    private double needOffsetY;

    public ScrollSelector(String... elements) {
        this(new ArrayList<>(Arrays.asList(elements)));
    }

    public ScrollSelector(List<String> elements) {
        this.elements = elements;

        list = new VerticalLayout(10);
        list
                .setOrigin(Relative.TOP.V3())
                .setAlign(Relative.TOP.V3())
                .setPos(new V3(0, 3, 0));
        addChild(list);

        setElements(elements);

        // Built after setElements so its width uses the size computed there; later calls of
        // setElements widen it too. It is 170 high, about the ±90 range in which entries stay
        // visible.
        hoverRegion = new Rectangle();
        hoverRegion
                .setOrigin(Relative.CENTER.V3())
                .setAlign(new V3(0.5, 0.5, 0))
                .setSize(new V3(getSize().getX() + 20, 170, 0))
                .setColor(new Color(0, 0, 0, 0));
        // Added first, so that the entries, drawn after it, are offered a click before the region,
        // which takes any click over it.
        addChild(0, hoverRegion);

        hoverRegion.onMouseWheel((element, wheel) -> {
            if (!hoverRegion.isHover()) return;

            // Negative wheel values move to the next entry and any other value to the previous
            // one; setIndex clamps at the ends.
            addIndex(wheel.intValue() < 0 ? 1 : -1);
        });
    }

    public ScrollSelector setElements(String... elements) {
        return setElements(new ArrayList<>(Arrays.asList(elements)));
    }

    public ScrollSelector setElements(List<String> elements) {
        this.elements = elements;

        list.getChilds().clear();

        double biggest = 0;

        for (String line : elements) {
            Text text = new Text(line);
            text.setOrigin(Relative.CENTER.V3());
            list.addChild(text);

            text.onLeftClick(element -> {
                // Only entries with some opacity can be picked, so faded ones beyond ±90 ignore
                // clicks. The index comes from the entry's place in the layout, which matches the
                // string's position.
                if (element.getColor().getA() > 0) {
                    setIndex(list.getChilds().indexOf(element));
                }
            });

            double sizeX;

            if ((sizeX = text.getSize().getX()) > biggest) {
                biggest = sizeX;
            }
        }

        // Height stays 28 whatever the entry count; width is the widest entry plus 20.
        setSize(new V3(biggest + 20, 28, 0));
        if (hoverRegion != null) hoverRegion.getSize().setX(getSize().getX() + 20);

        return this;
    }

    public ScrollSelector addElement(String element) {
        return addElement(element, elements.size());
    }

    public ScrollSelector addElement(String element, int index) {
        elements.add(index, element);
        setElements(elements);
        // Re-clamps the old index into the new range, so the sound and listeners fire only when
        // the clamp changes it.
        setIndex(selectedIndex);

        return this;
    }

    public ScrollSelector removeElement(int index) {
        // Example: with three entries and index 2 selected, removing one clamps the index to 1 and
        // notifies listeners.
        elements.remove(index);
        setElements(elements);
        setIndex(selectedIndex);

        return this;
    }

    public ScrollSelector removeElement(String element) {
        // Removes only the first equal string.
        elements.remove(element);
        setElements(elements);
        setIndex(selectedIndex);

        return this;
    }

    public void addIndex(int add) {
        setIndex(selectedIndex + add);
    }

    public int getIndex() {
        return selectedIndex;
    }

    public void setIndex(int newIndex) {
        // An empty list clamps the index to -1. An unchanged index returns early, with no sound
        // and no listener call.
        if ((newIndex = Math.min(Math.max(newIndex, 0), elements.size() - 1)) == selectedIndex) {
            return;
        }

        selectedIndex = newIndex;

        // Snaps the list to the rest position computed in the last preRender, which is the old
        // entry's, so the slide to the new entry starts from there even if an earlier slide was
        // unfinished.
        list.getPos().setY(needOffsetY);

        SoundUtil.play("sounds/random/click.ogg", 1.3f, 1f);

        onSelectListeners.forEach(consumer -> consumer.accept(this, selectedIndex));
    }

    public void onSelect(BiConsumer<AbstractElement, Integer> consumer) {
        onSelectListeners.add(consumer);
    }

    @Override
    public void preRender(double partialTicks, double mouseX, double mouseY) {
        super.preRender(partialTicks, mouseX, mouseY);

        double offset = list.getPos().getY();
        // Each index step moves the rest position by 26; index 3 gives 7 - 78 = -71.
        needOffsetY = 7 - selectedIndex * 26;

        double diff = needOffsetY - offset;
        // Moves at most 7 units per partial tick, and the clamp stops the list exactly at the
        // target.
        double ticksOffset = partialTicks * 7.0;

        offset = diff < 0
                ? Math.max(offset - ticksOffset, needOffsetY)
                : Math.min(offset + ticksOffset, needOffsetY);

        list.getPos().setY(offset);

        double offsetY;

        for (AbstractElement element : list.getChilds()) {
            // Alpha falls linearly with distance from 0: an offset of 45 gives 0.5, and anything
            // beyond ±90 is fully transparent.
            if ((offsetY = offset + element.getOffset().getY()) > 90 || offsetY < -90) {
                element.getColor().setA(0);
                continue;
            }

            element.getColor().setA(1 - Math.min((offsetY < 0 ? -offsetY : offsetY) / 90.0, 1));
        }
    }

    @Override
    public void parseFromJson(JsonObject json) {
        if (json.has("elements")) {
            List<String> elements = new ArrayList<>();

            JsonArray array = json.get("elements").getAsJsonArray();

            for (int i = 0; i < array.size(); i++) {
                elements.add(array.get(i).getAsString());
            }

            setElements(elements);
        }

        if (json.has("selectedIndex")) {
            // Read after elements so the index is clamped to the new list.
            setIndex(json.get("selectedIndex").getAsInt());
        }

        super.parseFromJson(json);
    }

    @Override
    public ScrollSelector copy(AbstractElement element) {
        super.copy(element);
        ScrollSelector scrollSelector = (ScrollSelector) element;

        // A fresh list keeps the two selectors from sharing and mutating the same list.
        scrollSelector
                .setElements(new ArrayList<>(elements))
                .setIndex(getIndex());

        return scrollSelector;
    }

    @Override
    public ScrollSelector clone() {
        return copy(new ScrollSelector());
    }
}
