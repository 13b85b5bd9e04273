// Stand-in for a game client screen handler: runs 20 times a second while the screen is open.
// Written from this project's call sites (GuiScreen implements it).
package dev.xdark.clientapi.gui;

public interface ScreenUpdateHandler {

    void update(Screen screen);
}
