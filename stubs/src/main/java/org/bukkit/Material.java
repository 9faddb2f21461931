package org.bukkit;

/** A Bukkit stand-in. */
public enum Material { ENDER_PEARL, GOLDEN_APPLE }
