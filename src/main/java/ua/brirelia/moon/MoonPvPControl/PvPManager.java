/*
 * Tags players who fight each other as a Bukkit listener. Each player-on-player hit in a spot that
 * WorldGuard does not deny stamps both players with the current time and adds them to a tagged
 * list. A task repeating every 10 ticks shows a config-driven progress bar while the tag is live;
 * once it lapses, the task sends the end message and unlists the player. While tagged, commands
 * other than /exitpvp are blocked and ender pearls are held to one use per 25 seconds. Dying
 * clears the tag, and quitting while tagged kills the player and tells everyone.
 */
package ua.brirelia.moon.MoonPvPControl;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PvPManager implements Listener {

    /**
     * Millisecond time of each player's latest PvP hit; a tag is live while this plus pvpTime
     * seconds is still in the future.
     */
    private Map<Player, Long> lastPlayerPvP = new HashMap<>();
    /**
     * Players announced as in combat; it outlives the timestamp window until the timer task sees
     * the expiry, which is what makes the end message fire once.
     */
    private List<Player> playersInPvp = new ArrayList<>();
    /**
     * Tag length in seconds.
     */
    private int pvpTime = 0;

    private Core core;
    private HashMap<Player,Long> appleCooldown = new HashMap<>();
    /**
     * Time of each player's last allowed pearl use while tagged.
     */
    private HashMap<Player,Long> pearlCooldown = new HashMap<>();

    
    public PvPManager(int pvpTime, Core core) {
        this.pvpTime = pvpTime;
        this.core = core;
        // Scheduling from the constructor means every PvPManager instance starts its own repeating
        // task.
        setUp();
    }

    public void setUp() {
        // A delay and period of 10 ticks refreshes the bar about twice a second at 20 ticks per
        // second.
        Bukkit.getScheduler().runTaskTimer(core, () -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (playerInPvp(player)) {
                    player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(progressBar(player)));
                } else if (playersInPvp.contains(player)) {
                    player.sendMessage(toColorMsg("messages.pvp-end"));
                    player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(" "));
                    playersInPvp.remove(player);
                }
            }
        }, 10, 10);
    }

    /**
     * With pvpTime 15 and a hit at 100000 ms, this is true while now is below 115000.
     */
    private boolean playerInPvp(Player player) {
        if (lastPlayerPvP.containsKey(player) && lastPlayerPvP.get(player) + pvpTime * 1000 > System.currentTimeMillis()) {
            return true;
        }
        return false;
    }

    /**
     * Returns false only when the first applicable region itself has a "pvp" flag set to DENY. No
     * WorldGuard, no region manager, no region set or no region counts as PvP allowed.
     */
    private boolean isPvpAllowed(Location location) {
        final WorldGuardPlugin worldGuard = Core.getWorldGuard();

        if (worldGuard == null) return true;

        final RegionManager regions = worldGuard.getRegionManager(location.getWorld());
        if (regions == null) return true;
        ApplicableRegionSet set = regions.getApplicableRegions(location);
        ProtectedRegion region = null;

        if (set == null) return true;

        // Only the first applicable region is checked
        for (ProtectedRegion applicableRegion : set) {
            region = applicableRegion;
            break;
        }

        if (region == null) return true;

        Map<Flag<?>, Object> flags = region.getFlags();

        for (Flag<?> flag : flags.keySet()) {
            if (!flag.getName().equals("pvp")) continue;
            if (flags.get(flag) == StateFlag.State.DENY) {
                return false;
            }
        }

        return true;
    }

    /**
     * Blocking goes by the list, not the timestamp, so a player stays blocked until the timer task
     * unlists them. The match covers the whole message, so /exitpvp with arguments is also
     * blocked.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onCommand(PlayerCommandPreprocessEvent e) {
        if (playersInPvp.contains(e.getPlayer())) {
            if (!e.getMessage().equalsIgnoreCase("/exitpvp")) {
                e.setCancelled(true);
                e.getPlayer().sendMessage(toColorMsg("messages.deny-command"));
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPvP(EntityDamageByEntityEvent e) {
        if (!(e.getDamager() instanceof Player) || !(e.getEntity() instanceof Player)) return;
        // Only the victim's location is checked against regions.
        if (!isPvpAllowed(e.getEntity().getLocation())) return;
        Player damager = (Player) e.getDamager();
        Player player = (Player) e.getEntity();
        // Start messages go out before the timestamps are refreshed, so only players whose tag is
        // absent or lapsed get one.
        if (!playerInPvp(damager)) {
            damager.sendMessage(toColorMsg("messages.pvp-start"));
        }
        if (!playerInPvp(player)) {
            player.sendMessage(toColorMsg("messages.pvp-start"));
        }
        // Every hit restarts the full window for both players.
        lastPlayerPvP.put(damager, System.currentTimeMillis());
        lastPlayerPvP.put(player, System.currentTimeMillis());
        if (!playersInPvp.contains(damager)) playersInPvp.add(damager);
        if (!playersInPvp.contains(player)) playersInPvp.add(player);
    }

    @EventHandler
    public void onPlayerInteract(final PlayerInteractEvent e) {

        final int cooldown = 25;
        final String cooldownMessage = "§6§l[!] §fПерлы будут доступны через: §6§l%time%§f секунд.";

        // Pearl uses outside combat are neither tracked nor limited, but stamps from earlier
        // combat stay in the map.
        if (!playerInPvp(e.getPlayer())) return;

        if (e.getMaterial() == Material.ENDER_PEARL) {
            // The first tracked pearl use is allowed and starts the cooldown.
            if (!pearlCooldown.containsKey(e.getPlayer())) {
                pearlCooldown.put(e.getPlayer(), System.currentTimeMillis());
                return;
            } else {
                long elapsed = System.currentTimeMillis() - pearlCooldown.get(e.getPlayer());

                // Uses up to 25000 ms after the stamp, inclusive, are cancelled.
                if (elapsed <= cooldown * 1000L) {
                    e.setCancelled(true);
                    // Seconds are truncated: elapsed 3400 shows 25 - 3 = 22.
                    sendMessage(cooldownMessage.replace("%time%", String.valueOf(cooldown - elapsed / 1000L)), e.getPlayer());
                } else {
                    // Once the cooldown has passed the use is allowed and the clock restarts.
                    pearlCooldown.put(e.getPlayer(), System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * An empty message sends nothing.
     */
    public void sendMessage(String message, Player p) {
        if (!(message.isEmpty())) {
            p.sendMessage(translate(message));
        }
    }

    private static Pattern pattern = Pattern.compile("%nl%");
    /**
     * Each %nl% becomes a newline before & colour codes are converted.
     */
    public String translate(String msg) {
        return ChatColor.translateAlternateColorCodes('&', pattern.matcher(msg).replaceAll("\n"));
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        Player ePlayer = e.getEntity();
        // A lapsed tag is left for the timer task to clear and announce.
        if (!playerInPvp(ePlayer)) return;
        if (!playersInPvp.contains(ePlayer)) return;
        playersInPvp.remove(ePlayer);
        lastPlayerPvP.remove(ePlayer);
    }

    @EventHandler
    public void onLeave(PlayerQuitEvent e) {
        Player ePlayer = e.getPlayer();
        // The pearl cooldown is dropped on every quit.
        pearlCooldown.remove(ePlayer);
        // No live tag: just remove the player from both collections.
        if (!playerInPvp(ePlayer)) {
            playersInPvp.remove(ePlayer);
            lastPlayerPvP.remove(ePlayer);
            return;
        }
        if (!playersInPvp.contains(ePlayer)) return;
        // A player quitting while tagged is killed, and the pvp-leave message with {player}
        // replaced by their name goes to every online player.
        ePlayer.setHealth(0);
        for (Player player : Bukkit.getOnlinePlayers()) {
            player.sendMessage(toColorMsg("messages.pvp-leave").replace("{player}", ePlayer.getName()));
        }
        playersInPvp.remove(ePlayer);
        lastPlayerPvP.remove(ePlayer);
    }

    /**
     * The elapsed share of the tag, scaled to the configured length and rounded half up, gives the
     * count of full characters; the rest are empty. With length 20, pvpTime 10 and 3500 ms passed,
     * progress is 0.35, giving 7 full and 13 empty, and {time} shows 10 - 3 = 7.
     */
    public String progressBar(Player player) {
        if (!playerInPvp(player)) {
            return "";
        }
        final ConfigurationSection options = core.getConfig().getConfigurationSection("action-bar");
        final String format = options.getString("format");
        // playerInPvp above ensures the key exists, so this unboxes a real value.
        final long time = lastPlayerPvP.get(player);
        final long passTime = System.currentTimeMillis() - time;
        final float progress = (float) passTime / (pvpTime * 1000);
        final int repeat = new BigDecimal(options.getInt("length") * progress).setScale(0, RoundingMode.HALF_UP).intValue();
        // color and color2 are appended to a section sign, so each holds a single colour code
        // character.
        final String bar = "§" + options.getString("color") + StringUtils.repeat(options.getString("char.full"), repeat) + "§" + options.getString("color2") + StringUtils.repeat(options.getString("char.empty"), options.getInt("length") - repeat);
        return toColor(format.replace("{progress}", bar).replace("{time}", (pvpTime - passTime / 1000) + ""));
    }

    private String toColor(String in) {
        return ChatColor.translateAlternateColorCodes('&', in);
    }

    /**
     * part is a config path; its string value is colour-translated.
     */
    private String toColorMsg(String part) {
        return toColor(core.getConfig().getString(part));
    }
}
