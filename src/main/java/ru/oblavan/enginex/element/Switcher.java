/*
 * Holds a boolean state shown by the knob's position and colour. Construction, a left click, JSON
 * parsing and copying each set state and then call showState, which moves and recolours the knob
 * child to match. The 48 by 24 track is this element itself, drawn with a 2-wide outline.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

/**
 * On/off switch: a dark outlined track with a knob that a left click moves between the left end
 * (off, grey knob) and the right end (on, blue knob).
 */
public class Switcher extends CarvedRectangle {

    protected final CarvedRectangle knob;
    protected boolean state;

    public Switcher() {
        this.outline = 2.0D;
        setColor(Palette.DARKEST_GREY.alpha(0.62D));
        setSize(new V3(48.0D, 24.0D));
        (knob = new CarvedRectangle(2D)).setSize(new V3(16.0D, 16.0D));
        addChild(knob);
        showState();
        onLeftClick(element -> {
            state = !state;
            showState();
        });
    }

    private void showState() {
        // The offset is 4 units from the end the knob is aligned to, and it is negated on the
        // right so that it points back into the track.
        knob.setOriginAndAlign(state ? Relative.RIGHT : Relative.LEFT).setPos(new V3(state ? -4.0D : 4.0D, 0.0D));
        knob.setColor(state ? Palette.BLUE.getColor() : Palette.GREY.getColor());
    }

    @Override
    public void parseFromJson(JsonObject json) {
        if (json.has("state")) {
            state = json.get("state").getAsBoolean();
            showState();
        }
        super.parseFromJson(json);
    }

    @Override
    public Switcher copy(AbstractElement element) {
        super.copy(element);
        Switcher switcher = (Switcher) element;
        switcher.state = state;
        // Setting only the target's field would leave its knob drawn for its old state.
        switcher.showState();
        return switcher;
    }

    @Override
    public Switcher clone() {
        return copy(new Switcher());
    }
}
