/*
 * Tests ConfigManager's load and save against a fresh temporary game folder that each test points
 * the loader at. It covers a first load, settings that survive a save and reload, and a file that
 * fails to parse.
 */
package com.lordelin.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigManagerTest {

    @TempDir
    Path gameDir;

    @BeforeEach
    void pointTheLoaderAtATemporaryGameFolder() {
        // Each test gets a new folder, so load finds no earlier file and rebuilds the shared
        // static config from a new ModConfig.
        FabricLoader.getInstance().setGameDir(gameDir);
    }

    @Test
    void aFirstLoadGivesTheDefaultsWithTheOresSeededAndSaved() {
        ConfigManager.load();
        ModConfig cfg = ConfigManager.get();
        assertEquals(HudAlignment.TOP_LEFT, cfg.hudAlignment);
        assertEquals(1.0f, cfg.scale);
        assertTrue(cfg.hudVisible);
        // Eight is the seeded list alone, added on the first load.
        assertEquals(8, cfg.trackedBlocks.size());
        assertTrue(cfg.trackedBlocks.contains("minecraft:emerald_ore"));
        assertTrue(Files.exists(gameDir.resolve("config/mining-session.json")));
    }

    @Test
    void savedSettingsComeBackAndAnUntrackedOreIsNotSeededAgain() {
        ConfigManager.load();
        ModConfig cfg = ConfigManager.get();
        cfg.hudAlignment = HudAlignment.BOTTOM_RIGHT;
        cfg.lineVisibility.put("deaths", false);
        cfg.trackedBlocks.remove("minecraft:iron_ore");
        ConfigManager.save();

        ConfigManager.load();
        ModConfig loaded = ConfigManager.get();
        assertEquals(HudAlignment.BOTTOM_RIGHT, loaded.hudAlignment);
        assertEquals(false, loaded.lineVisibility.get("deaths"));
        // Seven, because the seeded flag was saved as true, so the reload does not add iron ore
        // back.
        assertFalse(loaded.trackedBlocks.contains("minecraft:iron_ore"));
        assertEquals(7, loaded.trackedBlocks.size());
    }

    @Test
    void anUnreadableFileGivesTheDefaults() throws IOException {
        Files.createDirectories(gameDir.resolve("config"));
        // The JSON breaks off inside an array, so parsing fails and load keeps the defaults. It
        // then seeds the eight ores just as a first load does.
        Files.writeString(gameDir.resolve("config/mining-session.json"), "{\"scale\": [");
        ConfigManager.load();
        assertEquals(1.0f, ConfigManager.get().scale);
        assertEquals(8, ConfigManager.get().trackedBlocks.size());
    }
}
