package org.bukkit;

/** A Bukkit stand-in, handing on to BungeeCord's ChatColor. */
public class ChatColor {

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, text);
    }
}
