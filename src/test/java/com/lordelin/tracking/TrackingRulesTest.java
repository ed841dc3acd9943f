package com.lordelin.tracking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lordelin.session.SessionManager;
import com.lordelin.session.StatisticsManager;

import example.ExampleHost;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules behind the counts: what is not a placement, the kill window, one death per death
 * screen, long moves, and which breaks count per block.
 */
class TrackingRulesTest {

    @TempDir
    static Path gameDir;
    static ExampleHost host;
    final StatisticsManager stats = SessionManager.getInstance().getStatistics();

    @BeforeAll
    static void start() throws Exception {
        host = new ExampleHost(gameDir);
    }

    @BeforeEach
    void freshSession() {
        host.run("respawn", "join");
    }

    @Test
    void usesThatPlaceNothingNewAreNotCounted() {
        // No block item in hand: the spot turning solid later is not a placement.
        host.run("use 0 63 0 up minecraft:fire", "set 0 64 0 minecraft:stone", "tick 3");
        // The spot was already solid when used.
        host.run("set 1 64 0 minecraft:stone", "set 1 65 0 minecraft:stone", "use 1 64 0 up minecraft:dirt", "tick 3");
        assertEquals(0, stats.getBlocksPlaced());
        // The same spot used twice before the check counts once.
        host.run("use 2 63 0 up minecraft:dirt", "set 2 64 0 minecraft:air", "use 2 63 0 up minecraft:dirt", "tick 3");
        assertEquals(1, stats.getBlocksPlaced());
    }

    @Test
    void onlyTheLatest32PendingPlacementsAreChecked() {
        for (int x = 0; x < 33; x++) {
            host.run("use " + x + " 63 10 up minecraft:dirt");
        }
        host.run("tick 3");
        assertEquals(32, stats.getBlocksPlaced());
    }

    @Test
    void aMobCountsOnlyIfItDiesWithin60TicksOfTheHit() {
        host.run("attack zombie", "tick 59", "kill zombie", "tick");
        host.run("attack skeleton", "tick 60", "kill skeleton", "tick");
        assertEquals(1, stats.getMobKills());
    }

    @Test
    void aDeathCountsOncePerDeathScreen() {
        host.run("die", "tick 3", "respawn", "tick", "die", "tick");
        assertEquals(2, stats.getDeaths());
    }

    @Test
    void aMoveOf10OrMoreInOneTickIsSkippedAndCountingGoesOnFromThere() {
        host.run("move 0 64 0", "tick", "move 10 64 0", "tick", "move 11 64 0", "tick");
        assertEquals(1.0, stats.getDistanceWalkedMeters(), 1e-9);
    }

    @Test
    void onlyTrackedBlocksAreCountedPerBlock() {
        host.run("break 0 60 0");
        assertEquals(1, stats.getBlocksBroken());
        assertTrue(SessionManager.getInstance().getBlockTracker().getAllCounts().isEmpty());
    }
}
