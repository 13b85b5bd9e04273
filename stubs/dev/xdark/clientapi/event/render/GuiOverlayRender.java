// Stand-in for a game client render event: the HUD pass, fired each frame before the current
// screen is drawn. Written from this project's call sites and the project's contract;
// host.Launcher fires it.
package dev.xdark.clientapi.event.render;

import dev.xdark.clientapi.event.EventBus;

public final class GuiOverlayRender {

    public static final EventBus<GuiOverlayRender> BUS = new EventBus<>();

    public GuiOverlayRender() {
    }
}
