package ru.oblavan.enginex.element;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.xdark.clientapi.render.FontRenderer;

import org.lwjgl.opengl.GL11;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.i18n.I18n;

/**
 * Lines of text drawn at twice font size, left-aligned, each line 16 high. Every line is shown
 * translated through I18n; the raw lines stay available as the original text. The size follows
 * the shown lines: the widest one's font width times 2, by 16 per line.
 */
public class Text extends AbstractElement {

    private static final int LINE_HEIGHT = 16;

    // Private on purpose: a visible field named like the Kotlin property (value, text) would be
    // written directly by Kotlin subclasses, skipping the size update in setValue.
    private String[] lines;
    private String[] shownLines;

    public Text(String... lines) {
        assign(lines);
    }

    public String getValue() {
        return getOriginalText();
    }

    public Text setValue(String value) {
        return setValue(new String[]{value});
    }

    /**
     * Each argument is one line; "" gives an empty line.
     */
    public Text setValue(String... lines) {
        assign(lines);
        return this;
    }

    /**
     * The shown lines, translated, joined with "\n".
     */
    public String getText() {
        return String.join("\n", shownLines);
    }

    /**
     * The lines exactly as set, joined with "\n".
     */
    public String getOriginalText() {
        return String.join("\n", lines);
    }

    private void assign(String[] lines) {
        this.lines = lines.clone();
        this.shownLines = new String[lines.length];
        int width = 0;
        for (int i = 0; i < lines.length; i++) {
            shownLines[i] = I18n.translate(lines[i]);
            width = Math.max(width, Enginex.getClientApi().fontRenderer().getStringWidth(shownLines[i]));
        }
        size.setX(width * 2D).setY(lines.length * LINE_HEIGHT);
    }

    @Override
    public void render(double partialTicks, double mouseX, double mouseY) {
        // Faded text is skipped, as in Image: the font renderer takes a packed colour, and a
        // near-zero alpha there is not reliably invisible.
        if (color.getA() * color.getAlphaMultiplier() * getAbsoluteAlpha() <= 0.05) return;

        FontRenderer fontRenderer = Enginex.getClientApi().fontRenderer();
        applyColor();
        int col = color.clone().setA(color.getA() * getAbsoluteAlpha()).getDecimal();
        GL11.glPushMatrix();
        GL11.glScaled(2, 2, 1);
        for (int i = 0; i < shownLines.length; i++)
            fontRenderer.drawString(shownLines[i], 0F, i * LINE_HEIGHT / 2F, col, false);
        GL11.glPopMatrix();

        // Blend and colour are reset so the next element does not inherit this tint.
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glColor4d(1, 1, 1, 1);
    }

    /**
     * value is either a string (one line) or an array of strings (one per line).
     */
    @Override
    public void parseFromJson(JsonObject json) {
        if (json.has("value")) {
            JsonElement value = json.get("value");
            if (value.isJsonArray()) {
                String[] lines = new String[value.getAsJsonArray().size()];
                for (int i = 0; i < lines.length; i++)
                    lines[i] = value.getAsJsonArray().get(i).getAsString();
                setValue(lines);
            } else setValue(value.getAsString());
        }
        super.parseFromJson(json);
    }

    @Override
    public Text copy(AbstractElement element) {
        super.copy(element);
        ((Text) element).setValue(lines);
        return (Text) element;
    }

    @Override
    public Text clone() {
        return copy(new Text());
    }
}
