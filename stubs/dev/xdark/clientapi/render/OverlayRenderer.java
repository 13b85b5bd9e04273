// Stand-in for the game client's HUD helper. Written from this project's call sites; the host
// draws player heads as blank placeholder squares.
package dev.xdark.clientapi.render;

import com.mojang.authlib.GameProfile;

public interface OverlayRenderer {

    void drawPlayerHead(int x, int y, int width, int height, GameProfile profile);
}
