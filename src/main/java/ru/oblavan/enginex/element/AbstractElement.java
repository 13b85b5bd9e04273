package ru.oblavan.enginex.element;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.xdark.clientapi.math.AxisAlignedBB;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.lwjgl.opengl.GL11;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Parent;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

/**
 * Base of every element: a node of the element tree with its own transform, colour and input
 * state.
 *
 * <p>Transform. An element is placed at parent.size * align + pos + offset (Z also gets the render
 * layer), then rotated (degrees, about X, Y, then Z) and scaled about its origin point, size *
 * origin. A root element (no parent) is placed at pos + offset. Absolute values are in the space
 * of the root's parent: GUI pixels for screens and overlays, world coordinates for the world
 * context. Rotation is not part of absolute positions.
 *
 * <p>Drawing. transformAndRender runs the pre-transform listeners, pushes the matrix, applies the
 * transform, works out hover, then calls preRender, render and postRender (the children, then the
 * post-render listeners), pops the matrix and runs the post-transform listeners. A disabled
 * element and its children are neither drawn nor hovered.
 *
 * <p>The constructor calls no overridable method, since subclass overrides use fields that are
 * not yet set while it runs. Internal traversal uses the child list field, never getChilds, which
 * subclasses may override to return a logical list.
 */
public abstract class AbstractElement implements Parent {

    /**
     * Draws the cached bounding boxes of world elements when the JVM runs with
     * -Denginex.debugBoundingBox=true.
     */
    private static final boolean DEBUG_BOUNDING_BOX = Boolean.getBoolean("enginex.debugBoundingBox");

    /**
     * The child list itself; copy-on-write, so children may be added or removed while it is being
     * walked.
     */
    protected final List<AbstractElement> childs = new CopyOnWriteArrayList<>();
    protected AbstractElement parent;

    protected V3 pos = new V3();
    protected V3 offset = new V3();
    protected V3 size = new V3();
    protected V3 origin = new V3();
    protected V3 align = new V3();
    protected V3 scale = new V3(1.0D, 1.0D, 1.0D);
    protected V3 rotation = new V3();
    protected Color color = new Color(1.0D, 1.0D, 1.0D, 1.0D);
    private double renderLayer;

    private boolean enabled = true;
    private boolean interactive;
    private boolean pressed;
    protected boolean isHover;
    protected boolean is3dRender;
    private boolean enableFrustumCulling = true;
    private AxisAlignedBB boundingBox;

    /**
     * Created by the first onPostRender, so it is null while there are none.
     */
    protected List<Consumer<AbstractElement>> postRenderListeners;
    private final List<Consumer<AbstractElement>> preTransformListeners = new CopyOnWriteArrayList<>();
    private final List<Consumer<AbstractElement>> postTransformListeners = new CopyOnWriteArrayList<>();
    private final List<BiConsumer<AbstractElement, Boolean>> hoverListeners = new CopyOnWriteArrayList<>();
    private final List<Consumer<AbstractElement>> leftClickListeners = new CopyOnWriteArrayList<>();
    private final List<BiConsumer<AbstractElement, Integer>> mouseWheelListeners = new CopyOnWriteArrayList<>();
    private final List<BiConsumer<AbstractElement, Boolean>> focusedListeners = new CopyOnWriteArrayList<>();

    public AbstractElement() {
    }

    public V3 getPos() {
        return pos;
    }

    public AbstractElement setPos(V3 pos) {
        this.pos = pos;
        return this;
    }

    /**
     * Position added by layouts on top of pos.
     */
    public V3 getOffset() {
        return offset;
    }

    public AbstractElement setOffset(V3 offset) {
        this.offset = offset;
        return this;
    }

    public V3 getSize() {
        return size;
    }

    /**
     * Keeps the vector itself, not a copy.
     */
    public AbstractElement setSize(V3 size) {
        this.size = size;
        return this;
    }

    public V3 getOrigin() {
        return origin;
    }

    public AbstractElement setOrigin(V3 origin) {
        this.origin = origin;
        return this;
    }

    public AbstractElement setOrigin(Relative origin) {
        return setOrigin(origin.V3());
    }

    public V3 getAlign() {
        return align;
    }

    public AbstractElement setAlign(V3 align) {
        this.align = align;
        return this;
    }

    public AbstractElement setAlign(Relative align) {
        return setAlign(align.V3());
    }

    public AbstractElement setOriginAndAlign(Relative relative) {
        return setOrigin(relative.V3()).setAlign(relative.V3());
    }

    public V3 getScale() {
        return scale;
    }

