package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;
import java.util.stream.Collectors;

import org.bukkit.Location;

/** A WorldGuard stand-in. */
public class RegionManager extends ArrayList<ProtectedRegion> {

    /**
     * Keeps insertion order; WorldGuard's set is priority-sorted.
     */
    public ApplicableRegionSet getApplicableRegions(Location location) {
        return stream().filter(region -> region.contains(location)).collect(Collectors.toCollection(ApplicableRegionSet::new));
    }
}
