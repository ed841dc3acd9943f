/*
 * Drives a whole session through the example host, then calls the exporter directly and parses the
 * file it returns. The test checks that the JSON holds exactly eight keys and every count, plus
 * one ores entry for each tracked id that names a real block, with 0 for ores never broken.
 */
package com.lordelin.export;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordelin.config.ConfigManager;
import com.lordelin.session.SessionManager;

import example.ExampleHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JsonExporterTest {

    @TempDir
    static Path gameDir;
    static ExampleHost host;

    @BeforeAll
    static void start() throws Exception {
        host = new ExampleHost(gameDir);
    }

    @Test
    void theExportHoldsEveryCountAndOneEntryPerTrackedBlock() throws Exception {
        // An id that does not parse is added to the tracked set. It must not get an entry, which
        // is why ores is still expected to hold eight.
        ConfigManager.get().trackedBlocks.add("Not An Id");
        // Two breaks give blocksBroken 2, but only the lapis ore counts per block. The use plus
        // three ticks gives one placement, and the move from 0 64 0 to 0 64 2 gives 2.0 m.
        host.run("join", "set 0 63 0 minecraft:lapis_ore", "break 0 63 0", "break 1 63 0",
                "use 0 62 0 up minecraft:dirt", "tick 3", "attack zombie", "kill zombie", "tick", "die", "tick",
                "move 0 64 2", "tick");
        JsonObject exported = JsonParser.parseString(
                Files.readString(JsonExporter.export(SessionManager.getInstance()))).getAsJsonObject();

        assertEquals(Set.of("sessionStart", "sessionDurationSeconds", "blocksBroken", "blocksPlaced", "mobKills",
                "deaths", "distanceWalked", "ores"), exported.keySet());
        assertEquals(2, exported.get("blocksBroken").getAsInt());
        assertEquals(1, exported.get("blocksPlaced").getAsInt());
        assertEquals(1, exported.get("mobKills").getAsInt());
        assertEquals(1, exported.get("deaths").getAsInt());
        assertEquals(2.0, exported.get("distanceWalked").getAsDouble());
        JsonObject ores = exported.getAsJsonObject("ores");
        assertEquals(8, ores.size());
        assertEquals(1, ores.get("minecraft:lapis_ore").getAsInt());
        assertEquals(0, ores.get("minecraft:coal_ore").getAsInt());
    }
}
