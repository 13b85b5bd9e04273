// Stand-in for the game client's tooltip detail flag. Written from this project's call sites.
package dev.xdark.clientapi.item;

public enum TooltipFlag {
    NORMAL
}
