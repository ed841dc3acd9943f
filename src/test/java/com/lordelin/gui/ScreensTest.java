/*
 * Exercises the settings screen and the block picker by sending clicks, drags, scrolls and typing
 * to one shared example host, then reads the live config directly. Every test starts by pressing
 * F9 and ticking to open the settings screen. The host and the config are shared across the class,
 * so changes such as cleared or added tracked blocks carry into later tests.
 */
package com.lordelin.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lordelin.config.ConfigManager;
import com.lordelin.config.HudAlignment;
import com.lordelin.config.ModConfig;
import com.lordelin.hud.HudLine;
import com.lordelin.hud.HudRenderer;
import com.lordelin.session.SessionManager;

import example.ExampleHost;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScreensTest {

    @TempDir
    static Path gameDir;
    static ExampleHost host;
    /**
     * The screens are expected to change this object in place, so reading it after a click shows
     * their effect as long as nothing reloads the config in between.
     */
    final ModConfig cfg = ConfigManager.get();

    @BeforeAll
    static void start() throws Exception {
        host = new ExampleHost(gameDir);
    }

    @BeforeEach
    void openSettings() {
        host.run("key F9", "tick");
    }

    @Test
    void aLineToggleHidesALineShownByDefaultFirst() {
        // The first row of the list is the session time.
        host.run("click 100 125");
        // The first click turns the line off and the second turns it back on, and both store an
        // explicit value under the line's id.
        assertEquals(false, cfg.lineVisibility.get(HudLine.SESSION_TIME.getId()));
        host.run("click 100 125");
        assertEquals(true, cfg.lineVisibility.get(HudLine.SESSION_TIME.getId()));
    }

    @Test
    void aDraggedHudLandsUnderTheCursorForEveryAlignmentAndResetPositionRestoresIt() {
        cfg.trackedBlocks.clear();
        host.run("click 100 80");
        for (HudAlignment alignment : HudAlignment.values()) {
            cfg.hudAlignment = alignment;
            // The offsets are reset for each alignment, so every drag starts the same distance
            // from its corner.
            cfg.offsetX = 6;
            cfg.offsetY = 6;
            HudRenderer.HudLayout before = layout();
            // The press lands 2 units inside the HUD's origin and the drag ends at 150 60. The HUD
            // is expected to move with the cursor, so its new origin is 150 - 2, 60 - 2 = 148, 58,
            // whichever corner the offsets are measured from.
            host.run("click " + (before.x() + 2) + " " + (before.y() + 2), "drag 150 60", "release 150 60");
            HudRenderer.HudLayout after = layout();
            assertEquals(List.of(148, 58), List.of(after.x(), after.y()), alignment.name());
        }
        // The click at 300 80 is expected to put the alignment back to top-left with offsets 6 and
        // 6.
        host.run("click 300 80");
        assertEquals(HudAlignment.TOP_LEFT, cfg.hudAlignment);
        assertEquals(List.of(6, 6), List.of(cfg.offsetX, cfg.offsetY));
    }

    private HudRenderer.HudLayout layout() {
        // A new renderer on the same session computes where the HUD would be drawn under the
        // current config.
        return new HudRenderer(SessionManager.getInstance()).computeLayout(class_310.method_1551(), cfg);
    }

    @Test
    void thePickerFiltersByNameOrIdScrollsAndKeepsALineSetting() {
        cfg.trackedBlocks.addAll(List.of("minecraft:gold_ore", "minecraft:copper_ore"));
        cfg.lineVisibility.put("minecraft:gold_ore", false);
        // By name, any case: the only row is Gold Ore.
        host.run("click 200 105", "type GOLD", "click 200 60");
        assertFalse(cfg.trackedBlocks.contains("minecraft:gold_ore"));
        host.run("click 200 60");
        assertTrue(cfg.trackedBlocks.contains("minecraft:gold_ore"));
        // The false line setting stored earlier survives untracking and re-tracking the block.
        assertEquals(false, cfg.lineVisibility.get("minecraft:gold_ore"));

        // By id: Grass Block only.
        host.run("esc", "click 200 105", "type minecraft:gr", "click 200 60");
        assertTrue(cfg.trackedBlocks.contains("minecraft:grass_block"));

        // Unfiltered and scrolled one row down, the first row shown is Copper Ore, after Coal Ore.
        host.run("esc", "click 200 105", "scroll 200 100 -1", "click 200 60");
        assertFalse(cfg.trackedBlocks.contains("minecraft:copper_ore"));
    }
}
