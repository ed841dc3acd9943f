/*
 * Defines each optional HUD statistic line, pairing a short id with a translation key. The HUD
 * renderer looks up the id in the config's line-visibility map and formats the key with a single
 * value argument.
 */
package com.lordelin.hud;

/**
 * All available HUD lines and their translation keys.
 */
public enum HudLine {
    SESSION_TIME     ("session_time",     "mining-session.hud.session_time"),
    BLOCKS_BROKEN    ("blocks_broken",    "mining-session.hud.blocks_broken"),
    BLOCKS_PLACED    ("blocks_placed",    "mining-session.hud.blocks_placed"),
    MOB_KILLS        ("mob_kills",        "mining-session.hud.mob_kills"),
    DEATHS           ("deaths",           "mining-session.hud.deaths"),
    DISTANCE_WALKED  ("distance_walked",  "mining-session.hud.distance_walked");

    /**
     * Visibility key; it shares the map with tracked block id strings.
     */
    private final String id;
    private final String translationKey;

    HudLine(String id, String translationKey) {
        this.id = id;
        this.translationKey = translationKey;
    }

    public String getId() {
        return id;
    }

    public String getTranslationKey() {
        return translationKey;
    }
}
