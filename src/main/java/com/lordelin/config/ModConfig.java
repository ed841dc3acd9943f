package com.lordelin.config;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Settings held as public fields with defaults; callers change them in place and persist them with
 * ConfigManager.save().
 */
public class ModConfig {

    public HudAlignment hudAlignment = HudAlignment.TOP_LEFT;

    public int offsetX = 6;
    public int offsetY = 6;

    public float scale = 1.0f;
    public float opacity = 1.0f;
    public boolean showBackground = true;

    public boolean hudVisible = true;

    /** Line key -> visible. Tracked block ids are used as keys as well. */
    public Map<String, Boolean> lineVisibility = new LinkedHashMap<>();

    /** Namespaced block ids chosen in the block picker. */
    public Set<String> trackedBlocks = new LinkedHashSet<>();

    public boolean trackedBlocksSeeded = false;
}
