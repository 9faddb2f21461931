package org.bukkit.event;

/** A Bukkit stand-in. */
public enum EventPriority { NORMAL, HIGHEST }
