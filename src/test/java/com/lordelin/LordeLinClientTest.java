/*
 * Runs end-to-end tests of the mod through one ExampleHost, built once for the class in a
 * temporary game folder and fed text commands as a player would give them. Each test then reads
 * the session statistics, the live config, the saved config file, the open screen, or captured
 * standard output. Before each test, a respawn followed by a join closes any leftover screen and
 * starts a new session, so the counts begin at zero. HUD drawing and chat lines are compared as
 * printed text, which output captures.
 */
package com.lordelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordelin.config.ConfigManager;
import com.lordelin.gui.BlockPickerScreen;
import com.lordelin.gui.SettingsScreen;
import com.lordelin.session.SessionManager;
import com.lordelin.session.StatisticsManager;

import example.ExampleHost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1308;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3966;
import net.minecraft.class_310;
import net.minecraft.class_410;
import net.minecraft.class_437;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test a job, each run through the example host as a player would, with the mod started from
 * its fabric.mod.json.
 */
class LordeLinClientTest {

    @TempDir
    static Path gameDir;
    static ExampleHost host;
    /**
     * These fields are fetched when the test object is built, before freshSession runs its join.
     * The assertions therefore only see the new session's counts if the join resets these same
     * objects.
     */
    final SessionManager session = SessionManager.getInstance();
    final StatisticsManager stats = session.getStatistics();

    @BeforeAll
    static void start() throws Exception {
        host = new ExampleHost(gameDir);
    }

    @BeforeEach
    void freshSession() {
        // Respawn closes any screen an earlier test left open, such as the death screen. Join then
        // starts the session from zero.
        host.run("respawn", "join");
    }

