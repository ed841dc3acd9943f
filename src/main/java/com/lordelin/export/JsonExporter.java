/*
 * Writes a snapshot of the current session as a pretty-printed JSON file in a mining-session
 * folder under the game directory, and returns its path. export creates the folder, names the file
 * from the local time to the second, builds the tree with buildJson and writes it as UTF-8.
 * buildJson copies the session totals and adds an "ores" object with one count for each tracked
 * block id in the config, whatever kind of block it is.
 */
package com.lordelin.export;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.lordelin.config.ConfigManager;
import com.lordelin.session.BlockTracker;
import com.lordelin.session.SessionManager;
import com.lordelin.session.StatisticsManager;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;

public final class JsonExporter {

    private static final DateTimeFormatter FILE_NAME_FORMAT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private JsonExporter() {
    }

    public static Path export(SessionManager sessionManager) throws IOException {
        Path exportDir = FabricLoader.getInstance().getGameDir().resolve("mining-session");
        Files.createDirectories(exportDir);

        // Names only go down to the second. Two exports in the same second resolve to the same
        // path, and the default writer options truncate the file, so the later export replaces the
        // earlier one.
        String fileName = "mining_session_" + LocalDateTime.now().format(FILE_NAME_FORMAT) + ".json";
        Path filePath = exportDir.resolve(fileName);

        JsonObject root = buildJson(sessionManager);

        // try-with-resources closes the writer, flushing it, even if Gson throws. IOExceptions
        // reach the caller, which reports them.
        try (BufferedWriter writer = Files.newBufferedWriter(filePath, StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        }
        return filePath;
    }

    private static JsonObject buildJson(SessionManager sessionManager) {
        StatisticsManager stats = sessionManager.getStatistics();
        BlockTracker blockTracker = sessionManager.getBlockTracker();

        JsonObject root = new JsonObject();
        // The start time is written as an ISO-8601 date-time with offset, in the system's default
        // time zone.
        root.addProperty("sessionStart",
                Instant.ofEpochMilli(sessionManager.getSessionStartMillis())
                        .atZone(ZoneId.systemDefault())
                        .toOffsetDateTime()
                        .toString());
        root.addProperty("sessionDurationSeconds", sessionManager.getSessionDurationSeconds());
        root.addProperty("blocksBroken", stats.getBlocksBroken());
        root.addProperty("blocksPlaced", stats.getBlocksPlaced());
        root.addProperty("mobKills", stats.getMobKills());
        root.addProperty("deaths", stats.getDeaths());
        root.addProperty("distanceWalked", stats.getDistanceWalkedMeters());

        JsonObject oresObject = new JsonObject();
        // Entries for which method_12829 gives null are skipped, so one unparsable config entry
        // does not fail the whole export.
        for (String blockIdStr : ConfigManager.get().trackedBlocks) {
            class_2960 id = class_2960.method_12829(blockIdStr);
            if (id != null) {
                oresObject.addProperty(blockIdStr, blockTracker.getCount(id));
            }
        }
        root.add("ores", oresObject);
        return root;
    }
}
