// Host stand-in: the tessellator and its buffer builder, drawing the collected vertices with
// immediate-mode GL and the current GL colour.
package host;

import dev.xdark.clientapi.render.BufferBuilder;
import dev.xdark.clientapi.render.Tessellator;
import dev.xdark.clientapi.render.VertexFormat;

import org.lwjgl.opengl.GL11;

final class Tess implements Tessellator, BufferBuilder {

    private int mode = -1;
    private double[] vertices = new double[3 * 64];
    private int count;
    private double x, y, z;

    @Override
    public BufferBuilder getBufferBuilder() {
        return this;
    }

    @Override
    public void begin(int glMode, VertexFormat format) {
        // The format is ignored and only positions are kept; Minecraft throws on begin while
        // building or on draw without begin, but this stub restarts or skips.
        this.mode = glMode;
        this.count = 0;
    }

    @Override
    public BufferBuilder pos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    @Override
    public void endVertex() {
        if (count * 3 + 3 > vertices.length) {
            double[] grown = new double[vertices.length * 2];
            System.arraycopy(vertices, 0, grown, 0, count * 3);
            vertices = grown;
        }
        vertices[count * 3] = x;
        vertices[count * 3 + 1] = y;
        vertices[count * 3 + 2] = z;
        count++;
    }

    @Override
    public void draw() {
        if (mode >= 0 && count > 0) {
            GL11.glBegin(mode);
            for (int i = 0; i < count; i++)
                GL11.glVertex3d(vertices[i * 3], vertices[i * 3 + 1], vertices[i * 3 + 2]);
            GL11.glEnd();
        }
        mode = -1;
        count = 0;
    }
}
