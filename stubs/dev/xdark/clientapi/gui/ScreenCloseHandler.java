// Stand-in for a game client screen handler: runs when the screen stops being the current one.
// Written from this project's call sites (GuiScreen implements it).
package dev.xdark.clientapi.gui;

public interface ScreenCloseHandler {

    void close(Screen screen);
}
