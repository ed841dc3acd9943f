package com.lordelin.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordelin.config.ConfigManager;
import com.lordelin.session.SessionManager;

import example.ExampleHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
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
        ConfigManager.get().trackedBlocks.add("Not An Id");
        for (String command : new String[] {"join", "set 0 63 0 minecraft:lapis_ore", "break 0 63 0", "break 1 63 0",
                "use 0 62 0 up minecraft:dirt", "tick 3", "attack zombie", "kill zombie", "tick", "die", "tick",
                "move 0 64 2", "tick"}) {
            host.run(command);
        }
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

    @Test
    void aFolderThatCannotBeMadeIsReportedInChat() throws Exception {
        Path blocked = Files.createTempDirectory("blocked");
        Files.writeString(blocked.resolve("mining-session"), "a plain file");
        net.fabricmc.loader.api.FabricLoader.getInstance().setGameDir(blocked);

        host.run("key F7");
        PrintStream old = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            host.run("tick");
        } finally {
            System.setOut(old);
            net.fabricmc.loader.api.FabricLoader.getInstance().setGameDir(gameDir);
        }
        assertTrue(buffer.toString(StandardCharsets.UTF_8).contains("[chat] Mining session export failed: "));
    }
}
