// Stand-in for the game client's world renderer. Written from this project's call sites.
package dev.xdark.clientapi.render;

import dev.xdark.clientapi.renderer.culling.Camera;

public interface EntityRenderer {

    Camera getCamera();

    /** The stand-in has no lightmap, so this does nothing. */
    void disableLightmap();

    /** The stand-in has no lightmap, so this does nothing. */
    void enableLightmap();
}
