/*
 * Drives the plug-in end to end through the Bukkit.main console: run writes the config, feeds
 * scripted lines on standard input and returns everything printed to players. Each script first
 * joins A at x 0 and B at x 2. Tests share the plugins/MoonPvPControl folder and replace System.in
 * and System.out, so they must not run concurrently.
 */
package ua.brirelia.moon.MoonPvPControl;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Bukkit;
import org.junit.Test;

public class PvPManagerTest {

    private static String run(int pvpTime, String... lines) throws Exception {
        final Path config = Files.createDirectories(Paths.get("plugins/MoonPvPControl")).resolve("config.yml");
        // Deleting first lets a pvpTime of 0 fall back to the bundled config, which
        // saveDefaultConfig then copies in.
        Files.deleteIfExists(config);
        if (pvpTime > 0) Files.write(config, ("pvp-time: " + pvpTime + "\nmessages: {pvp-start: start, pvp-end: end, deny-command: deny, pvp-leave: '{player} left'}\naction-bar: {format: '{progress} {time}', length: 4, color: a, color2: b, char: {full: '#', empty: '-'}}").getBytes());
        System.setIn(new ByteArrayInputStream(("join A 0 64 0\njoin B 2 64 0\n" + String.join("\n", lines)).getBytes()));
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        // Returns once input runs out; scheduled tasks advance only on wait lines, one tick per 50
        // ms, so 0.5 is 10 ticks.
        Bukkit.main(null);
        return out.toString("UTF-8");
    }

    @Test
    public void startWritesDefaultConfig() throws Exception {
        assertTrue(run(0, "hit A B", "wait 0.5").contains("§f15 с"));
    }

    @Test
    public void hitStartsCombatOnce() throws Exception {
        // A cancelled hit and a non-player damager start nothing; the first real hit notifies both
        // players, and the repeat hit sends nothing more.
        assertEquals("[A] start\n[B] start\n", run(2, "hit B A cancelled", "hit Zombie B", "hit A B", "hit B A"));
    }

    @Test
    public void worldGuardFirstRegionAtVictim() throws Exception {
        // Both players stand inside every box, so the first matching region's flag is expected to
        // decide; with regions off, combat still starts.
        assertEquals("", run(2, "region 1 0 0 3 99 0 deny", "region 1 0 0 3 99 0 allow", "hit A B"));
        assertNotEquals("", run(2, "region 1 0 0 3 99 0 allow", "region 1 0 0 3 99 0 deny", "region 0 0 0 0 99 0 deny", "hit A B"));
        assertNotEquals("", run(2, "region off", "hit A B"));
    }

    @Test
    public void actionBarCountsDown() throws Exception {
        // Twenty ticks into a 4-second combat, the 4-cell bar shows one full and three empty
        // cells, then 3.
        assertTrue(run(4, "hit A B", "wait 1").endsWith("[B ACTION_BAR] §a#§b--- 3\n"));
    }

    @Test
    public void combatEndsOnce() throws Exception {
        final String out = run(1, "hit A B", "wait 1.6", "cmd A /spawn", "wait 1");
        // Splitting into three parts means exactly two end messages, so the extra wait repeats
        // nothing.
        assertTrue(out.endsWith("[B] end\n[B ACTION_BAR] §f \ncmd A /spawn: ran\n") && out.split("end").length == 3);
    }

    @Test
    public void onlyExactExitpvpRunsInCombat() throws Exception {
        // Only /exitpvp, in any case and with no arguments, gets past the combat block.
        assertTrue(run(2, "cmd A /spawn", "hit A B", "cmd A /spawn", "cmd A /EXITPVP", "cmd A /exitpvp x").matches("(?s)cmd A /spawn: ran\n.*deny\ncmd A /spawn: cancelled\ncmd A /EXITPVP: ran\n.*x: cancelled\n"));
    }

    @Test
    public void pearlsCoolDownInCombat() throws Exception {
        assertTrue(run(2, "use A ENDER_PEARL", "hit A B", "use A ENDER_PEARL", "use A ENDER_PEARL", "use A GOLDEN_APPLE").matches("(?s).*: ran\n.*start\n.*: ran\n.*§6§l25§f.*: cancelled\nuse A GOLDEN_APPLE: ran\n"));
    }

    @Test
    public void deathEndsCombatQuietly() throws Exception {
        final String out = run(1, "hit A B", "die A", "cmd A /spawn", "wait 1.6");
        assertTrue(out.contains("cmd A /spawn: ran") && out.contains("[B] end") && !out.contains("[A] end"));
    }

    @Test
    public void leavingInCombatKills() throws Exception {
        assertEquals("", run(2, "quit B"));
        // setHealth is printed, and the leaver still gets the broadcast because the player is
        // removed only after the quit event.
        assertTrue(run(2, "hit A B", "quit A").endsWith("[A] health 0.0\n[A] A left\n[B] A left\n"));
    }
}
