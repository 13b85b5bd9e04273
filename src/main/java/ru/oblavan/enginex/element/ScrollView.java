/*
 * Scrolls a vertical layout of children inside a clipped area, with a bar and a draggable handle
 * beside it. Children added through this element go into the layout. scrollProgress in [0, 1]
 * holds the scroll state: the wheel sets it through an animation and dragging the handle sets it
 * directly. Each render turns it into the layout's negative y offset and the handle's position.
 * The layout skips children outside the visible height, render draws it under a scissor, and
 * postRender draws the bar separately.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import java.util.List;

import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.renderer.SimpleDrawer;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class ScrollView extends AbstractElement {

    /**
     * Track anchored at the view's top-right, shifted 10 along x; it holds the handle as its
     * child.
     */
    protected Rectangle bar;
    protected Rectangle handle;
    protected VerticalLayout layout;
    /**
     * 0 shows the layout's top and 1 its bottom; render forces it to 0 whenever the layout fits.
     */
    protected double scrollProgress;
    /**
     * Layout height when the handle was last resized; setSize sets it to -1 to force a new resize.
     */
    protected double lastLayoutSizeY = 0.0;
    /**
     * Mouse position and handle y at the moment the handle was clicked, used as the base for
     * dragging.
     */
    protected V3 pressMousePos = new V3();
    protected double pressHandleOffsetY = 0.0;
    protected double needHandlePosY;
    protected boolean disableBarOnInactive = false;
    /**
     * Start and distance of the running wheel animation in progress units: scrollProgress = start
     * + offset × the animation's progress.
     */
    protected double animateStartScrollProgress = 0.0;
    protected double animateScrollOffset = 0.0;

    public ScrollView() {
        super();

        layout = new VerticalLayout(5) {
            @Override
            public final void postRender(double partialTicks, double mouseX, double mouseY, boolean isInteractive) {
                // children outside the visible area are skipped
                childs.forEach(child -> {
                    double off;

                    // Children of nonzero height that lie wholly above the top, or start below the
                    // visible height (size over absolute y scale), are skipped and lose hover.
                    // Zero-height children are always drawn.
                    if ((off = child.getOffset().getY() + ScrollView.this.layout.getPos().getY()) >= 0
                            && child.getSize().getY() != 0
                            && (off + child.getSize().getY() < 0
                            || off > ScrollView.this.getSize().getY() / ScrollView.this.getAbsoluteScale().getY())
                            || child.getSize().getY() != 0
                            && (off + child.getSize().getY() < 0
                            || off > ScrollView.this.getSize().getY() / ScrollView.this.getAbsoluteScale().getY())) {
                        child.isHover = false;
                        return;
                    }

                    child.transformAndRender(this, partialTicks, mouseX, mouseY, isInteractive);
                });

                if (postRenderListeners != null) {
                    postRenderListeners.forEach(consumer -> consumer.accept(this));
                }
            }
        };
        // super.addChild is used because addChild on this class is redirected into the layout.
        super.addChild(layout);

        bar = new Rectangle();
        bar
                .setOrigin(Relative.TOP_LEFT)
                .setAlign(Relative.TOP_RIGHT)
                .setColor(getColor())
                .setSize(new V3(6, getSize().getY(), 0))
                .setPos(new V3(10, 0, 0));
        super.addChild(bar);

        handle = new Rectangle();
        handle
                .setOrigin(Relative.TOP)
                .setAlign(Relative.TOP)
                .setColor(Palette.getBrighterColor(getColor()))
                .setSize(bar.getSize().clone());

        handle.onLeftClick(element -> {
            pressMousePos = SimpleDrawer.getMousePos();
            pressHandleOffsetY = element.getPos().getY();
        });

        bar.addChild(handle);

        needHandlePosY = handle.getSize().getY() / 2;

        onMouseWheel((element, wheel) -> {
            if (handle.isPressed()) {
                return;
            }

            // Integer division by -120: -120 scrolls one step down, 120 one step up, and values
            // smaller than 120 in size give no step.
            int scrollSteps = wheel.intValue() / -120;

            double layoutMaxOffset = Math.max(layout.getSize().getY() - getSize().getY(), 0.0);
            // One step moves 100 units of layout. Example: a layout 600 high in a view 200 high
            // has a maximum offset of 400 and a step of 0.25.
            double progressStep = 100.0 / layoutMaxOffset;

            if (Animation.hasAnimation(this, "scroll")) {
                // Subtracts the part already scrolled, leaving the distance not yet covered, so
                // quick wheel turns add up instead of restarting. Example: at 0.1 of an animation
                // from 0 to 0.25, a second step gives a new target of 0.5.
                animateScrollOffset -= scrollProgress - animateStartScrollProgress;
            } else {
                animateScrollOffset = 0.0;
            }

            animateStartScrollProgress = scrollProgress;
            animateScrollOffset = Math.max(Math.min(animateStartScrollProgress + animateScrollOffset + progressStep * scrollSteps, 1.0), 0.0) - animateStartScrollProgress;

            // Nothing is left to scroll toward in that direction, so no animation starts and any
            // running one stops.
            if (animateScrollOffset == 0) {
                Animation.stop(this, "scroll");
                return;
            }

            Animation.play(this, "scroll", 0.25, (animated, progress) -> scrollProgress = animateStartScrollProgress + animateScrollOffset * progress);
        });
    }

    @Override
    public AbstractElement setColor(Color color) {
        super.setColor(color);

        bar.setColor(color);
        // The handle is always a brighter shade of the view colour.
        handle.setColor(Palette.getBrighterColor(getColor()));

        return this;
    }

    @Override
    public AbstractElement setSize(V3 size) {
        super.setSize(size);
        // Only the bar follows the height. The handle length is recomputed in render when the
        // layout height changes, and after a resize, since -1 matches no layout height.
        bar.getSize().setY(size.getY());
        lastLayoutSizeY = -1;
        return this;
    }

    public Rectangle getBar() {
        return bar;
    }

    public Rectangle getHandle() {
        return handle;
    }

    public VerticalLayout getLayout() {
        return layout;
    }

    public ScrollView setHandlePosY(double y) {
        // render sets the handle from scrollProgress on every frame, so this position lasts only
        // until the next render.
        needHandlePosY = y;
        handle.getPos().setY(y);

        return this;
    }

    public boolean getDisableBarOnInactive() {
        return disableBarOnInactive;
    }

    public ScrollView setDisableBarOnInactive(boolean disableBarOnInactive) {
        this.disableBarOnInactive = disableBarOnInactive;
        return this;
    }

    @Override
    public AbstractElement addChild(AbstractElement... element) {
        layout.addChild(element);
        return this;
    }

    @Override
    public AbstractElement addChild(int index, AbstractElement element) {
        layout.addChild(index, element);
        return this;
    }

    @Override
    public AbstractElement removeChild(AbstractElement... element) {
        layout.removeChild(element);
        return this;
    }

    @Override
    public List<AbstractElement> getChilds() {
        // Returns the layout's list, so changes to that list change the scrolled content.
        return layout.getChilds();
    }

    @Override
    public void updateHoverState(double mouseX, double mouseY, boolean isInteractive) {
        // Hover comes only from this view's 2D hit test, combined with both interactive flags.
        boolean newHover = (isInteractive() && isInteractive) && getHover2d(mouseX, mouseY);

        setHoverState(newHover);
    }

    @Override
    public void render(double partialTicks, double mouseX, double mouseY) {
        // The clip runs from 10 left of the origin to the scaled size.
        SimpleDrawer.enableScissor(new V3(-10, 0, 0), getSize().clone().multiply(getAbsoluteScale()));
        // Content is interactive only while the pointer is over the view.
        layout.transformAndRender(this, partialTicks, mouseX, mouseY, isHover());
        SimpleDrawer.disableScissor();

        double layoutSizeY, layoutMaxOffset = Math.max((layoutSizeY = layout.getSize().getY()) - getSize().getY(), 0.0);

        if (layoutSizeY - lastLayoutSizeY != 0) {
            lastLayoutSizeY = layoutSizeY;

            // Handle length shrinks with the square root of the overflow. An overflow of 400 gives
            // 1 - 20/50 = 0.6, so a bar 200 high gets a handle 120 high; from an overflow of 2500
            // upward the 20 minimum applies.
            double handleSizeScale = (1 - Math.sqrt(layoutMaxOffset) / 50);

            handle.getSize().setY(Math.max(bar.getSize().getY() * handleSizeScale, 20));
            double maxHandlePosY = bar.getSize().getY() - handle.getSize().getY();

            handle.getPos().setY(maxHandlePosY * scrollProgress);
        }

        // With no overflow the view stays at the top.
        if (layoutMaxOffset == 0) {
            scrollProgress = 0;
        }

        if (disableBarOnInactive) {
            // Hides the bar whenever nothing can be scrolled.
            bar.setEnabled(layoutMaxOffset != 0);
        }

        double maxHandlePosY = bar.getSize().getY() - handle.getSize().getY();

        // Dragging stops the wheel animation and maps handle travel back to progress. Example:
        // with travel 80, a handle at 20 when pressed and a mouse move of 30 at scale 1, the
        // handle goes to 50 and progress to 0.625.
        if (handle.isPressed()) {
            Animation.stop(this, "scroll");

            // Mouse movement is divided by the absolute y scale to get local units, then clamped
            // to the bar's length.
            double handlePosY = Math.max(Math.min(pressHandleOffsetY + (mouseY - pressMousePos.getY()) * (1 / getAbsoluteScale().getY()), maxHandlePosY), 0);

            handle.getPos().setY(handlePosY);
            scrollProgress = maxHandlePosY > 0 ? handlePosY / maxHandlePosY : 0;
        }

        handle.getPos().setY(maxHandlePosY * scrollProgress);
        // Example: progress 0.5 with an overflow of 400 puts the layout at -200.
        layout.getPos().setY(-layoutMaxOffset * scrollProgress);
    }

    @Override
    public void postRender(double partialTicks, double mouseX, double mouseY, boolean isInteractive) {
        if (postRenderListeners != null) {
            postRenderListeners.forEach(consumer -> consumer.accept(this));
        }

        // The layout is skipped because render already drew it under the scissor; the bar and its
        // handle are drawn with interaction always on.
        for (AbstractElement child : childs) {
            if (child == layout) {
                continue;
            }

            child.transformAndRender(this, partialTicks, mouseX, mouseY, true);
        }
    }

    @Override
    public void parseFromJson(JsonObject json) {
        if (json.has("disableBarOnInactive")) {
            setDisableBarOnInactive(json.get("disableBarOnInactive").getAsBoolean());
        }

        if (json.has("bar_element")) {
            getBar().parseFromJson(json.get("bar_element").getAsJsonObject());
        }

        if (json.has("handle_element")) {
            getHandle().parseFromJson(json.get("handle_element").getAsJsonObject());
        }

        if (json.has("layout_element")) {
            getLayout().parseFromJson(json.get("layout_element").getAsJsonObject());
        }

        super.parseFromJson(json);
    }

    @Override
    public ScrollView copy(AbstractElement element) {
        // Carries over the flag and the bar, handle and layout settings; the scroll position
        // itself is not copied here.
        super.copy(element);
        ScrollView scrollView = (ScrollView) element;

        scrollView.setDisableBarOnInactive(getDisableBarOnInactive());

        getBar().copy(scrollView.getBar());
        getHandle().copy(scrollView.getHandle());
        getLayout().copy(scrollView.getLayout());

        return scrollView;
    }

    @Override
    public ScrollView clone() {
        // Copies this view's state into a fresh default instance.
        return copy(new ScrollView());
    }

}
