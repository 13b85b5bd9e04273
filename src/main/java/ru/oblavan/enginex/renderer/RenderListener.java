/*
 * Callback interface with one onRender hook for render-time work.
 */
package ru.oblavan.enginex.renderer;

public interface RenderListener {
    void onRender();
}
