package com.sk89q.worldguard.protection.flags;

/** A WorldGuard stand-in. */
public class Flag<T> {

    private final String name;

    /**
     * Constructible directly here; WorldGuard's Flag is abstract.
     */
    public Flag(String name) { this.name = name; }
    public String getName() { return name; }
}
