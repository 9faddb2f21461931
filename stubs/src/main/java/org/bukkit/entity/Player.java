package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.*;

import org.bukkit.Location;

/** A Bukkit stand-in; what the player is sent is printed. */
public class Player {

    private final String name;
    private final Location location;

    public Player(String name, Location location) { this.name = name; this.location = location; }
    public String getName() { return name; }
    public Location getLocation() { return location; }
    public Player spigot() { return this; }
    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
    /**
     * Only prints; Bukkit would set health, killing at zero.
     */
    public void setHealth(double health) { sendMessage("health " + health); }

    public void sendMessage(ChatMessageType type, BaseComponent... message) {
        System.out.println("[" + name + " " + type + "] " + TextComponent.toLegacyText(message));
    }
}
