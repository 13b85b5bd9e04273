// Stand-in for a game client render event: fired each frame after the current screen is drawn.
// Written from this project's call sites and the project's contract; host.Launcher fires it.
package dev.xdark.clientapi.event.render;

import dev.xdark.clientapi.event.EventBus;

public final class PostOverlayRender {

    public static final EventBus<PostOverlayRender> BUS = new EventBus<>();

    public PostOverlayRender() {
    }
}
