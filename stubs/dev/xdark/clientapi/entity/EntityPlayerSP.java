// Stand-in for the local player entity. Written from this project's call sites.
package dev.xdark.clientapi.entity;

public interface EntityPlayerSP extends Entity {
}
