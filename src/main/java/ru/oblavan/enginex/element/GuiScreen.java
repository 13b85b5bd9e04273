/*
 * Wraps a full-screen element in a client Screen whose draw, init, close, resize, update and key
 * handlers are all this object. open() sizes and displays it; drawing and ticking then run through
 * the inherited transformAndRender, preTick and postTick, and Escape or close() hides it. The
 * Screen's close callback runs the registered close listeners, the first of which clears hover
 * state through the whole child tree. Enginex's current screen is set on open and init and cleared
 * on close.
 */
package ru.oblavan.enginex.element;

import dev.xdark.clientapi.game.Minecraft;
import dev.xdark.clientapi.gui.Screen;
import dev.xdark.clientapi.gui.ScreenCloseHandler;
import dev.xdark.clientapi.gui.ScreenDrawHandler;
import dev.xdark.clientapi.gui.ScreenInitHandler;
import dev.xdark.clientapi.gui.ScreenKeyTypedHandler;
import dev.xdark.clientapi.gui.ScreenResizeHandler;
import dev.xdark.clientapi.gui.ScreenUpdateHandler;
import dev.xdark.clientapi.render.ScaledResolution;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.lwjgl.input.Keyboard;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.V3;

/**
 * Required to create your own menu.
 * Acts like a semi-transparent black rectangle.
 */
public class GuiScreen extends Rectangle
        implements ScreenCloseHandler, ScreenDrawHandler, ScreenInitHandler,
        ScreenKeyTypedHandler, ScreenResizeHandler, ScreenUpdateHandler {

    protected Screen screen;

    /**
     * Run in registration order when the client closes the screen; the constructor registers the
     * hover reset first.
     */
    protected List<Consumer<AbstractElement>> closeListeners;

    public GuiScreen() {
        this.closeListeners = new ArrayList<>();
        this.screen = Screen.Builder.builder()
                .draw(this).close(this).init(this).resize(this).update(this).keyTyped(this)
                .build();
        setColor(new Color(0.0D, 0.0D, 0.0D, 0.86D));
        setScale(new V3(0.5D, 0.5D, 0.5D));
        // Sized once at construction so the element has a scale and size before open(); resize
        // ignores its width and height arguments.
        this.resize(this.screen, Enginex.getMinecraft(), 1, 1);
        setRenderLayer(100.0D);
        onClose(this::disableHover);
    }

    /**
     * Depth-first over getChilds, so it follows whatever list each element exposes, which for a
     * GridLayout is its logical elements.
     */
    private void disableHover(AbstractElement element) {
        element.setHoverState(false);
        element.getChilds().forEach(this::disableHover);
    }

    public Screen getScreen() {
        return this.screen;
    }

    /**
     * Resizes before showing, so the scale matches the display size at the moment of opening.
     */
    public void open() {
        this.resize(this.screen, Enginex.getMinecraft(), 1, 1);
        Enginex.getMinecraft().displayScreen(this.screen);
        Enginex.setCurrentScreen(this);
    }

    public void close() {
        // Closing the displayed screen calls close(Screen) below, which tells the listeners.
        Enginex.getMinecraft().displayScreen(null);
        Enginex.setCurrentScreen(null);
    }

    public void onClose(Consumer<AbstractElement> consumer) {
        this.closeListeners.add(consumer);
    }

    @Override
    public void drawScreen(Screen screen, int mouseX, int mouseY, float partialTicks) {
        // Passes no parent, making this element the root of the transform pass; the mouse
        // coordinates come straight from the client.
        transformAndRender(null, partialTicks, mouseX, mouseY);
    }

    @Override
    public void close(Screen screen) {
        this.closeListeners.forEach(consumer -> consumer.accept(this));
        Enginex.setCurrentScreen(null);
    }

    @Override
    public void init(Screen screen) {
        Enginex.setCurrentScreen(this);
    }

    @Override
    public void resize(Screen screen, Minecraft mc, int w, int h) {
        ScaledResolution resolution = Enginex.getClientApi().resolution();
        double screenWidth = Enginex.getMinecraft().getDisplayWidth();
        double screenHeight = Enginex.getMinecraft().getDisplayHeight();
        double scale = 0.0D;
        while (screenWidth - 1920.0D * scale >= 480
                && screenHeight - 1080.0D * scale >= 270
        ) scale += 0.25D;
        // Only one step is added, so a display that stops the loop at 0.25 ends at 0.5, and one
        // that never enters the loop ends at 0.25.
        if (scale < 1.0D) scale += 0.25D;
        V3 scaleVec = new V3(scale, scale, scale);
        scaleVec.divide(resolution.getScaleFactor());
        setScale(scaleVec);
        setSize(new V3(
                resolution.getScaledWidth_double() * (1.0D / scaleVec.getX()),
                resolution.getScaledHeight_double() * (1.0D / scaleVec.getY()),
                0.0D
        ));
    }

    @Override
    public void update(Screen screen) {
        // Both tick phases run in one update call, preTick first.
        preTick();
        postTick();
    }

    @Override
    public void keyTyped(Screen screen, char character, int code) {
        if (code == Keyboard.KEY_ESCAPE) {
            close();
            return;
        }
        AbstractElement element = Enginex.getFocusedElement();
        if (element != null) element.keyPress(code);
    }

    /**
     * Nothing beyond the inherited fields is copied.
     */
    public GuiScreen copy(AbstractElement in) {
        super.copy(in);
        return (GuiScreen) in;
    }

    public GuiScreen clone() {
        return copy(new GuiScreen());
    }
}