    public AbstractElement setScale(V3 scale) {
        this.scale = scale;
        return this;
    }

    /**
     * Degrees about X, Y and Z; Z turns in the screen plane.
     */
    public V3 getRotation() {
        return rotation;
    }

    public AbstractElement setRotation(V3 rotation) {
        this.rotation = rotation;
        return this;
    }

    public Color getColor() {
        return color;
    }

    /**
     * Keeps the colour itself, not a copy.
     */
    public AbstractElement setColor(Color color) {
        this.color = color;
        return this;
    }

    public AbstractElement setColor(Palette palette) {
        return setColor(palette.getColor());
    }

    /**
     * Moves the colour from its current value to color over the given seconds.
     */
    public void smoothChangeColor(Color color, double seconds) {
        Color from = this.color.clone();
        Color to = color.clone();
        Animation.play(this, "smoothChangeColor", seconds,
                (element, progress) -> this.color.set(from.progressTo(to, progress)));
    }

    /**
     * Added to Z when the element is placed, so a higher layer is nearer the viewer.
     */
    public AbstractElement setRenderLayer(double renderLayer) {
        this.renderLayer = renderLayer;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * A disabled element and its children are not drawn, get no input and take no layout cell.
     */
    public AbstractElement setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isInteractive() {
        return interactive;
    }

    /**
     * Only interactive elements are hovered and clicked. Registering a hover, click, wheel or
     * focus listener turns this on.
     */
    public AbstractElement setInteractive(boolean interactive) {
        this.interactive = interactive;
        return this;
    }

    /**
     * Marks this element and its whole subtree as drawn in the world: two-sided, and never hovered
     * from the 2D mouse.
     */
    public AbstractElement set3dRender(boolean is3dRender) {
        this.is3dRender = is3dRender;
        for (AbstractElement child : childs)
            child.set3dRender(is3dRender);
        return this;
    }

    public boolean isEnableFrustumCulling() {
        return enableFrustumCulling;
    }

    /**
     * Appends the elements and makes this their parent, taking each out of its previous parent.
     * An element that is already a child stays where it is. Adding this element or one of its
     * ancestors throws IllegalArgumentException.
     */
    @Override
    public AbstractElement addChild(AbstractElement... elements) {
        for (AbstractElement element : elements)
            insertChild(childs.size(), element);
        return this;
    }

    public AbstractElement addChild(int index, AbstractElement element) {
        insertChild(index, element);
        return this;
    }

    private void insertChild(int index, AbstractElement element) {
        for (AbstractElement node = this; node != null; node = node.parent) {
            if (node == element)
                throw new IllegalArgumentException("An element cannot be added to itself or to one of its descendants");
        }
        if (childs.contains(element)) return;
        if (element.parent != null && element.parent != this)
            element.parent.childs.remove(element);
        element.parent = this;
        childs.add(index, element);
    }

    @Override
    public AbstractElement removeChild(AbstractElement... elements) {
        for (AbstractElement element : elements) {
            childs.remove(element);
            if (element.parent == this) element.parent = null;
        }
        return this;
    }

    /**
     * The live child list. Subclasses may return another, logical list instead.
     */
    public List<AbstractElement> getChilds() {
        return childs;
    }

    public List<AbstractElement> getChildren() {
        return getChilds();
    }

    /**
     * The root of the tree this element is in; itself when it has no parent.
     */
    public AbstractElement getUpperParent() {
        AbstractElement node = this;
        while (node.parent != null) node = node.parent;
        return node;
    }

    /**
     * The top-left corner, local (0, 0, 0), in the space of the root's parent. Rotation is
     * ignored.
     */
    public V3 getAbsolutePos() {
        V3 local = getAnchor().add(
                -scale.getX() * size.getX() * origin.getX(),
                -scale.getY() * size.getY() * origin.getY(),
                -scale.getZ() * size.getZ() * origin.getZ());
        if (parent == null) return local;
        return parent.getAbsolutePos().add(local.multiply(parent.getAbsoluteScale()));
    }

    /**
     * The product of this element's scale and every ancestor's.
     */
    public V3 getAbsoluteScale() {
        if (parent == null) return scale.clone();
        return parent.getAbsoluteScale().multiply(scale);
    }

    /**
     * The product of the ancestors' colour alpha multipliers. This element's own alpha and
     * multiplier are not included, and neither is the ancestors' alpha, so children of a
     * transparent layout stay visible.
     */
    public double getAbsoluteAlpha() {
        if (parent == null) return 1.0D;
        return parent.getAbsoluteAlpha() * parent.color.getAlphaMultiplier();
    }

    /**
     * Where local (0, 0, 0) of the origin point lands in the parent's space, before rotation and
     * scale.
     */
    private V3 getAnchor() {
        V3 anchor = pos.clone().add(offset).add(0.0D, 0.0D, renderLayer);
        if (parent != null) anchor.add(parent.size.clone().multiply(align));
        return anchor;
    }

    public void transformAndRender(AbstractElement parent, double partialTicks, double mouseX, double mouseY) {
        transformAndRender(parent, partialTicks, mouseX, mouseY, true);
    }

    /**
     * Draws this element and its children. parent is the element whose space the current GL
     * matrix is in (null for a root). mouseX and mouseY are in the space of the root's parent, the
     * same space as getAbsolutePos. isInteractive false keeps this subtree from being hovered.
     */
    public void transformAndRender(AbstractElement parent, double partialTicks, double mouseX, double mouseY,
                                   boolean isInteractive) {
        this.parent = parent;
        if (!enabled) {
            setHoverState(false);
            return;
        }
        for (Consumer<AbstractElement> listener : preTransformListeners) listener.accept(this);
        GL11.glPushMatrix();
        applyTransform();
        updateHoverState(mouseX, mouseY, isInteractive);
        preRender(partialTicks, mouseX, mouseY);
        render(partialTicks, mouseX, mouseY);
        postRender(partialTicks, mouseX, mouseY, isInteractive);
        GL11.glPopMatrix();
        for (Consumer<AbstractElement> listener : postTransformListeners) listener.accept(this);
    }

    /**
     * Multiplies the current GL matrix by this element's transform, from the parent's space to
     * this element's. It does not push or pop.
     */
    public void applyTransform() {
        V3 anchor = getAnchor();
        GL11.glTranslated(anchor.getX(), anchor.getY(), anchor.getZ());
        if (rotation.getX() != 0.0D) GL11.glRotated(rotation.getX(), 1.0D, 0.0D, 0.0D);
        if (rotation.getY() != 0.0D) GL11.glRotated(rotation.getY(), 0.0D, 1.0D, 0.0D);
        if (rotation.getZ() != 0.0D) GL11.glRotated(rotation.getZ(), 0.0D, 0.0D, 1.0D);
        GL11.glScaled(scale.getX(), scale.getY(), scale.getZ());
        GL11.glTranslated(-size.getX() * origin.getX(), -size.getY() * origin.getY(), -size.getZ() * origin.getZ());
    }

    /**
     * Per-frame update before render; nothing in the base.
     */
    public void preRender(double partialTicks, double mouseX, double mouseY) {
    }

    /**
     * Draws the element itself from (0, 0) to its size, in its own space.
     */
    public abstract void render(double partialTicks, double mouseX, double mouseY);

    /**
     * Draws the children, passing isInteractive on unchanged, then runs the post-render listeners.
     */
    public void postRender(double partialTicks, double mouseX, double mouseY, boolean isInteractive) {
        for (AbstractElement child : childs)
            child.transformAndRender(this, partialTicks, mouseX, mouseY, isInteractive);
        if (postRenderListeners != null)
            for (Consumer<AbstractElement> listener : postRenderListeners) listener.accept(this);
    }

    /**
     * Sets the GL colour to this element's colour, its alpha times the multiplier and the absolute
     * alpha, with blending on. Callers turn blending off once they have drawn.
     */
    public void applyColor() {
        Color color = this.color.clone();
        color.setAlphaMultiplier(color.getAlphaMultiplier() * getAbsoluteAlpha());
        color.apply();
    }

    /**
     * Works out and keeps the box this element covers in absolute space, joined with the boxes of
     * its enabled children.
     */
    public AxisAlignedBB updateAndGetBoundingBox() {
        V3 start = getAbsolutePos();
        V3 end = size.clone().multiply(getAbsoluteScale()).add(start);
        double minX = Math.min(start.getX(), end.getX()), maxX = Math.max(start.getX(), end.getX());
        double minY = Math.min(start.getY(), end.getY()), maxY = Math.max(start.getY(), end.getY());
        double minZ = Math.min(start.getZ(), end.getZ()), maxZ = Math.max(start.getZ(), end.getZ());
        for (AbstractElement child : childs) {
            if (!child.isEnabled()) continue;
            AxisAlignedBB box = child.updateAndGetBoundingBox();
            minX = Math.min(minX, box.getMinX());
            minY = Math.min(minY, box.getMinY());
            minZ = Math.min(minZ, box.getMinZ());
            maxX = Math.max(maxX, box.getMaxX());
            maxY = Math.max(maxY, box.getMaxY());
            maxZ = Math.max(maxZ, box.getMaxZ());
        }
        return boundingBox = AxisAlignedBB.of(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /**
     * Outlines the box last worked out by updateAndGetBoundingBox, only when debugging is on (see
     * DEBUG_BOUNDING_BOX). Expects the GL matrix to be the parent's space, as it is right after
     * this element's transformAndRender.
     */
    public void drawDebugBoundingBox() {
        if (!DEBUG_BOUNDING_BOX || boundingBox == null) return;
        V3 parentPos = parent == null ? new V3() : parent.getAbsolutePos();
        V3 parentScale = parent == null ? new V3(1.0D, 1.0D, 1.0D) : parent.getAbsoluteScale();
        if (parentScale.getX() == 0.0D || parentScale.getY() == 0.0D || parentScale.getZ() == 0.0D) return;

        AxisAlignedBB box = boundingBox;
        double[] xs = {box.getMinX(), box.getMaxX()};
        double[] ys = {box.getMinY(), box.getMaxY()};
        double[] zs = {box.getMinZ(), box.getMaxZ()};

        GL11.glPushMatrix();
        // From the parent's space back to absolute space.
        GL11.glScaled(1.0D / parentScale.getX(), 1.0D / parentScale.getY(), 1.0D / parentScale.getZ());
        GL11.glTranslated(-parentPos.getX(), -parentPos.getY(), -parentPos.getZ());
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glColor4d(1.0D, 1.0D, 1.0D, 1.0D);
        GL11.glBegin(GL11.GL_LINES);
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                GL11.glVertex3d(xs[0], ys[i], zs[j]);
                GL11.glVertex3d(xs[1], ys[i], zs[j]);
                GL11.glVertex3d(xs[i], ys[0], zs[j]);
                GL11.glVertex3d(xs[i], ys[1], zs[j]);
                GL11.glVertex3d(xs[i], ys[j], zs[0]);
                GL11.glVertex3d(xs[i], ys[j], zs[1]);
            }
        }
        GL11.glEnd();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glPopMatrix();
    }

    /**
     * Hovered when both this element and the caller's flag are interactive, the element is not
     * drawn in the world, and the mouse is over it.
     */
    public void updateHoverState(double mouseX, double mouseY, boolean isInteractive) {
        setHoverState(isInteractive && interactive && !is3dRender && getHover2d(mouseX, mouseY));
    }

    /**
     * Whether the mouse lies in [getAbsolutePos(), getAbsolutePos() + size * getAbsoluteScale()),
     * the area the element covers in the space of the root's parent.
     */
    public boolean getHover2d(double mouseX, double mouseY) {
        V3 start = getAbsolutePos();
        V3 end = size.clone().multiply(getAbsoluteScale()).add(start);
        return mouseX >= Math.min(start.getX(), end.getX()) && mouseX < Math.max(start.getX(), end.getX())
                && mouseY >= Math.min(start.getY(), end.getY()) && mouseY < Math.max(start.getY(), end.getY());
    }

    /**
     * Sets the hover state; the hover listeners run only when it changes.
     */
    public void setHoverState(boolean isHover) {
        if (this.isHover == isHover) return;
        this.isHover = isHover;
        for (BiConsumer<AbstractElement, Boolean> listener : hoverListeners) listener.accept(this, isHover);
    }

    public boolean isHover() {
        return isHover;
    }

    /**
     * True from a click this element took until the mouse button is released, wherever the mouse
     * goes meanwhile.
     */
    public boolean isPressed() {
        return pressed;
    }

    /**
     * Offers a click to the children, last drawn first, then takes it if this element is
     * interactive and hovered: it becomes pressed, runs the left-click listeners for button 0 and
     * takes the focus. Returns whether some element took the click. A disabled element and its
     * children take none.
     */
    public boolean mouseClick(int button) {
        if (!enabled) return false;
        Object[] children = childs.toArray();
        for (int i = children.length - 1; i >= 0; i--) {
            if (((AbstractElement) children[i]).mouseClick(button)) return true;
        }
        if (!interactive || !isHover) return false;
        pressed = true;
        if (button == 0)
            for (Consumer<AbstractElement> listener : leftClickListeners) listener.accept(this);
        Enginex.setFocusedElement(this);
        return true;
    }

    /**
     * Ends the pressed state of this element and all its children.
     */
    public void mouseRelease(int button) {
        pressed = false;
        for (AbstractElement child : childs) child.mouseRelease(button);
    }

    /**
     * Passes a wheel turn to the children, then runs this element's wheel listeners if it is
     * hovered. delta is as LWJGL reports it, 120 a notch, positive when turned away from the
     * user.
     */
    public void mouseWheel(int delta) {
        if (!enabled) return;
        for (AbstractElement child : childs) child.mouseWheel(delta);
        if (isHover)
            for (BiConsumer<AbstractElement, Integer> listener : mouseWheelListeners) listener.accept(this, delta);
    }

    /**
     * Runs the focus listeners; called by Enginex when the focus moves to or away from this
     * element.
     */
    public void setFocused(boolean focused) {
        for (BiConsumer<AbstractElement, Boolean> listener : focusedListeners) listener.accept(this, focused);
    }

    /**
     * A key pressed while this element has the focus; nothing in the base.
     */
    public void keyPress(int code) {
    }

    /**
     * Called 20 times a second by the screen; passed on to the children.
     */
    public void preTick() {
        for (AbstractElement child : childs) child.preTick();
    }

    public void postTick() {
        for (AbstractElement child : childs) child.postTick();
    }

    /**
     * Runs before each transform, so a layout can place its children first.
     */
    public void onPreTransform(Consumer<AbstractElement> listener) {
        preTransformListeners.add(listener);
    }

    public void onPostTransform(Consumer<AbstractElement> listener) {
        postTransformListeners.add(listener);
    }

    /**
     * Runs after the children are drawn, still in this element's space.
     */
    public void onPostRender(Consumer<AbstractElement> listener) {
        if (postRenderListeners == null) postRenderListeners = new CopyOnWriteArrayList<>();
        postRenderListeners.add(listener);
    }

    public void onHover(BiConsumer<AbstractElement, Boolean> listener) {
        hoverListeners.add(listener);
        interactive = true;
    }

    /**
     * Runs when button 0 goes down over the element.
     */
    public void onLeftClick(Consumer<AbstractElement> listener) {
        leftClickListeners.add(listener);
        interactive = true;
    }

    public void onMouseWheel(BiConsumer<AbstractElement, Integer> listener) {
        mouseWheelListeners.add(listener);
        interactive = true;
    }

    public void onFocused(BiConsumer<AbstractElement, Boolean> listener) {
        focusedListeners.add(listener);
        interactive = true;
    }

    /**
     * Reads "pos", "offset", "size", "origin", "align", "scale", "rotation" (see V3.parseFromJson;
     * origin and align may also name a Relative constant), "color" (see Color.parseFromJson),
     * "renderLayer", "enabled", "interactive" and "enableFrustumCulling". Each goes through its
     * setter, so overrides apply.
     */
    public void parseFromJson(JsonObject json) {
        if (json.has("pos")) setPos(V3.parseFromJson(json.get("pos")));
        if (json.has("offset")) setOffset(V3.parseFromJson(json.get("offset")));
        if (json.has("size")) setSize(V3.parseFromJson(json.get("size")));
        if (json.has("origin")) setOrigin(parseAnchorPoint(json.get("origin")));
        if (json.has("align")) setAlign(parseAnchorPoint(json.get("align")));
        if (json.has("scale")) setScale(V3.parseFromJson(json.get("scale")));
        if (json.has("rotation")) setRotation(V3.parseFromJson(json.get("rotation")));
        if (json.has("color")) setColor(Color.parseFromJson(json.get("color")));
        if (json.has("renderLayer")) setRenderLayer(json.get("renderLayer").getAsDouble());
        if (json.has("enabled")) setEnabled(json.get("enabled").getAsBoolean());
        if (json.has("interactive")) setInteractive(json.get("interactive").getAsBoolean());
        if (json.has("enableFrustumCulling")) enableFrustumCulling = json.get("enableFrustumCulling").getAsBoolean();
    }

    private static V3 parseAnchorPoint(JsonElement json) {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString())
            return Relative.valueOf(json.getAsString()).V3();
        return V3.parseFromJson(json);
    }

    /**
     * Copies this element's own properties into target through its setters, with every vector
     * and colour cloned, and returns target. Children and listeners are not copied.
     */
    public AbstractElement copy(AbstractElement target) {
        target.setPos(pos.clone())
                .setOffset(offset.clone())
                .setSize(size.clone())
                .setOrigin(origin.clone())
                .setAlign(align.clone())
                .setScale(scale.clone())
                .setRotation(rotation.clone())
                .setColor(color.clone())
                .setRenderLayer(renderLayer)
                .setEnabled(enabled)
                .setInteractive(interactive);
        target.enableFrustumCulling = enableFrustumCulling;
        return target;
    }

    /**
     * A new element of the same kind with this element's properties, as copy gives them.
     */
    @Override
    public abstract AbstractElement clone();
}
