package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldguard.protection.flags.*;

import java.util.*;

import org.bukkit.Location;

/** A WorldGuard stand-in: a box, low x y z then high x y z, with a pvp flag. */
public class ProtectedRegion {

    private final double[] box;
    private final Map<Flag<?>, Object> flags = new HashMap<>();

    public ProtectedRegion(String pvp, double... box) {
        this.box = box;
        flags.put(new StateFlag("pvp"), StateFlag.State.valueOf(pvp.toUpperCase()));
    }
    public Map<Flag<?>, Object> getFlags() { return flags; }

    public boolean contains(Location at) {
        return box[0] <= at.x && at.x <= box[3] && box[1] <= at.y && at.y <= box[4] && box[2] <= at.z && at.z <= box[5];
    }
}
