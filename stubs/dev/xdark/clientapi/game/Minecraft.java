// Stand-in for the game client object (window, screens, client thread, player). Written from this
// project's call sites plus the contract's implied members; the implementation is host.Game.
package dev.xdark.clientapi.game;

import dev.xdark.clientapi.entity.Entity;
import dev.xdark.clientapi.entity.EntityPlayerSP;
import dev.xdark.clientapi.gui.Screen;
import dev.xdark.clientapi.render.EntityRenderer;

public interface Minecraft {

    /** Window width in pixels. */
    int getDisplayWidth();

    /** Window height in pixels. */
    int getDisplayHeight();

    /**
     * Closes the current screen (its close handler), then makes the given one current and runs its
     * init and resize handlers. null only closes.
     */
    void displayScreen(Screen screen);

    /** The screen last passed to displayScreen, null when none is open. */
    Screen getCurrentScreen();

    EntityRenderer getEntityRenderer();

    Entity getRenderViewEntity();

    EntityPlayerSP getPlayer();

    /** Fraction of the current game tick (20 ticks a second) that has passed, 0 to 1. */
    float getRenderPartialTicks();

    /** Queues the task; it runs on the client thread at the start of the next frame. */
    void execute(Runnable task);

    void openUrl(String url);
}
