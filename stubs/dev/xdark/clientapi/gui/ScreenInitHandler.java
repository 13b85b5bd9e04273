// Stand-in for a game client screen handler: runs when the screen becomes the current one. Written
// from this project's call sites (GuiScreen implements it).
package dev.xdark.clientapi.gui;

public interface ScreenInitHandler {

    void init(Screen screen);
}
