// Host stand-in: the launcher. It opens the window, builds the ClientApi and the game-server
// stand-in, loads the mod, runs the frame loop, and sends each line typed on standard input as a
// chat message.
package host;

import dev.xdark.clientapi.ClientApi;
import dev.xdark.clientapi.entry.ModMain;
import dev.xdark.clientapi.event.render.EntitiesRenderPost;
import dev.xdark.clientapi.event.render.GuiOverlayRender;
import dev.xdark.clientapi.event.render.PostOverlayRender;
import dev.xdark.clientapi.event.render.RenderTickPre;
import dev.xdark.clientapi.gui.Screen;
import dev.xdark.clientapi.opengl.RenderHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import org.lwjgl.LWJGLException;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.PixelFormat;

/**
 * The thread that calls start is the client thread: it owns the GL context, and frame must be
 * called on it too.
 */
public final class Launcher {

    public static final String DEFAULT_MOD = "gg.oblavan.streamsmod.App";
    private static final int WIDTH = 960;
    private static final int HEIGHT = 540;
    private static final double FOV = 70;
    private static final double NEAR = 0.05;
    private static final int TICKS_PER_SECOND = 20;
    private static final int MAX_UPDATES_PER_FRAME = 10;

    private static Client client;
    private static long startNanos;
    private static long ticksDone;

    private Launcher() {
    }

    /** args[0] names the mod class (default gg.oblavan.streamsmod.App). */
    public static void main(String[] args) {
        start(args.length > 0 ? args[0] : DEFAULT_MOD);
        readChatFromStdin();
        String lastError = null;
        while (!Display.isCloseRequested()) {
            try {
                frame();
            } catch (RuntimeException e) {
                // The same failure every frame is printed once.
                if (!String.valueOf(e).equals(lastError)) e.printStackTrace();
                lastError = String.valueOf(e);
                if (Display.isCreated()) Display.update();
            }
            Display.sync(60);
        }
        Display.destroy();
        System.exit(0);
    }

    /**
     * Opens the 960x540 window, builds the ClientApi and the game server (from
     * stubs/server-data.json under the working directory), then loads the mod: its class is built
     * through its no-arg constructor and load(api) is called. A null modClass loads nothing. Only
     * the first call does this; later calls return the same ClientApi.
     */
    public static synchronized ClientApi start(String modClass) {
        if (client != null) return client;
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        GameServer server = new GameServer(Paths.get("stubs", "server-data.json"));
        try {
            Display.setDisplayMode(new DisplayMode(WIDTH, HEIGHT));
            Display.setTitle("Streams mod (host stand-in)");
            Display.create(new PixelFormat().withDepthBits(24).withStencilBits(8));
        } catch (LWJGLException e) {
            throw new IllegalStateException("cannot open the window (needs an X display, e.g. xvfb-run -a, "
                    + "and -Djava.library.path=/usr/lib/jni)", e);
        }
        Keyboard.enableRepeatEvents(true);
        client = new Client(server);
        startNanos = System.nanoTime();
        ticksDone = 0;
        if (modClass != null) loadMod(modClass);
        return client;
    }

    /**
     * One frame: queued tasks, RenderTickPre, the world pass (EntitiesRenderPost), then the 2D
     * passes (GuiOverlayRender, the current screen, PostOverlayRender), key presses to the current
     * screen, screen updates (20 a second), and Display.update().
     */
    public static void frame() {
        Game game = client.game;
        game.runTasks();

        double ticks = (System.nanoTime() - startNanos) / 1e9 * TICKS_PER_SECOND;
        long whole = (long) ticks;
        int updates = (int) Math.min(whole - ticksDone, MAX_UPDATES_PER_FRAME);
        ticksDone = whole;
        game.partialTicks = (float) (ticks - whole);

        RenderTickPre.BUS.post(new RenderTickPre());

        clear();
        worldPass();
        GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);

        begin2D();
        GuiOverlayRender.BUS.post(new GuiOverlayRender());
        Screen screen = game.getCurrentScreen();
        if (screen != null) {
            begin2D();
            int factor = client.resolution.getScaleFactor();
            int mouseX = (int) Math.floor(Mouse.getX() / (double) factor);
            int mouseY = (int) Math.floor(
                    client.resolution.getScaledHeight() - Mouse.getY() / (double) factor);
            screen.draw(mouseX, mouseY, game.partialTicks);
        }
        begin2D();
        PostOverlayRender.BUS.post(new PostOverlayRender());

        while (Keyboard.next()) {
            if (!Keyboard.getEventKeyState()) continue;
            screen = game.getCurrentScreen();
            if (screen != null) screen.keyTyped(Keyboard.getEventCharacter(), Keyboard.getEventKey());
        }
        for (int i = 0; i < updates; i++) {
            screen = game.getCurrentScreen();
            if (screen != null) screen.update();
        }

        Display.update();
    }

    private static void loadMod(String modClass) {
        ModMain mod;
        try {
            mod = (ModMain) Class.forName(modClass).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("cannot load the mod class " + modClass, e);
        }
        mod.load(client);
    }

    /** Each line typed is sent as a chat message on the client thread. */
    private static void readChatFromStdin() {
        Thread reader = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    String message = line.trim();
                    if (!message.isEmpty()) client.game.execute(() -> client.chat().sendChatMessage(message));
                }
            } catch (IOException e) {
                System.out.println("[stdin] " + e);
            }
        }, "stdin-chat");
        reader.setDaemon(true);
        reader.start();
    }

    /** Clears the whole window; scissor and stencil tests left on by the last frame are ended. */
    private static void clear() {
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
        GL11.glDisable(GL11.GL_STENCIL_TEST);
        GL11.glColorMask(true, true, true, true);
        GL11.glDepthMask(true);
        GL11.glStencilMask(0xFF);
        GL11.glViewport(0, 0, Display.getWidth(), Display.getHeight());
        GL11.glClearColor(0.18f, 0.24f, 0.32f, 1f);
        GL11.glClearStencil(0);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_STENCIL_BUFFER_BIT);
    }

    /**
     * Perspective camera at the player's eyes looking toward -Z; the modelview origin is the
     * player's position, as world elements are drawn relative to it. Depth test on.
     */
    private static void worldPass() {
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        double top = NEAR * Math.tan(Math.toRadians(FOV / 2));
        double right = top * Display.getWidth() / Display.getHeight();
        GL11.glFrustum(-right, right, -top, top, NEAR, Game.VIEW_DISTANCE);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glTranslated(0, -Game.EYE_HEIGHT, 0);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glDepthFunc(GL11.GL_LEQUAL);
        commonState();
        EntitiesRenderPost.BUS.post(new EntitiesRenderPost());
        RenderHelper.disableStandardItemLighting();
    }

    /**
     * Orthographic projection in scaled GUI units, origin top-left, Y down, Z from -3000 to 3000
     * (larger Z is nearer); identity modelview; depth test off.
     */
    private static void begin2D() {
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glOrtho(0, client.resolution.getScaledWidth_double(), client.resolution.getScaledHeight_double(), 0,
                -3000, 3000);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        commonState();
    }

    /** Texturing on, blending off (with the usual alpha function set), lighting off, white colour. */
    private static void commonState() {
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_ALPHA_TEST);
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glColor4f(1, 1, 1, 1);
    }
}
