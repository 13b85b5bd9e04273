package ru.oblavan.enginex;

import dev.xdark.clientapi.ClientApi;
import dev.xdark.clientapi.entity.EntityPlayerSP;
import dev.xdark.clientapi.event.EventBus;
import dev.xdark.clientapi.event.Listener;
import dev.xdark.clientapi.event.render.RenderTickPre;
import dev.xdark.clientapi.game.Minecraft;
import dev.xdark.clientapi.gui.Screen;

import java.util.function.Consumer;

import org.lwjgl.input.Mouse;

import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.GuiScreen;
import ru.oblavan.enginex.renderer.OverlayRenderHandler;
import ru.oblavan.enginex.renderer.PostOverlayRenderHandler;
import ru.oblavan.enginex.renderer.WorldRenderHandler;

/**
 * Engine state shared by every element: the client api, the current screen, the focused element,
 * and the once-a-frame step (frame delta, animations, mouse buttons and wheel).
 */
public final class Enginex {

    private static ClientApi clientApi;
    private static Listener listener;
    private static GuiScreen currentScreen;
    private static AbstractElement focusedElement;

    private static double partialTicks;
    private static long lastFrameTime;

    private Enginex() { }

    /**
     * Called by JavaMod.load before the mod's own start-up. The three render handlers are
     * registered here and nowhere else.
     */
    public static void init(ClientApi api) {
        clientApi = api;
        listener = new Listener();
        lastFrameTime = System.nanoTime();
        RenderTickPre.BUS.register(listener, e -> onFrame(), 0);
        OverlayRenderHandler.getOrMakeInstance().registerRenderEvent();
        PostOverlayRenderHandler.getOrMakeInstance().registerRenderEvent();
        WorldRenderHandler.getOrMakeInstance().registerRenderEvent();
    }

    private static void onFrame() {
        long now = System.nanoTime();
        // 20 ticks a second, so a 50 ms frame gives 1 and a 16.7 ms frame about 0.33.
        partialTicks = (now - lastFrameTime) / 1_000_000_000D * 20D;
        lastFrameTime = now;

        Animation.tick();

        if (!Mouse.isCreated()) return;
        // The event queue keeps a press and release that both fall between two frames.
        while (Mouse.next()) {
            int button = Mouse.getEventButton();
            if (button >= 0) {
                if (Mouse.getEventButtonState()) mouseClick(button);
                else mouseRelease(button);
            }
            int wheel = Mouse.getEventDWheel();
            if (wheel != 0) mouseWheel(wheel);
        }
    }

    /**
     * Mouse input goes to the current screen, or to the overlay while no screen is open.
     */
    private static AbstractElement mouseTarget() {
        if (currentScreen != null) return currentScreen;
        return OverlayRenderHandler.getOverlay();
    }

    /**
     * The element that takes the click focuses itself; a click nothing takes clears the focus.
     */
    public static void mouseClick(int button) {
        if (!mouseTarget().mouseClick(button)) setFocusedElement(null);
    }

    public static void mouseRelease(int button) {
        mouseTarget().mouseRelease(button);
    }

    public static void mouseWheel(int delta) {
        mouseTarget().mouseWheel(delta);
    }

    public static ClientApi getClientApi() {
        return clientApi;
    }

    public static Minecraft getMinecraft() {
        return clientApi.minecraft();
    }

    public static EntityPlayerSP getPlayer() {
        return getMinecraft().getPlayer();
    }

    public static Listener getListener() {
        return listener;
    }

    /**
     * The host Screen of the current GuiScreen, or null when none is open.
     */
    public static Screen getScreen() {
        return currentScreen == null ? null : currentScreen.getScreen();
    }

    public static void setCurrentScreen(GuiScreen screen) {
        currentScreen = screen;
    }

    public static AbstractElement getFocusedElement() {
        return focusedElement;
    }

    /**
     * Does nothing if the element is already focused. Otherwise the field is set first, then the
     * old element is told it lost focus and the new one that it gained it.
     */
    public static void setFocusedElement(AbstractElement element) {
        if (focusedElement == element) return;
        AbstractElement old = focusedElement;
        focusedElement = element;
        if (old != null) old.setFocused(false);
        if (element != null) element.setFocused(true);
    }

    /**
     * The length of the last frame in ticks (20 a second).
     */
    public static double getPartialTicks() {
        return partialTicks;
    }

    public static float getRenderPartialTicks() {
        return getMinecraft().getRenderPartialTicks();
    }

    /**
     * Subscribes to an event class through its public static BUS field.
     */
    @SuppressWarnings("unchecked")
    public static <T> void registerEvent(Class<T> type, Consumer<T> handler) {
        EventBus<T> bus;
        try {
            bus = (EventBus<T>) type.getField("BUS").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName() + " has no public static BUS field", e);
        }
        bus.register(listener, handler, 0);
    }

    /**
     * Minutes and two-digit seconds: 75 gives "1:15", 5 gives "0:05", 600 gives "10:00".
     */
    public static String formatSeconds(int seconds) {
        int rest = seconds % 60;
        return (seconds / 60) + (rest < 10 ? ":0" : ":") + rest;
    }

}
