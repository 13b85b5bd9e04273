// Host stand-in: the GUI resolution of the stand-in window (window pixels divided by a fixed GUI
// scale factor of 2).
package host;

import dev.xdark.clientapi.render.ScaledResolution;

import org.lwjgl.opengl.Display;

final class Resolution implements ScaledResolution {

    static final int FACTOR = 2;

    @Override
    public int getScaleFactor() {
        return FACTOR;
    }

    int getScaledWidth() {
        return Display.getWidth() / FACTOR;
    }

    @Override
    public int getScaledHeight() {
        return Display.getHeight() / FACTOR;
    }

    @Override
    public double getScaledWidth_double() {
        return Display.getWidth() / (double) FACTOR;
    }

    @Override
    public double getScaledHeight_double() {
        return Display.getHeight() / (double) FACTOR;
    }
}
