// Stand-in for the game client's item-lighting helper. Written from this project's call sites; a
// plain fixed-function light (GL_LIGHT0, colour material) stands in for the client's lighting.
package dev.xdark.clientapi.opengl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.lwjgl.opengl.GL11;

public final class RenderHelper {

    private RenderHelper() {
    }

    /** Light from above and in front, for items and models in the world. */
    public static void enableStandardItemLighting() {
        enableLight(0.3f, 1.0f, 0.6f);
    }

    /** Light from the viewer's side, for items drawn in the GUI. */
    public static void enableGUIStandardItemLighting() {
        enableLight(0.2f, -0.3f, 1.0f);
    }

    public static void disableStandardItemLighting() {
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_LIGHT0);
        GL11.glDisable(GL11.GL_COLOR_MATERIAL);
    }

    /** The direction is given in eye space, so the current modelview does not turn it. */
    private static void enableLight(float x, float y, float z) {
        GL11.glEnable(GL11.GL_LIGHTING);
        GL11.glEnable(GL11.GL_LIGHT0);
        GL11.glEnable(GL11.GL_COLOR_MATERIAL);
        GL11.glColorMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_AMBIENT_AND_DIFFUSE);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        GL11.glLight(GL11.GL_LIGHT0, GL11.GL_POSITION, floats(x, y, z, 0f));
        GL11.glPopMatrix();
        GL11.glLight(GL11.GL_LIGHT0, GL11.GL_DIFFUSE, floats(0.6f, 0.6f, 0.6f, 1f));
        GL11.glLight(GL11.GL_LIGHT0, GL11.GL_AMBIENT, floats(0f, 0f, 0f, 1f));
        GL11.glLight(GL11.GL_LIGHT0, GL11.GL_SPECULAR, floats(0f, 0f, 0f, 1f));
        GL11.glLightModel(GL11.GL_LIGHT_MODEL_AMBIENT, floats(0.4f, 0.4f, 0.4f, 1f));
    }

    private static FloatBuffer floats(float a, float b, float c, float d) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(16).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(a).put(b).put(c).put(d).flip();
        return buffer;
    }
}
