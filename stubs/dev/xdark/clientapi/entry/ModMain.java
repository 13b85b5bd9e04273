// Stand-in for the game client's mod entry point: how a mod is handed the ClientApi. The launcher
// (host.Launcher) builds the mod class through its no-arg constructor and calls load on the
// client thread.
package dev.xdark.clientapi.entry;

import dev.xdark.clientapi.ClientApi;

public interface ModMain {

    void load(ClientApi api);
}
