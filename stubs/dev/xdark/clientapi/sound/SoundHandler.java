// Stand-in for the game client's sound player. Written from this project's call sites; the host
// prints one line per sound instead of playing it.
package dev.xdark.clientapi.sound;

public interface SoundHandler {

    void playSound(SoundRequest request);
}
