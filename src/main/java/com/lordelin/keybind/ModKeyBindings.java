package com.lordelin.keybind;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

/**
 * Holds and registers all key bindings for the mining session mod.
 *
 * <p>Default bindings:
 * <ul>
 *   <li>{@code F8}  – Toggle HUD</li>
 *   <li>{@code F9}  – Open settings</li>
 *   <li>{@code F10} – Reset session</li>
 *   <li>{@code F7}  – Export stats</li>
 * </ul>
 */
public final class ModKeyBindings {

    /**
     * Null until register() runs; every binding below is created in that category, so it is set
     * first.
     */
    private static class_304.class_11900 category;
    public static class_304 toggleHud;
    public static class_304 openSettings;
    public static class_304 resetSession;
    public static class_304 exportStats;

    private ModKeyBindings() {}

    /**
     * Registers all key bindings with Fabric and adds them to the
     * {@code mining-session:main} key category in the Controls screen.
     */
    public static void register() {
        // Call register() once, before any of the public fields are read; they stay null until
        // then.
        category = class_304.class_11900.method_74698(
                class_2960.method_60655("mining-session", "main"));
        // Each binding gets a translation key and a default key (F8, F9, F10, F7). The player can
        // rebind them in the Controls screen.
        toggleHud = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.mining-session.toggle_hud",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_F8,
                category));

        openSettings = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.mining-session.open_settings",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_F9,
                category));

        resetSession = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.mining-session.reset_session",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_F10,
                category));

        exportStats = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.mining-session.export_stats",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_F7,
                category));
    }
}
