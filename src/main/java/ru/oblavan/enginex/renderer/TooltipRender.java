package ru.oblavan.enginex.renderer;

import dev.xdark.clientapi.render.FontRenderer;
import dev.xdark.clientapi.render.ScaledResolution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.lwjgl.opengl.GL11;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.V3;
import ru.oblavan.i18n.I18n;

/**
 * Draws translated lines in a box beside the mouse, above everything. Callers ask for the tooltip
 * every frame it should show, usually while an element is drawn. The lines are kept and drawn at
 * the end of the frame's post-overlay pass, in unscaled GUI space, so no element drawn later in
 * the frame covers them.
 */
public final class TooltipRender {

    private static final double PADDING = 4d;
    private static final double MOUSE_OFFSET = 12d;

    private static List<String> pending;

    public static void render(String text) {
        render(Collections.singletonList(text));
    }

    /**
     * Lines may be i18n keys; each is translated. A later call in the same frame replaces an
     * earlier one.
     */
    public static void render(List<String> lines) {
        List<String> translated = new ArrayList<>(lines.size());
        for (String line : lines)
            translated.add(I18n.translate(line));
        pending = translated;
    }

    static void drawPending() {
        List<String> lines = pending;
        pending = null;
        if (lines == null || lines.isEmpty()) return;

        FontRenderer fontRenderer = Enginex.getClientApi().fontRenderer();
        ScaledResolution resolution = Enginex.getClientApi().resolution();

        int textWidth = 0;
        for (String line : lines)
            textWidth = Math.max(textWidth, fontRenderer.getStringWidth(line));
        int lineHeight = fontRenderer.getFontHeight();
        double width = textWidth + PADDING * 2;
        // The last line needs no gap below it: glyphs are one pixel shorter than the line height.
        double height = lines.size() * lineHeight - 1 + PADDING * 2;

        // Right of and slightly above the mouse; flipped to the left when it would leave the
        // screen, and kept inside the screen vertically.
        V3 mousePos = SimpleDrawer.getMousePos();
        double x = mousePos.getX() + MOUSE_OFFSET;
        if (x + width > resolution.getScaledWidth_double())
            x = mousePos.getX() - MOUSE_OFFSET - width;
        x = Math.max(x, 0);
        double y = Math.min(mousePos.getY() - MOUSE_OFFSET, resolution.getScaledHeight_double() - height);
        y = Math.max(y, 0);

        boolean depthTest = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glPushMatrix();
        GL11.glTranslated(x, y, 0);

        Color fill = Palette.DARKEST_GREY.alpha(0.9);
        Color outline = Palette.DARKEST_GREY.getBrighterColor();
        SimpleDrawer.drawOutlinedCarvedRect(new V3(0, 0, 0), new V3(width, height, 0), 2d, false,
                new boolean[]{true, true, true, true}, fill, outline, 1d, false);
        for (int i = 0; i < lines.size(); i++)
            fontRenderer.drawString(lines.get(i), (float) PADDING, (float) (PADDING + i * lineHeight), 0xFFFFFFFF, true);

        GL11.glPopMatrix();
        GL11.glColor4d(1, 1, 1, 1);
        if (depthTest) GL11.glEnable(GL11.GL_DEPTH_TEST);
    }

}
