/*
 * Client entry point that turns game events into session statistics. Initialization loads the
 * config, then registers key bindings, the placement and mob-kill trackers, a block-break
 * listener, a world-join handler, an end-of-tick handler and a HUD element. All counters sit
 * behind the one SessionManager instance, which the HUD renderer reads and the exporter
 * serialises. Each tick handles key presses first, then measures distance, then checks for a
 * death, keeping per-tick state in fields. Joining a world resets the session and that state, so
 * each join starts a fresh session.
 */
package com.lordelin;

import com.lordelin.config.ConfigManager;
import com.lordelin.config.ModConfig;
import com.lordelin.export.JsonExporter;
import com.lordelin.gui.SettingsScreen;
import com.lordelin.hud.HudRenderer;
import com.lordelin.keybind.ModKeyBindings;
import com.lordelin.session.SessionManager;
import com.lordelin.tracking.MobKillTracker;
import com.lordelin.tracking.PlacementTracker;

import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.client.player.ClientPlayerBlockBreakEvents;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_410;
import net.minecraft.class_418;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LordeLinClient implements ClientModInitializer {

    public static final String MOD_ID = "mining-session";
    public static final Logger LOGGER = LoggerFactory.getLogger("Mining Session");

    /**
     * The HUD renderer below is built around this same instance, so it draws whatever this class
     * and the trackers record.
     */
    private final SessionManager sessionManager = SessionManager.getInstance();
    private final HudRenderer hudRenderer = new HudRenderer(sessionManager);

    /**
     * Player position from the previous tick. It is only read while hasLastPosition is true, and
     * that flag is cleared when there is no player or world and on every world join.
     */
    private double lastX;
    private double lastY;
    private double lastZ;
    private boolean hasLastPosition;
    /**
     * Whether the previous tick showed a class_418 screen. A death is then counted once, on the
     * tick that screen first appears, not on every tick it stays open.
     */
    private boolean wasShowingDeathScreen;

    @Override
    public void onInitializeClient() {
        // Loaded before any handler that calls ConfigManager.get() is registered.
        ConfigManager.load();
        ModKeyBindings.register();

        // Both trackers write into the same statistics object that the block-break listener and
        // trackDistance update.
        new PlacementTracker(sessionManager.getStatistics()).register();
        new MobKillTracker(sessionManager.getStatistics()).register();

        // Each break adds one to the overall total and one to the count for that block's registry
        // id. The client-side event fires on the client thread, in singleplayer and on a server.
        ClientPlayerBlockBreakEvents.AFTER.register((world, player, pos, state) -> {
            sessionManager.getStatistics().onBlockBroken();
            sessionManager.getBlockTracker().onBlockBroken(class_7923.field_41175.method_10221(state.method_26204()));
        });

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> onJoinWorld());
        ClientTickEvents.END_CLIENT_TICK.register(this::onClientTick);

        // Registered last in the HUD element order.
        HudElementRegistry.addLast(
                class_2960.method_60655(MOD_ID, "hud"),
                (context, tickCounter) -> hudRenderer.render(context));
    }

    /**
     * Clearing hasLastPosition stops the first tick in the new world from counting the jump from
     * the old position. Clearing the death flag means a screen seen before the join cannot hide
     * the next death.
     */
    private void onJoinWorld() {
        sessionManager.reset();
        hasLastPosition = false;
        wasShowingDeathScreen = false;
    }

    /**
     * Runs every client tick, even when no world is loaded; each helper deals with that case
     * itself.
     */
    private void onClientTick(class_310 client) {
        handleKeyBindings(client);
        trackDistance(client);
        trackDeath(client);
    }

    private void handleKeyBindings(class_310 client) {
        // Each loop repeats until no press is left, so several presses queued in one tick
        // are each handled.
        while (ModKeyBindings.toggleHud.method_1436()) {
            toggleHudVisibility();
        }
        while (ModKeyBindings.openSettings.method_1436()) {
            client.method_1507(new SettingsScreen());
        }
        while (ModKeyBindings.resetSession.method_1436()) {
            // Only opens a confirmation screen. The reset itself happens in onResetConfirmed, and
            // only if the player accepts.
            client.method_1507(new class_410(
                    this::onResetConfirmed,
                    class_2561.method_43471("mining-session.settings.reset_confirm_title"),
                    class_2561.method_43471("mining-session.settings.reset_confirm_message")));
        }
        while (ModKeyBindings.exportStats.method_1436()) {
            exportStatistics(client);
        }
    }

    /**
     * Flips the flag and saves the config straight away, so the HUD keeps the new state without a
     * separate save.
     */
    private void toggleHudVisibility() {
        ModConfig cfg = ConfigManager.get();
        cfg.hudVisible = !cfg.hudVisible;
        ConfigManager.save();
    }

    /**
     * The confirmation screen calls this with the player's choice. In both cases the screen is
     * then set to null, which returns to the game rather than to an earlier screen.
     */
    private void onResetConfirmed(boolean confirmed) {
        class_310 client = class_310.method_1551();
        if (confirmed) {
            sessionManager.reset();
        }
        client.method_1507(null);
    }

    /**
     * On success it sends three chat lines: a title, a message and the bare file name. Any
     * exception is logged and reported in chat; String.valueOf turns a null exception message into
     * the text "null". Chat output is skipped when there is no player.
     */
    private void exportStatistics(class_310 client) {
        try {
            Path path = JsonExporter.export(sessionManager);
            if (client.field_1724 != null) {
                client.field_1724.method_7353(
                        class_2561.method_43471("mining-session.export.success_title"), false);
                client.field_1724.method_7353(
                        class_2561.method_43471("mining-session.export.success_message"), false);
                client.field_1724.method_7353(class_2561.method_43470(path.getFileName().toString()), false);
            }
        } catch (Exception e) {
            LOGGER.error("Failed to export Mining Session statistics", e);
            if (client.field_1724 != null) {
                client.field_1724.method_7353(
                        class_2561.method_43469("mining-session.export.failure", String.valueOf(e.getMessage())), false);
            }
        }
    }

    private void trackDistance(class_310 client) {
        class_746 player = client.field_1724;
        if (player == null || client.field_1687 == null) {
            hasLastPosition = false;
            return;
        }

        double x = player.method_23317();
        double y = player.method_23318();
        double z = player.method_23321();
        if (hasLastPosition) {
            double dx = x - lastX;
            double dy = y - lastY;
            double dz = z - lastZ;
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // Moves of 10 blocks or more in one tick are not counted.
            if (distance < 10.0) {
                sessionManager.getStatistics().addDistance(distance);
            }
        }

        // The position is stored even when the move was rejected. The next tick then measures from
        // the new spot instead of rejecting the same gap again.
        lastX = x;
        lastY = y;
        lastZ = z;
        hasLastPosition = true;
    }

    private void trackDeath(class_310 client) {
        // Rising edge only: counts when class_418 becomes the current screen after a tick without
        // it.
        boolean showingDeathScreen = client.field_1755 instanceof class_418;
        if (showingDeathScreen && !wasShowingDeathScreen) {
            sessionManager.getStatistics().onPlayerDeath();
        }
        wasShowingDeathScreen = showingDeathScreen;
    }
}