    /**
     * Captures everything the host prints while running one command. The previous System.out is
     * restored in finally, so a failing command cannot leave the stream redirected for later
     * tests.
     */
    static String output(String command) {
        PrintStream old = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush means every print is already in the buffer when it is decoded with the same
        // UTF-8 charset.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            host.run(command);
        } finally {
            System.setOut(old);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    /**
     * Returns the screen open on the client, or null when none is open; the host's own screen
     * lookup checks the same field.
     */
    static class_437 screen() {
        return class_310.method_1551().field_1755;
    }

    /**
     * Reads the file at the path the tests expect ConfigManager to write. It is pretty-printed
     * JSON, which is why the assertions look for a key, a colon and a space before the value.
     */
    static String savedConfig() throws IOException {
        return Files.readString(gameDir.resolve("config/mining-session.json"));
    }

    @Test
    void startLoadsTheConfigAndSeedsTheOres() throws IOException {
        // Building the host starts the mod, which is expected to have loaded the config already. A
        // first load into an empty game folder seeds the ores and saves at once, so the file lists
        // them.
        assertTrue(ConfigManager.get().trackedBlocksSeeded);
        assertTrue(savedConfig().contains("\"minecraft:diamond_ore\""));
    }

    @Test
    void hudShowsEveryLineInEnglish() {
        // Coal ore is one of the seeded tracked blocks, so breaking it is expected to add both to
        // the broken count and to its own per-block row.
        host.run("set 5 63 5 minecraft:coal_ore", "break 5 63 5");
        String hud = output("render");
        // The time is matched only up to the tens of seconds, "00:00:0", so the line passes for
        // any elapsed time under ten seconds.
        for (String line : List.of("Mining Session", "Time: 00:00:0", "Blocks broken: 1", "Blocks placed: 0",
                "Coal Ore: 1", "Mob kills: 0", "Deaths: 0", "Distance: 0.0 m")) {
            assertTrue(hud.contains(line), line);
        }
        // The tracked-block row is also expected to draw its item, printed as a line that starts
        // with "item" and ends with the block id.
        assertTrue(hud.lines().anyMatch(line -> line.startsWith("item ") && line.endsWith(" minecraft:coal_ore")));
    }

    @Test
    void blockBreaksCountAndTrackedBlocksCountPerBlock() {
        // The second break is at 1 62 1, which was never set. It adds to the broken total but
        // gives no per-block count, so the tracker holds 1 for iron ore against 2 broken.
        host.run("set 1 63 1 minecraft:iron_ore", "break 1 63 1", "break 1 62 1");
        assertEquals(2, stats.getBlocksBroken());
        assertEquals(1, session.getBlockTracker().getCount(class_2960.method_60655("minecraft", "iron_ore")));
    }

    @Test
    void aBlockUsedOntoAnEmptySpotCountsAsPlaced() {
        // The placement only shows up on the third tick after the use: after two ticks the count
        // is still 0, and the next tick makes it 1.
        host.run("set 2 70 2 minecraft:stone", "use 2 70 2 up minecraft:dirt", "tick 2");
        assertEquals(0, stats.getBlocksPlaced());
        host.run("tick");
        assertEquals(1, stats.getBlocksPlaced());
    }

    @Test
    void aMobAttackedThenDeadCountsAsAKill() {
        host.run("attack zombie", "kill zombie", "tick", "tick");
        assertEquals(1, stats.getMobKills());
        // In singleplayer the integrated server fires the callback too, with its own copy of the mob.
        class_1308 serverCopy = new class_1308();
        // This world is built with false where the host's world uses true. The test expects the
        // mod to leave a hit made in it out of the kill count.
        AttackEntityCallback.EVENT.invoker().interact(new class_746(), new class_1937(false), class_1268.MAIN_HAND, serverCopy, new class_3966(serverCopy));
        serverCopy.kill();
        host.run("tick");
        assertEquals(1, stats.getMobKills());
    }

    @Test
    void theDeathScreenCountsADeath() {
        // Opening the death screen and running one tick is enough for the death to count.
        host.run("die", "tick");
        assertEquals(1, stats.getDeaths());
    }

    @Test
    void smallMovesAddUpToTheDistance() {
        // Moving from 0 64 0 to 3 64 4 is 5 m, and the climb to y 65 adds 1 m. The expected 6.0
        // shows that vertical movement counts toward the distance.
        host.run("move 0 64 0", "tick", "move 3 64 4", "tick", "move 3 65 4", "tick");
        assertEquals(6.0, stats.getDistanceWalkedMeters(), 1e-9);
    }

    @Test
    void joiningAWorldStartsAFreshSession() throws InterruptedException {
        host.run("break 3 63 3", "die", "tick");
        long started = session.getSessionStartMillis();
        // The sleep makes sure the clock has moved, so the new session's start time can be
        // strictly later than the old one.
        Thread.sleep(5);
        host.run("join");
        assertEquals(0, stats.getBlocksBroken());
        assertEquals(0, stats.getDeaths());
        assertTrue(session.getSessionStartMillis() > started);
    }

    @Test
    void f8TogglesTheHudAndSavesTheChoice() throws IOException {
        // Each key press is followed by a tick, which is where the tests expect the mod to act on
        // it.
        host.run("key F8", "tick");
        assertFalse(ConfigManager.get().hudVisible);
        assertTrue(savedConfig().contains("\"hudVisible\": false"));
        // A hidden HUD is expected to print nothing at all when rendered.
        assertEquals("", output("render"));
        host.run("key F8", "tick");
        assertTrue(ConfigManager.get().hudVisible);
    }

    @Test
    void f10ResetsTheSessionOnlyOnYes() {
        host.run("break 4 63 4", "key F10", "tick");
        assertTrue(screen() instanceof class_410);
        // F10 opens a confirm screen. A click at 300 140 is expected to close it and keep the
        // counts, while a click at 100 140 closes it and resets them.
        host.run("click 300 140");
        assertNull(screen());
        assertEquals(1, stats.getBlocksBroken());
        host.run("key F10", "tick", "click 100 140");
        assertNull(screen());
        assertEquals(0, stats.getBlocksBroken());
    }

    @Test
    void f7ExportsTheSessionAndSaysSoInChat() throws IOException {
        host.run("set 6 63 6 minecraft:gold_ore", "break 6 63 6", "key F7");
        String chat = output("tick");
        List<Path> files;
        // Files.list is closed by try-with-resources. Exactly one file is expected because this is
        // the only test in the class that exports into the shared game folder.
        try (Stream<Path> list = Files.list(gameDir.resolve("mining-session"))) {
            files = list.toList();
        }
        assertEquals(1, files.size());
        JsonObject exported = JsonParser.parseString(Files.readString(files.get(0))).getAsJsonObject();
        assertEquals(1, exported.get("blocksBroken").getAsInt());
        assertEquals(1, exported.getAsJsonObject("ores").get("minecraft:gold_ore").getAsInt());
        assertTrue(chat.contains("[chat] Mining session exported"));
        // The chat is expected to name the exported file by its file name alone.
        assertTrue(chat.contains("[chat] " + files.get(0).getFileName()));
    }

    @Test
    void f7ReportsAnExportFolderThatCannotBeMadeInChat() throws IOException {
        // A plain file sitting where the export folder would go makes creating the folder fail.
        // The loader points at it only for this test and is restored in finally, so later tests
        // save to the shared folder again.
        Path blocked = Files.createDirectories(gameDir.resolve("blocked"));
        Files.writeString(blocked.resolve("mining-session"), "a plain file");
        FabricLoader.getInstance().setGameDir(blocked);
        try {
            host.run("key F7");
            assertTrue(output("tick").contains("[chat] Mining session export failed: "));
        } finally {
            FabricLoader.getInstance().setGameDir(gameDir);
        }
    }

    @Test
    void f9SettingsChangeTheHudAndDoneSavesAndCloses() throws IOException {
        host.run("key F9", "tick");
        assertTrue(screen() instanceof SettingsScreen);
        host.run("click 134 30", "click 100 55", "click 100 80");
        // The title, and the hint while the position is being edited, are drawn opaque.
        String drawn = output("render");
        assertTrue(drawn.contains("\"Mining Session Settings\"") && drawn.contains("\"Drag the HUD to move it\""));
        // Closing the settings screen here is expected to save the config, so the file already
        // holds the new scale when it is read.
        host.run("click 200 225");
        assertNull(screen());
        assertEquals(1.25f, ConfigManager.get().scale, 1e-6);
        assertFalse(ConfigManager.get().showBackground);
        assertTrue(savedConfig().contains("\"scale\": 1.25"));
    }

    @Test
    void thePickerTracksABlockAndSettingsThenListIt() throws IOException {
        host.run("key F9", "tick", "click 200 105");
        assertTrue(screen() instanceof BlockPickerScreen);
        assertTrue(output("render").contains("text 150,8 \"Manage Tracked Blocks\""));
        // Typing filters the picker list, and the click at 200 60 toggles the first row shown. The
        // new tracked id is expected in the saved file straight after that click.
        host.run("type minecraft:fire", "click 200 60");
        assertTrue(ConfigManager.get().trackedBlocks.contains("minecraft:fire"));
        assertTrue(savedConfig().contains("\"minecraft:fire\""));
        // After returning to settings, scrolling down is expected to bring the new Fire row into
        // view, with a count of 0 because nothing was broken.
        host.run("click 200 222", "scroll 200 150 -10");
        assertTrue(screen() instanceof SettingsScreen);
        assertTrue(output("render").lines().anyMatch(line -> line.startsWith("text 79,") && line.contains("\"Fire: 0\"")));
    }
}
