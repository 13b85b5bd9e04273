// Stand-in for a game client screen handler: draws the screen each frame. Written from this
// project's call sites (GuiScreen implements it).
package dev.xdark.clientapi.gui;

public interface ScreenDrawHandler {

    void drawScreen(Screen screen, int mouseX, int mouseY, float partialTicks);
}
