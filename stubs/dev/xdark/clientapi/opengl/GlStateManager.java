// Stand-in for the game client's GL state helper. Written from this project's call sites; it
// calls GL directly and caches nothing.
package dev.xdark.clientapi.opengl;

import org.lwjgl.opengl.GL11;

public final class GlStateManager {

    private GlStateManager() {
    }

    public static void disableBlend() {
        GL11.glDisable(GL11.GL_BLEND);
    }
}
