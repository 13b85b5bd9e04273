// Stand-in for the game client's event listener token: identifies who registered a handler.
// Written from this project's call sites and the project's contract.
package dev.xdark.clientapi.event;

public final class Listener {

    public Listener() {
    }
}
