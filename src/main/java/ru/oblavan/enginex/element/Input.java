package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import org.lwjgl.input.Keyboard;

import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

/**
 * One-line text field. A click focuses it, and while focused it takes the keys the screen
 * forwards: printable characters are appended and backspace deletes the last one. While empty it
 * shows its placeholder, greyed.
 */
public class Input extends CarvedRectangle {

    protected final Text label;
    // Private, so that Kotlin property syntax always goes through the accessors.
    private String text = "";
    private String placeHolder = "";

    public Input() {
        (label = new Text()).setOriginAndAlign(Relative.LEFT).setPos(new V3(12.0D, 0.0D));
        addChild(label);
        setInteractive(true);
    }

    public String getText() {
        return text;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public Input setPlaceHolder(String placeHolder) {
        this.placeHolder = placeHolder;
        showText();
        return this;
    }

    /**
     * Only the key code arrives here, so the typed character is read from LWJGL's current
     * keyboard event. Control characters (Escape, Enter, Tab) and keys without one are ignored.
     */
    @Override
    public void keyPress(int code) {
        if (code == Keyboard.KEY_BACK) {
            if (text.isEmpty()) return;
            text = text.substring(0, text.length() - 1);
        } else {
            char character = Keyboard.getEventCharacter();
            if (character == Keyboard.CHAR_NONE || Character.isISOControl(character)) return;
            text += character;
        }
        showText();
    }

    private void showText() {
        label.setValue(text.isEmpty() ? placeHolder : text);
        label.getColor().setA(text.isEmpty() ? 0.5D : 1.0D);
    }

    @Override
    public void parseFromJson(JsonObject json) {
        if (json.has("placeHolder")) setPlaceHolder(json.get("placeHolder").getAsString());
        if (json.has("text")) {
            text = json.get("text").getAsString();
            showText();
        }
        super.parseFromJson(json);
    }

    /**
     * The typed text and the placeholder are copied; the target's label shows them.
     */
    @Override
    public Input copy(AbstractElement element) {
        super.copy(element);
        Input input = (Input) element;
        input.text = text;
        input.setPlaceHolder(getPlaceHolder());
        return input;
    }

    @Override
    public Input clone() {
        return copy(new Input());
    }
}
