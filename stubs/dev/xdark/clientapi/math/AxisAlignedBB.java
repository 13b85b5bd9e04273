// Stand-in for an axis-aligned box in world space. Written from this project's call sites plus the
// contract's implied factory and getters.
package dev.xdark.clientapi.math;

public final class AxisAlignedBB {

    private final double minX, minY, minZ, maxX, maxY, maxZ;

    private AxisAlignedBB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    /** The corners may come in any order; each axis is sorted so that min is not above max. */
    public static AxisAlignedBB of(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return new AxisAlignedBB(Math.min(minX, maxX), Math.min(minY, maxY), Math.min(minZ, maxZ),
                Math.max(minX, maxX), Math.max(minY, maxY), Math.max(minZ, maxZ));
    }

    /** A new box grown by the given amounts on both sides of each axis. */
    public AxisAlignedBB expand(double x, double y, double z) {
        return of(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z);
    }

    public double getMinX() {
        return minX;
    }

    public double getMinY() {
        return minY;
    }

    public double getMinZ() {
        return minZ;
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMaxY() {
        return maxY;
    }

    public double getMaxZ() {
        return maxZ;
    }

    @Override
    public String toString() {
        return "box[" + minX + ", " + minY + ", " + minZ + " -> " + maxX + ", " + maxY + ", " + maxZ + "]";
    }
}
