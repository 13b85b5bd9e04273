// Stand-in for a game client render event: fired once at the start of every frame, before anything
// is drawn. Written from this project's call sites and the project's contract; host.Launcher fires
// it.
package dev.xdark.clientapi.event.render;

import dev.xdark.clientapi.event.EventBus;

public final class RenderTickPre {

    public static final EventBus<RenderTickPre> BUS = new EventBus<>();

    public RenderTickPre() {
    }
}
