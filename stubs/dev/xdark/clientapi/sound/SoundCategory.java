// Stand-in for the game client's sound categories. Written from this project's call sites.
package dev.xdark.clientapi.sound;

public enum SoundCategory {
    MASTER
}
