package ru.oblavan.enginex.renderer;

/**
 * Base of the render handlers. Each handler registers itself on its host event and runs onRender
 * once per pass, starting with this shared step.
 */
public abstract class AbstractRenderHandler {

    /**
     * The shared first step of every pass; the base has nothing of its own to draw.
     */
    protected void onRender() { }

}
