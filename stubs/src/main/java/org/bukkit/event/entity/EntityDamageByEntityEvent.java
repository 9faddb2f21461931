package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/** A Bukkit stand-in. */
public class EntityDamageByEntityEvent extends PlayerEvent {

    private final Object damager;

    public EntityDamageByEntityEvent(Object damager, Player entity, boolean cancelled) { super(entity); this.damager = damager; setCancelled(cancelled); }
    public Object getDamager() { return damager; }
    /**
     * Player here; Bukkit returns any Entity.
     */
    public Player getEntity() { return getPlayer(); }
}
