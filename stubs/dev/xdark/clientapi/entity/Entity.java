// Stand-in for a game entity: its position this tick and the tick before. Written from this
// project's call sites.
package dev.xdark.clientapi.entity;

public interface Entity {

    double getX();

    double getY();

    double getZ();

    double getPrevX();

    double getPrevY();

    double getPrevZ();
}
