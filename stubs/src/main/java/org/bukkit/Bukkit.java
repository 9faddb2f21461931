package org.bukkit;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** A stand-in Minecraft server, its scheduler and plug-in manager; main is its console. */
public class Bukkit {

    private static Bukkit server;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, WorldGuardPlugin> plugins = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private long tick;

    public static Bukkit getScheduler() { return server; }
    public static Bukkit getPluginManager() { return server; }
    public static Collection<Player> getOnlinePlayers() { return server.players.values(); }
    public Object getPlugin(String name) { return plugins.get(name); }

    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        final long start = tick + delay;
        tasks.add(() -> {
            if (tick >= start && (tick - start) % period == 0) task.run();
        });
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

    /**
     * Handlers run in registration order, ignoring priority; Bukkit runs them by EventPriority.
     */
    private <T extends PlayerEvent> T call(T event) throws Exception {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && !(method.getAnnotation(EventHandler.class).ignoreCancelled() && event.isCancelled()) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
            }
        }
        return event;
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(System.out, true, "UTF-8"));
        server = new Bukkit();
        final Map<String, String> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        final JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main")).getDeclaredConstructor().newInstance();
        plugin.file = java.nio.file.Paths.get("plugins", description.get("name"), "config.yml");
        plugin.onEnable();
        final Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) server.play(in.nextLine());
    }

    private void play(String line) throws Exception {
        final String[] word = line.split(" ");
        final Player player = players.get(word[1]);
        PlayerEvent shown = null;
        if (word[0].equals("join")) players.put(word[1], new Player(word[1], new Location(Double.parseDouble(word[2]), Double.parseDouble(word[3]), Double.parseDouble(word[4]))));
        if (word[0].equals("hit")) call(new EntityDamageByEntityEvent(player == null ? word[1] : player, players.get(word[2]), word.length > 3));
        if (word[0].equals("cmd")) shown = call(new PlayerCommandPreprocessEvent(player, line.split(" ", 3)[2]));
        if (word[0].equals("use")) shown = call(new PlayerInteractEvent(player, Material.valueOf(word[2])));
        if (word[0].equals("die")) call(new PlayerDeathEvent(player));
        if (word[0].equals("quit")) {
            call(new PlayerQuitEvent(player));
            players.remove(word[1]);
        }
        if (word[0].equals("wait")) {
            for (long end = tick + Math.round(Double.parseDouble(word[1]) * 20); tick < end; ) {
                Thread.sleep(50);
                tick++;
                tasks.forEach(Runnable::run);
            }
        }
        if (word[0].equals("region")) {
            final WorldGuardPlugin worldGuard = plugins.computeIfAbsent("WorldGuard", name -> new WorldGuardPlugin());
            if (word[1].equals("off")) worldGuard.regions = null;
            else worldGuard.regions.add(new ProtectedRegion(word[7], Arrays.stream(word, 1, 7).mapToDouble(Double::parseDouble).toArray()));
        }
        if (shown != null) System.out.println(line + (shown.isCancelled() ? ": cancelled" : ": ran"));
    }
}
