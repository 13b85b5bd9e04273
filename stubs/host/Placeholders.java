// Host stand-in: items and player heads, drawn as blank mid-grey squares (no item models or skins
// are rebuilt).
package host;

import com.mojang.authlib.GameProfile;

import dev.xdark.clientapi.item.ItemStack;
import dev.xdark.clientapi.render.FontRenderer;
import dev.xdark.clientapi.render.OverlayRenderer;
import dev.xdark.clientapi.render.RenderItem;
import dev.xdark.clientapi.render.model.ItemCameraTransforms;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.lwjgl.opengl.GL11;

final class Placeholders implements RenderItem, OverlayRenderer {

    private static final float GREY = 0.55f;

    @Override
    public void renderItemAndEffectIntoGUI(ItemStack stack, int x, int y, int argb) {
        square(x, y, 16, 16, (argb >>> 24) / 255f);
    }

    @Override
    public void renderItemOverlayIntoGUI(FontRenderer fontRenderer, ItemStack stack, int x, int y, String text) {
        // Only the text is drawn here, whereas Minecraft's item overlay also draws the stack's
        // durability bar and cooldown shading.
        if (text == null || text.isEmpty()) return;
        fontRenderer.drawString(text, x + 17 - fontRenderer.getStringWidth(text), y + 9, 0xFFFFFFFF, true);
    }

    @Override
    public void renderItem(ItemStack stack, ItemCameraTransforms.Type type) {
        square(-0.5, -0.5, 1, 1, 1f);
    }

    /** The square takes the alpha of the current GL colour. */
    @Override
    public void drawPlayerHead(int x, int y, int width, int height, GameProfile profile) {
        FloatBuffer colour = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        GL11.glGetFloat(GL11.GL_CURRENT_COLOR, colour);
        square(x, y, width, height, colour.get(3));
    }

    private static void square(double x, double y, double width, double height, float alpha) {
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_CURRENT_BIT | GL11.GL_COLOR_BUFFER_BIT);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4f(GREY, GREY, GREY, alpha);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex3d(x, y, 0);
        GL11.glVertex3d(x, y + height, 0);
        GL11.glVertex3d(x + width, y + height, 0);
        GL11.glVertex3d(x + width, y, 0);
        GL11.glEnd();
        GL11.glPopAttrib();
    }
}
