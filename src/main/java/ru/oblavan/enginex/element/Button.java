/*
 * A clickable carved panel with a centred text child, whose fill colour follows four states:
 * default, hover, pressed (active) and disabled. Colour changes go through updateColor, which
 * fades over 0.15 to the colour chosen from isActive and the inherited isHover flag. A click fades
 * to the pressed colour, and then an "interactive" animation of equal length calls updateColor on
 * completion to return. Hover changes and setActive stop that animation before recolouring, and an
 * inactive button also refuses clicks.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.util.ButtonColor;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.SoundUtil;
import ru.oblavan.enginex.util.V3;

public class Button extends CarvedRectangle {

    protected Text text;
    protected Color defaultColor, hoverColor, activeColor, disableColor;
    protected boolean isActive = true, playSound = true;

    public Button() {
        this("");
    }

    public Button(ButtonColor buttonColor) {
        this("", buttonColor);
    }

    public Button(String content) {
        this(content, ButtonColor.BLUE);
    }

    /**
     * Colours are set before the text exists. The width is 32 plus the text width and the height a
     * fixed 38, so text 60 wide gives a 92 by 38 button.
     */
    public Button(String content, ButtonColor buttonColor) {
        super();
        setButtonColor(buttonColor);

        text = new Text(content);
        text.setOrigin(Relative.CENTER).setAlign(Relative.CENTER);
        addChild(text);
        setSize(new V3(32D + text.getSize().getX(), 38D));

        onHover((element, isHover) -> {
            if (!isActive) return;

            Animation.stop(this, "interactive");
            updateColor();
        });
        onLeftClick(element -> {
            if (playSound) {
                SoundUtil.play("sounds/random/click.ogg", 1.0F, 1.0F);
            }
            smoothChangeColor(activeColor, 0.07);
            // The animation body does nothing and only times a 0.07 delay matching the pressed
            // fade, after which the handler restores the hover or default colour.
            Animation.play(element, "interactive", 0.07, (e, progress) -> { })
                    .onComplete(element1 -> updateColor());
        });
    }

    public Text getText() {
        return text;
    }

    public Button setText(String text) {
        this.text.setValue(text);
        return this;
    }

    public boolean isActive() {
        return isActive;
    }

    public Button setActive(boolean isActive) {
        // Returning early when nothing changes leaves a running fade or click animation untouched.
        if (this.isActive == isActive) return this;

        this.isActive = isActive;
        Animation.stop(this, "interactive");
        updateColor();
        return this;
    }

    public boolean getPlaySound() {
        return this.playSound;
    }

    public Button setPlaySound(boolean playSound) {
        this.playSound = playSound;
        return this;
    }

    public void updateColor() {
        if (!isActive) {
            smoothChangeColor(disableColor, 0.15);
        } else if (isHover) {
            smoothChangeColor(hoverColor, 0.15);
        } else smoothChangeColor(defaultColor, 0.15);
    }

    @Override
    public AbstractElement setColor(Color color) {
        ButtonColor buttonColor;

        // A colour matching a preset takes all four preset state colours. Any other colour is
        // cloned into every state, so hover and press then look the same as default.
        if ((buttonColor = ButtonColor.getByColor(color)) != null) {
            setButtonColor(buttonColor);
        } else {
            defaultColor = color;
            hoverColor = color.clone();
            activeColor = color.clone();
            disableColor = color.clone();
        }

        // The default colour is applied instantly, then updateColor fades toward the state colour,
        // such as the disabled one for an inactive button.
        super.setColor(defaultColor.clone());
        updateColor();

        return this;
    }

    public Color getHoverColor() {
        return hoverColor;
    }

    public Button setHoverColor(Color hoverColor) {
        this.hoverColor = hoverColor;
        return this;
    }

    public Color getDisableColor() {
        return disableColor;
    }

    public Button setDisableColor(Color disableColor) {
        this.disableColor = disableColor;
        return this;
    }

    public Color getActiveColor() {
        return activeColor;
    }

    public Button setActiveColor(Color activeColor) {
        this.activeColor = activeColor;
        return this;
    }

    public Button setButtonColor(ButtonColor buttonColor) {
        this.defaultColor = buttonColor.getDefaultColor();
        this.hoverColor = buttonColor.getHoverColor();
        this.activeColor = buttonColor.getActiveColor();
        this.disableColor = buttonColor.getDisableColor();
        super.setColor(defaultColor.clone());
        updateColor();

        return this;
    }

    @Override
    public boolean mouseClick(int mouse) {
        // An inactive button reports the click as unhandled and never passes it to the parent
        // handling.
        if (!isActive) return false;

        return super.mouseClick(mouse);
    }

    @Override
    public void parseFromJson(JsonObject json) {
        if (json.has("text"))        this.setText(json.get("text").getAsString());
        if (json.has("text_element"))
            getText().parseFromJson(json.get("text_element").getAsJsonObject());
        if (json.has("isActive"))    this.setActive(json.get("isActive").getAsBoolean());
        if (json.has("playSound"))   this.setPlaySound(json.get("playSound").getAsBoolean());
        // These setters only store the colour, so the visible fill changes at the next updateColor
        // call.
        if (json.has("hoverColor"))  this.setHoverColor(Color.parseFromJson(json.get("hoverColor")));
        if (json.has("disableColor"))this.setDisableColor(Color.parseFromJson(json.get("disableColor")));

        super.parseFromJson(json);
    }

    @Override
    public Button copy(AbstractElement element) {
        super.copy(element);
        Button button = ((Button) element);

        button.setActive(isActive());
        button.setPlaySound(getPlaySound());
        button.setDisableColor(getDisableColor());
        // Hover and pressed colours are cloned for the target, while the disabled colour object is
        // handed over as is.
        button.setHoverColor(getHoverColor().clone());
        button.setActiveColor(getActiveColor().clone());
        getText().copy(button.getText());

        return button;
    }

    @Override
    public Button clone() {
        // A fresh button starts with the blue preset and empty text before copy overwrites them.
        return copy(new Button());
    }
}
