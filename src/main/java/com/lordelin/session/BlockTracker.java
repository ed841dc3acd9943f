package com.lordelin.session;

import com.lordelin.config.ConfigManager;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;

/**
 * Counts how often each configured block type has been broken during a session.
 *
 * <p>Only block IDs that appear in the config's tracked blocks list are counted.
 */
public final class BlockTracker {

    /**
     * Insertion order follows the first break of each block during the session.
     */
    private final Map<class_2960, Integer> counts = new LinkedHashMap<>();

    /**
     * Records a block-break event.
     *
     * @param blockId the identifier of the broken block (e.g. {@code minecraft:iron_ore})
     */
    public void onBlockBroken(class_2960 blockId) {
        // The identifier's string form must match the config entry exactly, e.g.
        // "minecraft:iron_ore". Removing an entry stops counting but keeps its count.
        if (ConfigManager.get().trackedBlocks.contains(blockId.toString())) {
            counts.merge(blockId, 1, Integer::sum);
        }
    }

    /**
     * Returns how many times the given block has been broken in the current session.
     */
    public int getCount(class_2960 blockId) {
        return counts.getOrDefault(blockId, 0);
    }

    /**
     * Returns the live map of all tracked blocks and their counts.
     */
    public Map<class_2960, Integer> getAllCounts() {
        // Callers see later changes, and anything they change alters the tracker's counts.
        return counts;
    }

    /** Resets all block counters. */
    public void reset() {
        counts.clear();
    }
}
