/*
 * Unlike Bukkit's, this extends PlayerEvent, not EntityDeathEvent, and has no drops or death
 * message.
 */
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/** A Bukkit stand-in. */
public class PlayerDeathEvent extends PlayerEvent {

    public PlayerDeathEvent(Player player) { super(player); }
    public Player getEntity() { return getPlayer(); }
}
