package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.protection.managers.RegionManager;

/** A WorldGuard stand-in: one region manager for the one world. */
public class WorldGuardPlugin {

    public RegionManager regions = new RegionManager();

    public RegionManager getRegionManager(Object world) { return regions; }
}
