// Host stand-in: the game client object. It holds the current screen, the client-thread task
// queue, the partial tick, and a player standing still at a fixed spot with a camera at its eyes.
package host;

import dev.xdark.clientapi.entity.Entity;
import dev.xdark.clientapi.entity.EntityPlayerSP;
import dev.xdark.clientapi.game.Minecraft;
import dev.xdark.clientapi.gui.Screen;
import dev.xdark.clientapi.math.AxisAlignedBB;
import dev.xdark.clientapi.render.EntityRenderer;
import dev.xdark.clientapi.renderer.culling.Camera;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.lwjgl.opengl.Display;

final class Game implements Minecraft {

    static final double EYE_HEIGHT = 1.62;
    /** How far the camera sees, in blocks. */
    static final double VIEW_DISTANCE = 256;

    private final Resolution resolution;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Player player = new Player(0.5, 64, 0.5);
    private final Camera camera = this::inView;
    private final EntityRenderer entityRenderer = new EntityRenderer() {
        @Override
        public Camera getCamera() {
            return camera;
        }

        @Override
        public void disableLightmap() {
        }

        @Override
        public void enableLightmap() {
        }
    };
    private Screen screen;
    float partialTicks;

    Game(Resolution resolution) {
        this.resolution = resolution;
    }

    @Override
    public int getDisplayWidth() {
        return Display.getWidth();
    }

    @Override
    public int getDisplayHeight() {
        return Display.getHeight();
    }

    @Override
    public void displayScreen(Screen screen) {
        Screen old = this.screen;
        this.screen = null;
        if (old != null) old.close();
        this.screen = screen;
        if (screen != null) {
            screen.init();
            screen.resize(this, resolution.getScaledWidth(), resolution.getScaledHeight());
        }
    }

    @Override
    public Screen getCurrentScreen() {
        return screen;
    }

    @Override
    public EntityRenderer getEntityRenderer() {
        return entityRenderer;
    }

    @Override
    public Entity getRenderViewEntity() {
        return player;
    }

    @Override
    public EntityPlayerSP getPlayer() {
        return player;
    }

    @Override
    public float getRenderPartialTicks() {
        return partialTicks;
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    @Override
    public void openUrl(String url) {
        System.out.println("[openUrl] " + url);
    }

    /** Runs the tasks queued before this call; tasks they queue wait for the next frame. */
    void runTasks() {
        for (int n = tasks.size(); n > 0; n--) {
            Runnable task = tasks.poll();
            if (task == null) return;
            task.run();
        }
    }

    /**
     * The camera is at the player's eyes and looks toward -Z. A box may be seen when part of it
     * is in front of the camera and its nearest point is within the view distance.
     */
    private boolean inView(AxisAlignedBB box) {
        double eyeX = player.getX(), eyeY = player.getY() + EYE_HEIGHT, eyeZ = player.getZ();
        if (box.getMinZ() > eyeZ) return false;
        double dx = Math.max(0, Math.max(box.getMinX() - eyeX, eyeX - box.getMaxX()));
        double dy = Math.max(0, Math.max(box.getMinY() - eyeY, eyeY - box.getMaxY()));
        double dz = Math.max(0, Math.max(box.getMinZ() - eyeZ, eyeZ - box.getMaxZ()));
        return dx * dx + dy * dy + dz * dz <= VIEW_DISTANCE * VIEW_DISTANCE;
    }

    /** The player: it never moves, so its previous position is its position. */
    private static final class Player implements EntityPlayerSP {
        private final double x, y, z;

        Player(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        @Override
        public double getX() {
            return x;
        }

        @Override
        public double getY() {
            return y;
        }

        @Override
        public double getZ() {
            return z;
        }

        @Override
        public double getPrevX() {
            return x;
        }

        @Override
        public double getPrevY() {
            return y;
        }

        @Override
        public double getPrevZ() {
            return z;
        }
    }
}
