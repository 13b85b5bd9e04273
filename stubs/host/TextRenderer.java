// Host stand-in: the text renderer. Text is drawn with AWT glyphs (the logical SansSerif font)
// rendered into cached GL textures, and measured with the AWT font metrics of the same font.
package host;

import dev.xdark.clientapi.render.FontRenderer;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.Map;

import org.lwjgl.opengl.GL11;

/**
 * A line is 9 GUI units high with the baseline 7 units below its top. Each run of one colour is
 * one texture holding the run in white, drawn as a quad tinted with the colour; the quad reaches
 * one unit past the line box on every side so that overhanging glyphs are not cut.
 */
final class TextRenderer implements FontRenderer {

    private static final int HEIGHT = 9;
    private static final int BASELINE = 7;
    /** Texture pixels per GUI unit. */
    private static final int RES = 3;
    private static final int PAD = 1;
    private static final int CACHE_SIZE = 512;
    private static final String CODES = "0123456789abcdef";
    private static final int[] PALETTE = {
            0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
            0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF
    };

    private final java.awt.Font font;
    private final FontMetrics metrics;
    private final Map<String, Run> runs = new LinkedHashMap<String, Run>(64, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Run> eldest) {
            if (size() <= CACHE_SIZE) return false;
            GL11.glDeleteTextures(eldest.getValue().texture);
            return true;
        }
    };

    TextRenderer() {
        // The size is chosen so that ascent and descent fit the line box (plus its padding above).
        java.awt.Font base = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 100);
        FontMetrics m = metricsOf(base);
        float size = 100f * Math.min((BASELINE + PAD) * RES / (float) m.getAscent(),
                (HEIGHT - BASELINE) * RES / (float) m.getDescent());
        this.font = base.deriveFont(size);
        this.metrics = metricsOf(font);
    }

    @Override
    public int drawString(String text, float x, float y, int argb, boolean shadow) {
        if (text == null || text.isEmpty()) return (int) x;
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_CURRENT_BIT | GL11.GL_COLOR_BUFFER_BIT
                | GL11.GL_TEXTURE_BIT);
        try {
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            if (shadow) drawRuns(text, x + 1, y + 1, argb, true);
            return (int) Math.ceil(drawRuns(text, x, y, argb, false));
        } finally {
            GL11.glPopAttrib();
        }
    }

    @Override
    public int getStringWidth(String text) {
        if (text == null || text.isEmpty()) return 0;
        int pixels = 0;
        StringBuilder run = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A style code adds no width here, whereas Minecraft adds one unit per character after
            // §l, so bold text measures narrower than in the game.
            if (c == '\u00a7') {
                pixels += metrics.stringWidth(run.toString());
                run.setLength(0);
                i++;
                continue;
            }
            run.append(c);
        }
        pixels += metrics.stringWidth(run.toString());
        return (int) Math.ceil(pixels / (double) RES);
    }

    @Override
    public int getFontHeight() {
        return HEIGHT;
    }

    /** Draws the runs of one colour each from x and returns where the text ends. */
    private float drawRuns(String text, float x, float y, int argb, boolean shadow) {
        int alpha = argb & 0xFF000000;
        int colour = argb;
        StringBuilder run = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7') {
                x = drawRun(run, x, y, shadow ? shade(colour) : colour);
                run.setLength(0);
                if (i + 1 < text.length()) {
                    char code = Character.toLowerCase(text.charAt(i + 1));
                    int index = CODES.indexOf(code);
                    if (index >= 0) colour = alpha | PALETTE[index];
                    else if (code == 'r') colour = argb;
                }
                i++;
                continue;
            }
            run.append(c);
        }
        return drawRun(run, x, y, shadow ? shade(colour) : colour);
    }

    private float drawRun(StringBuilder text, float x, float y, int argb) {
        if (text.length() == 0) return x;
        Run run = runs.get(text.toString());
        if (run == null) runs.put(text.toString(), run = render(text.toString()));
        GL11.glColor4f((argb >> 16 & 0xFF) / 255f, (argb >> 8 & 0xFF) / 255f, (argb & 0xFF) / 255f,
                (argb >>> 24) / 255f);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, run.texture);
        float left = x - PAD, top = y - PAD;
        float right = left + run.width / (float) RES, bottom = top + run.height / (float) RES;
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(0, 0);
        GL11.glVertex3f(left, top, 0);
        GL11.glTexCoord2f(0, 1);
        GL11.glVertex3f(left, bottom, 0);
        GL11.glTexCoord2f(1, 1);
        GL11.glVertex3f(right, bottom, 0);
        GL11.glTexCoord2f(1, 0);
        GL11.glVertex3f(right, top, 0);
        GL11.glEnd();
        return x + run.advance / (float) RES;
    }

    private Run render(String text) {
        int advance = metrics.stringWidth(text);
        int width = Math.max(1, advance + 2 * PAD * RES);
        int height = (HEIGHT + 2 * PAD) * RES;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        hints(g);
        g.setFont(font);
        g.setColor(Color.WHITE);
        g.drawString(text, PAD * RES, (PAD + BASELINE) * RES);
        g.dispose();
        return new Run(Textures.upload(image, true, true), width, height, advance);
    }

    /** Colour of a shadow: a quarter of the brightness, same alpha. */
    private static int shade(int argb) {
        return (argb & 0xFF000000) | (argb & 0xFCFCFC) >> 2;
    }

    private static FontMetrics metricsOf(java.awt.Font font) {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        hints(g);
        FontMetrics metrics = g.getFontMetrics(font);
        g.dispose();
        return metrics;
    }

    private static void hints(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
    }

    private static final class Run {
        final int texture, width, height, advance;

        Run(int texture, int width, int height, int advance) {
            this.texture = texture;
            this.width = width;
            this.height = height;
            this.advance = advance;
        }
    }
}
