package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A Bukkit stand-in. */
public class PlayerCommandPreprocessEvent extends PlayerEvent {

    /**
     * This is final here, while Bukkit's event lets listeners change the message and cancel the
     * event.
     */
    private final String message;

    public PlayerCommandPreprocessEvent(Player player, String message) { super(player); this.message = message; }
    public String getMessage() { return message; }
}
