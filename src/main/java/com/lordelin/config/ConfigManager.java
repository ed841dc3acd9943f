package com.lordelin.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.lordelin.LordeLinClient;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Loads, holds and saves the single live ModConfig as pretty-printed JSON in the config folder.
 */
public final class ConfigManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Added to the tracked set on the first load only, so an ore the player untracks stays
     * untracked.
     */
    private static final List<String> SEEDED_BLOCKS = List.of(
            "minecraft:coal_ore",
            "minecraft:copper_ore",
            "minecraft:iron_ore",
            "minecraft:gold_ore",
            "minecraft:redstone_ore",
            "minecraft:lapis_ore",
            "minecraft:diamond_ore",
            "minecraft:emerald_ore");

    private static ModConfig config = new ModConfig();

    private ConfigManager() {
    }

    /**
     * Reads the config file; a missing, empty or unreadable file gives the defaults, and an
     * unreadable one is logged.
     */
    public static void load() {
        config = new ModConfig();
        Path path = getPath();
        if (Files.exists(path)) {
            try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                ModConfig loaded = GSON.fromJson(reader, ModConfig.class);
                if (loaded != null) {
                    config = loaded;
                }
            } catch (IOException | JsonParseException e) {
                LordeLinClient.LOGGER.error("Failed to read Mining Session config, using defaults", e);
            }
        }

        if (!config.trackedBlocksSeeded) {
            config.trackedBlocks.addAll(SEEDED_BLOCKS);
            config.trackedBlocksSeeded = true;
            save();
        }
    }

    public static ModConfig get() {
        return config;
    }

    /**
     * Write errors are logged, never thrown, so callers in the tick loop and screens go on.
     */
    public static void save() {
        Path path = getPath();
        try {
            Files.createDirectories(path.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException e) {
            LordeLinClient.LOGGER.error("Failed to save Mining Session config", e);
        }
    }

    private static Path getPath() {
        return FabricLoader.getInstance().getConfigDir().resolve("mining-session.json");
    }
}
