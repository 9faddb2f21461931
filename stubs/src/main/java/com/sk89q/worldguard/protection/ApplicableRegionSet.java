package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;

/** A WorldGuard stand-in. */
public class ApplicableRegionSet extends ArrayList<ProtectedRegion> {
}
