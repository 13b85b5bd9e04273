// Stand-in for the game client's culling camera. Written from this project's call sites; the
// implementation is in host.Game.
package dev.xdark.clientapi.renderer.culling;

import dev.xdark.clientapi.math.AxisAlignedBB;

public interface Camera {

    /** Whether any part of the box (world coordinates) may be seen from the camera. */
    boolean isBoundingBoxInFrustum(AxisAlignedBB box);
}
