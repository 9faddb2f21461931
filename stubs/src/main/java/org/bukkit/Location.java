package org.bukkit;

/** A Bukkit stand-in: a point in the one world. */
public class Location {

    public final double x, y, z;

    public Location(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public Object getWorld() { return null; }
}
