/*
 * Draws the mining-session statistics panel onto the game screen from the current config and the
 * session's counters. render reads the config, asks computeLayout for rows and bounds, then draws
 * a background box and one row per line inside a scaled matrix. computeLayout builds rows from
 * session statistics and tracked-block counts, measures them, and places the box with
 * resolveOrigin. All layout values are in scaled coordinates, so layout and drawing must use the
 * same cfg.scale.
 */
package com.lordelin.hud;

import com.lordelin.config.ConfigManager;
import com.lordelin.config.ModConfig;
import com.lordelin.session.BlockTracker;
import com.lordelin.session.SessionManager;
import com.lordelin.session.StatisticsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_7923;

import org.joml.Matrix3x2fStack;

/**
 * Renders the mining session HUD overlay onto the in-game screen.
 */
public final class HudRenderer {

    // -----------------------------------------------------------------------
    // Layout constants
    // -----------------------------------------------------------------------

    private static final int TEXT_COLOR       = 0xFFFFFF;
    /**
     * The top byte 0x90 (144) is the base background alpha, which applyOpacity scales further.
     */
    private static final int BACKGROUND_COLOR = 0x90000000;
    private static final int PADDING          = 4;
    public static final int ICON_SIZE         = 16;
    private static final int ICON_TEXT_GAP    = 4;
    /**
     * Tying row height to icon size keeps rows with and without icons the same height, so row
     * positions are simply y + PADDING + index * 16.
     */
    private static final int LINE_HEIGHT      = ICON_SIZE;

    /**
     * Resolved layout for a single render pass. Positions are in scaled
     * GUI coordinates.
     */
    public record HudLayout(int x, int y, int width, int height, List<HudRow> rows) {}

    /** A single rendered HUD row: optional icon followed by text. */
    public record HudRow(class_1799 icon, class_2561 text) {
        static HudRow textOnly(class_2561 text) {
            return new HudRow(null, text);
        }
    }

    // -----------------------------------------------------------------------
    // State
    // -----------------------------------------------------------------------

    private final SessionManager sessionManager;

