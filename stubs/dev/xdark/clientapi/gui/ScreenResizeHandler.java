// Stand-in for a game client screen handler: runs after init and when the window size changes.
// Written from this project's call sites (GuiScreen implements it).
package dev.xdark.clientapi.gui;

import dev.xdark.clientapi.game.Minecraft;

public interface ScreenResizeHandler {

    void resize(Screen screen, Minecraft mc, int width, int height);
}
