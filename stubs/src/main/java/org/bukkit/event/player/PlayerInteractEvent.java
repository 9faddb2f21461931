package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/** A Bukkit stand-in. */
public class PlayerInteractEvent extends PlayerEvent {

    private final Material material;

    public PlayerInteractEvent(Player player, Material material) { super(player); this.material = material; }
    /**
     * Bukkit's returns AIR when no item is held, while this returns whatever was passed, even
     * null.
     */
    public Material getMaterial() { return material; }
}