    public HudRenderer(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    // -----------------------------------------------------------------------
    // Main render method
    // -----------------------------------------------------------------------

    public void render(class_332 context) {
        ModConfig cfg = ConfigManager.get();

        if (!cfg.hudVisible) return;

        class_310 client = class_310.method_1551();
        HudLayout layout = computeLayout(client, cfg);
        if (layout.rows.isEmpty()) return;

        class_327 textRenderer = client.field_1772;
        Matrix3x2fStack matrices = context.method_51448();
        // Scaling happens after layout, so the box computed in scaled units lands at the right
        // physical spot; popMatrix below must stay paired with this push.
        matrices.pushMatrix();
        matrices.scale(cfg.scale, cfg.scale);

        if (cfg.showBackground) {
            context.method_25294(
                    layout.x, layout.y,
                    layout.x + layout.width, layout.y + layout.height,
                    applyOpacity(BACKGROUND_COLOR, cfg.opacity)
            );
        }

        // Text alpha comes from the clamped opacity: 0.5 gives 127, and 0 is raised to 0.05,
        // giving 12.
        int alpha = (int)(255.0f * clamp(cfg.opacity));
        int colorWithAlpha = (alpha << 24) | (TEXT_COLOR & 0x00FFFFFF);

        int rowY = layout.y + PADDING;
        for (HudRow row : layout.rows) {
            int rowX = layout.x + PADDING;
            if (row.icon != null) {
                context.method_51427(row.icon, layout.x + PADDING, rowY);
                rowX += ICON_SIZE + ICON_TEXT_GAP;
            }
            // Vertically center the text within the icon-sized line
            int textY = rowY + (LINE_HEIGHT - textRenderer.field_2000) / 2;
            context.method_51439(textRenderer, row.text, rowX, textY, colorWithAlpha, false);
            rowY += LINE_HEIGHT;
        }

        matrices.popMatrix();
    }

    // -----------------------------------------------------------------------
    // Layout calculation
    // -----------------------------------------------------------------------

    /**
     * Builds the renderable rows for the given config and computes the HUD
     * bounds on screen.
     */
    public HudLayout computeLayout(class_310 client, ModConfig cfg) {
        // Width is the widest row plus padding on both sides. Example: a 60-pixel text with an
        // icon gives 60 + 16 + 4 = 80, so the width is 88. Four rows give a height of 4 * 16 + 8 =
        // 72.
        List<HudRow> rows = buildRows(cfg);
        class_327 textRenderer = client.field_1772;

        int contentWidth = 0;
        for (HudRow row : rows) {
            int rowWidth = textRenderer.method_27525(row.text);
            if (row.icon != null) rowWidth += ICON_SIZE + ICON_TEXT_GAP;
            contentWidth = Math.max(contentWidth, rowWidth);
        }
        int width  = contentWidth + PADDING * 2;
        int height = rows.size() * LINE_HEIGHT + PADDING * 2;

        // The origin depends on the box size, so it can only be resolved after measuring.
        int[] origin = resolveOrigin(client, cfg, width, height);
        return new HudLayout(origin[0], origin[1], width, height, rows);
    }

    private List<HudRow> buildRows(ModConfig cfg) {
        StatisticsManager stats = sessionManager.getStatistics();
        BlockTracker blockTracker = sessionManager.getBlockTracker();

        List<HudRow> rows = new ArrayList<>();

        // The title row is always added first, before any visibility checks.
        rows.add(HudRow.textOnly(class_2561.method_43471("mining-session.hud.title")));

        if (isVisible(cfg, HudLine.SESSION_TIME.getId())) {
            rows.add(HudRow.textOnly(class_2561.method_43469(
                    HudLine.SESSION_TIME.getTranslationKey(),
                    formatDuration(sessionManager.getSessionDurationSeconds())
            )));
        }
        if (isVisible(cfg, HudLine.BLOCKS_BROKEN.getId())) {
            rows.add(HudRow.textOnly(class_2561.method_43469(
                    HudLine.BLOCKS_BROKEN.getTranslationKey(),
                    stats.getBlocksBroken()
            )));
        }
        if (isVisible(cfg, HudLine.BLOCKS_PLACED.getId())) {
            rows.add(HudRow.textOnly(class_2561.method_43469(
                    HudLine.BLOCKS_PLACED.getTranslationKey(),
                    stats.getBlocksPlaced()
            )));
        }
        // Per-block tracking lines
        for (String blockIdStr : cfg.trackedBlocks) {
            if (!isVisible(cfg, blockIdStr)) continue;
            HudRow row = buildBlockRow(blockIdStr, blockTracker);
            // A null row means the id did not resolve to a registered block, so it is left out.
            if (row != null) rows.add(row);
        }
        if (isVisible(cfg, HudLine.MOB_KILLS.getId())) {
            rows.add(HudRow.textOnly(class_2561.method_43469(
                    HudLine.MOB_KILLS.getTranslationKey(),
                    stats.getMobKills()
            )));
        }
        if (isVisible(cfg, HudLine.DEATHS.getId())) {
            rows.add(HudRow.textOnly(class_2561.method_43469(
                    HudLine.DEATHS.getTranslationKey(),
                    stats.getDeaths()
            )));
        }
        if (isVisible(cfg, HudLine.DISTANCE_WALKED.getId())) {
            rows.add(HudRow.textOnly(class_2561.method_43469(
                    HudLine.DISTANCE_WALKED.getTranslationKey(),
                    formatDistance(stats.getDistanceWalkedMeters())
            )));
        }

        return rows;
    }

    /**
     * Builds the icon+text row for a single tracked block, or null if the id
     * is not a recognized block in the current registry. The icon is the block's
     * item form; blocks without an item form fall back to no icon rather than
     * drawing the air item.
     */
    public static HudRow buildBlockRow(String blockIdStr, BlockTracker blockTracker) {
        class_2960 id = class_2960.method_12829(blockIdStr);
        // An unparseable id string or one missing from the block registry yields null instead of a
        // row.
        if (id == null || !class_7923.field_41175.method_10250(id)) return null;

        class_2248 block = class_7923.field_41175.method_63535(id);
        // Blocks that have not been broken yet show 0.
        int count = blockTracker.getCount(id);
        // The text is the block's name followed by ": " and the count, for example ": 12".
        class_2561 text = block.method_9518().method_27661()
                .method_10852(class_2561.method_43470(": " + count));

        class_1792 item = block.method_8389();
        class_1799 icon = (item != class_1802.field_8162) ? new class_1799(item) : null;
        return new HudRow(icon, text);
    }

    private boolean isVisible(ModConfig cfg, String id) {
        // Ids with no entry in the map are shown by default.
        return cfg.lineVisibility.getOrDefault(id, true);
    }

    // -----------------------------------------------------------------------
    // Position helpers
    // -----------------------------------------------------------------------

    /** Returns the top-left origin {x, y} clamped to the scaled GUI area. */
    private int[] resolveOrigin(class_310 client, ModConfig cfg, int boxWidth, int boxHeight) {
        // The screen size is divided by the scale so that placement matches the scaled drawing
        // space. Example: a width of 400 at scale 2 gives 200.
        int scaledScreenWidth  = (int) (client.method_22683().method_4486()  / cfg.scale);
        int scaledScreenHeight = (int) (client.method_22683().method_4502() / cfg.scale);

        int x, y;
        switch (cfg.hudAlignment) {
            case TOP_RIGHT -> {
                // Right-aligned boxes measure offsetX from the right edge. Example: 200 - 88 - 5 =
                // 107.
                x = scaledScreenWidth - boxWidth - cfg.offsetX;
                y = cfg.offsetY;
            }
            case BOTTOM_LEFT -> {
                x = cfg.offsetX;
                y = scaledScreenHeight - boxHeight - cfg.offsetY;
            }
            case BOTTOM_RIGHT -> {
                x = scaledScreenWidth  - boxWidth - cfg.offsetX;
                y = scaledScreenHeight - boxHeight - cfg.offsetY;
            }
            default -> { // TOP_LEFT
                x = cfg.offsetX;
                y = cfg.offsetY;
            }
        }
        // Clamping keeps the whole box on screen; if the box is larger than the screen, the upper
        // bound becomes 0 and the box is pinned to the top-left edge.
        x = class_3532.method_15340(x, 0, Math.max(0, scaledScreenWidth  - boxWidth));
        y = class_3532.method_15340(y, 0, Math.max(0, scaledScreenHeight - boxHeight));
        return new int[]{x, y};
    }

    // -----------------------------------------------------------------------
    // Color / formatting helpers
    // -----------------------------------------------------------------------

    private static int applyOpacity(int argb, float opacity) {
        // Only the alpha byte is scaled and the RGB bits are kept. Example: the base alpha of 144
        // at opacity 0.5 becomes 72.
        int alpha = (int)(((argb >>> 24) & 0xFF) * clamp(opacity));
        return (alpha << 24) | (argb & 0x00FFFFFF);
    }

    private static float clamp(float value) {
        // The range is 0.05 to 1, so the HUD never becomes fully invisible through opacity alone.
        return Math.max(0.05f, Math.min(1.0f, value));
    }

    /** Formats elapsed seconds as {@code HH:MM:SS}. */
    public static String formatDuration(long totalSeconds) {
        // Hours are not wrapped, so 3725 seconds becomes 01:02:05 and 360000 seconds becomes
        // 100:00:00.
        long h = totalSeconds / 3600;
        long m = (totalSeconds % 3600) / 60;
        long s = totalSeconds % 60;
        return String.format(Locale.ROOT, "%02d:%02d:%02d", h, m, s);
    }

    /** Formats a distance in meters as {@code X.X m} or {@code X.X km}. */
    public static String formatDistance(double meters) {
        // Locale.ROOT keeps a dot as the decimal separator. For example, 1500 becomes "1.5 km" and
        // 12.34 becomes "12.3 m".
        if (meters >= 1000) {
            return String.format(Locale.ROOT, "%.1f km", meters / 1000.0);
        }
        return String.format(Locale.ROOT, "%.1f m", meters);
    }
}
