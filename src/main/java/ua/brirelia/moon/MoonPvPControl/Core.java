/*
 * On enable, ensures config.yml exists, then registers a PvPManager listener given the integer
 * pvp-time setting; getWorldGuard looks up the WorldGuard plugin by name.
 */
package ua.brirelia.moon.MoonPvPControl;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin {

    @Override
    public void onEnable() {
        saveDefaultConfig();
        Bukkit.getPluginManager().registerEvents(new PvPManager(getConfig().getInt("pvp-time"), this), this);
    }

    public static WorldGuardPlugin getWorldGuard() {
        // Gives null when no plugin named WorldGuard is loaded, since the cast of null is null.
        return (WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard");
    }
}
