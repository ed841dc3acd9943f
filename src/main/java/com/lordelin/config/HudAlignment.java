/*
 * Four HUD anchor corners, each with a translation key for its label.
 */
package com.lordelin.config;

public enum HudAlignment {
    TOP_LEFT("mining-session.alignment.top_left"),
    TOP_RIGHT("mining-session.alignment.top_right"),
    BOTTOM_LEFT("mining-session.alignment.bottom_left"),
    BOTTOM_RIGHT("mining-session.alignment.bottom_right");

    private final String translationKey;

    HudAlignment(String translationKey) {
        this.translationKey = translationKey;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    /**
     * Cycles in declaration order and wraps around: BOTTOM_RIGHT (ordinal 3) gives (3+1)%4 = 0,
     * which is TOP_LEFT.
     */
    public HudAlignment next() {
        HudAlignment[] values = values();
        return values[(ordinal() + 1) % values.length];
    }
}
