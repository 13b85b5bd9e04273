// Stand-in for a game client screen handler: receives each key press (LWJGL 2 key codes; 1 is
// Escape). Written from this project's call sites (GuiScreen implements it).
package dev.xdark.clientapi.gui;

public interface ScreenKeyTypedHandler {

    void keyTyped(Screen screen, char character, int code);
}
