/*
 * Holds a boolean state whose only visible form is the enabled flag of the 12 by 12 mark centred
 * in the 24 by 24 box. Each place that changes state (a click, JSON parsing or copying) sets the
 * mark's flag right after it, so the two stay equal.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

/**
 * Check box: a dark outlined square that a left click turns on and off. While on, a blue square
 * fills its middle.
 */
public class Toggle extends CarvedRectangle {

    protected final CarvedRectangle mark;
    protected boolean state;

    public Toggle() {
        super(2D);
        // The outline field is set directly, and any value above 0 makes CarvedRectangle.render
        // draw the stroke.
        this.outline = 2.0D;
        setColor(Palette.DARKEST_GREY.alpha(0.62D));
        setSize(new V3(24.0D, 24.0D));
        (mark = new CarvedRectangle(2D)).setOriginAndAlign(Relative.CENTER)
                .setSize(new V3(12.0D, 12.0D))
                .setColor(Palette.BLUE.getColor())
                .setEnabled(false);
        addChild(mark);
        onLeftClick(element -> {
            state = !state;
            mark.setEnabled(state);
        });
    }

    @Override
    public void parseFromJson(JsonObject json) {
        if (json.has("state")) {
            state = json.get("state").getAsBoolean();
            mark.setEnabled(state);
        }
        super.parseFromJson(json);
    }

    @Override
    public Toggle copy(AbstractElement element) {
        super.copy(element);
        Toggle toggle = (Toggle) element;
        toggle.state = state;
        // The target's mark is updated too, or it would keep showing its old state.
        toggle.mark.setEnabled(state);
        return toggle;
    }

    @Override
    public Toggle clone() {
        return copy(new Toggle());
    }
}
