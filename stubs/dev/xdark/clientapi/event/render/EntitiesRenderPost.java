// Stand-in for a game client render event: the world pass, fired each frame with the perspective
// camera, before the 2D passes. Written from this project's call sites and the project's contract;
// host.Launcher fires it.
package dev.xdark.clientapi.event.render;

import dev.xdark.clientapi.event.EventBus;

public final class EntitiesRenderPost {

    public static final EventBus<EntitiesRenderPost> BUS = new EventBus<>();

    public EntitiesRenderPost() {
    }
}
