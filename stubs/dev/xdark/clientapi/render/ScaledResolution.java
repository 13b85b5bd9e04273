// Stand-in for the game client's GUI resolution: window pixels divided by the GUI scale factor.
// Written from this project's call sites; the implementation is host.Resolution.
package dev.xdark.clientapi.render;

public interface ScaledResolution {

    int getScaleFactor();

    int getScaledHeight();

    double getScaledWidth_double();

    double getScaledHeight_double();
}
