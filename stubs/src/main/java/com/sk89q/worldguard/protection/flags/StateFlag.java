package com.sk89q.worldguard.protection.flags;

/** A WorldGuard stand-in. */
public class StateFlag extends Flag<StateFlag.State> {

    public enum State { ALLOW, DENY }

    public StateFlag(String name) { super(name); }
}
