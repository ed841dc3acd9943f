/*
 * Tests HudRenderer's static formatters, its layout and its drawing against the client the example
 * host builds, reloading the config from file before each test. computeLayout is called with that
 * client and the live config to check the origin for each alignment, clamping to the screen, the
 * effect of scale, and which rows exist. The render output, printed as text, is checked for
 * opacity in its colors and for drawing nothing when hidden.
 */
package com.lordelin.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lordelin.config.ConfigManager;
import com.lordelin.config.HudAlignment;
import com.lordelin.config.ModConfig;
import com.lordelin.session.SessionManager;

import example.ExampleHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HudRendererTest {

    @TempDir
    static Path gameDir;
    static class_310 client;
    final HudRenderer renderer = new HudRenderer(SessionManager.getInstance());
    ModConfig cfg;

    @BeforeAll
    static void start() throws Exception {
        // The host is built only for what its constructor does, setting the game folder and
        // starting the mod. The client is then taken from the static accessor.
        new ExampleHost(gameDir);
        client = class_310.method_1551();
    }

    @BeforeEach
    void defaults() {
        ConfigManager.load();
        cfg = ConfigManager.get();
    }

    @Test
    void durationAndDistanceFormats() {
        // 3725 s is 1 h 2 min 5 s. Hours are not capped at two digits, so 360000 s shows as 100.
        assertEquals("01:02:05", HudRenderer.formatDuration(3725));
        assertEquals("100:00:00", HudRenderer.formatDuration(360000));
        // Below 1000 the distance stays in metres with one decimal, while 1500 m is shown as 1.5
        // km.
        assertEquals("999.4 m", HudRenderer.formatDistance(999.4));
        assertEquals("1.5 km", HudRenderer.formatDistance(1500));
    }

    @Test
    void theOriginFollowsAlignmentAndOffsetsAndStaysOnScreen() {
        cfg.trackedBlocks.clear();
        cfg.offsetX = 10;
        cfg.offsetY = 20;
        HudRenderer.HudLayout layout = renderer.computeLayout(client, cfg);
        // 427 by 240 is the screen size these assertions use. A right or bottom aligned HUD starts
        // at that size minus its own size minus the offset.
        int right = 427 - layout.width() - 10;
        int bottom = 240 - layout.height() - 20;
        assertOrigin(10, 20, HudAlignment.TOP_LEFT);
        assertOrigin(right, 20, HudAlignment.TOP_RIGHT);
        assertOrigin(10, bottom, HudAlignment.BOTTOM_LEFT);
        assertOrigin(right, bottom, HudAlignment.BOTTOM_RIGHT);

        // Offsets past the edges are clamped so the HUD stays fully on screen. With 1000 and -50,
        // top-left ends at the right edge and the top, while bottom-right ends at the left edge
        // and the bottom.
        cfg.offsetX = 1000;
        cfg.offsetY = -50;
        assertOrigin(427 - layout.width(), 0, HudAlignment.TOP_LEFT);
        assertOrigin(0, 240 - layout.height(), HudAlignment.BOTTOM_RIGHT);

        // At scale 2 the screen is 213 x 120 HUD units.
        cfg.scale = 2.0f;
        cfg.offsetX = 0;
        cfg.offsetY = 0;
        // At scale 2, 427 / 2 is 213 once truncated. The same layout.width() is used, so the width
        // is expected not to change with scale.
        assertOrigin(213 - layout.width(), 0, HudAlignment.BOTTOM_RIGHT);
    }

    /**
     * Sets the alignment, recomputes the layout and compares its origin, naming the alignment in
     * any failure message.
     */
    private void assertOrigin(int x, int y, HudAlignment alignment) {
        cfg.hudAlignment = alignment;
        HudRenderer.HudLayout layout = renderer.computeLayout(client, cfg);
        assertEquals(List.of(x, y), List.of(layout.x(), layout.y()), alignment.name());
    }

    @Test
    void hiddenLinesAndIdsThatAreNoBlockGetNoRow() {
        cfg.lineVisibility.put(HudLine.DEATHS.getId(), false);
        cfg.lineVisibility.put("minecraft:iron_ore", false);
        // One id names no block and the other does not parse, and neither is expected to get a
        // row.
        cfg.trackedBlocks.add("minecraft:no_such_block");
        cfg.trackedBlocks.add("Not An Id");
        List<String> rows = renderer.computeLayout(client, cfg).rows().stream()
                .map(row -> row.text().getString()).toList();
        // Title, five shown lines and seven of the eight ores.
        assertEquals(13, rows.size());
        assertTrue(rows.stream().noneMatch(row -> row.startsWith("Deaths") || row.startsWith("Iron Ore")));
        // A well-formed id that names no block gives null from buildBlockRow.
        assertNull(HudRenderer.buildBlockRow("minecraft:no_such_block", SessionManager.getInstance().getBlockTracker()));
        // A block with no item gets a row without an icon.
        assertNull(HudRenderer.buildBlockRow("minecraft:fire", SessionManager.getInstance().getBlockTracker()).icon());
    }

    @Test
    void opacityReachesBackgroundAndTextAndAHiddenHudDrawsNothing() {
        cfg.opacity = 0.5f;
        String drawn = render();
        // Half opacity is expected to lower both alphas. The background fill, drawn first, is
        // expected at 48, and the title text at 7F, which is 255 × 0.5 = 127.5 truncated.
        assertTrue(drawn.lines().findFirst().orElseThrow().matches("fill .* #48000000"), drawn);
        assertTrue(drawn.contains("\"Mining Session\" #7FFFFFFF"));

        cfg.hudVisible = false;
        assertEquals("", render());
    }

    private String render() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // This drawing context prints each draw call to the given stream, so what the HUD draws
        // can be compared as text.
        renderer.render(new class_332(new PrintStream(buffer, true, StandardCharsets.UTF_8)));
        return buffer.toString(StandardCharsets.UTF_8);
    }
}
