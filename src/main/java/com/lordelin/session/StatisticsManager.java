package com.lordelin.session;

/**
 * Holds and manages all per-session counters.
 *
 * <p>All counters are reset together via {@link #reset()}.
 */
public final class StatisticsManager {

    /**
     * Int counters wrap to negative after Integer.MAX_VALUE increments.
     */
    private int blocksBroken;
    private int blocksPlaced;
    private int mobKills;
    private int deaths;
    private double distanceWalkedMeters;

    // -----------------------------------------------------------------------
    // Increment / update methods
    // -----------------------------------------------------------------------

    /** Records one block broken. */
    public void onBlockBroken() {
        // Counts every break, unlike BlockTracker, which counts only configured blocks.
        blocksBroken++;
    }

    /** Records one block placed. */
    public void onBlockPlaced() {
        blocksPlaced++;
    }

    /** Records one mob killed. */
    public void onMobKilled() {
        mobKills++;
    }

    /** Records one player death. */
    public void onPlayerDeath() {
        deaths++;
    }

    /**
     * Adds {@code meters} to the total distance walked.
     *
     * @param meters the distance to add; non-positive values are ignored
     */
    public void addDistance(double meters) {
        // This also ignores NaN, since NaN > 0 is false, so the total can never shrink or become
        // NaN from one bad input.
        if (meters > 0) {
            distanceWalkedMeters += meters;
        }
    }

    // -----------------------------------------------------------------------
    // Getters
    // -----------------------------------------------------------------------

    public int getBlocksBroken() {
        return blocksBroken;
    }

    public int getBlocksPlaced() {
        return blocksPlaced;
    }

    public int getMobKills() {
        return mobKills;
    }

    public int getDeaths() {
        return deaths;
    }

    /** Returns total distance walked in meters. */
    public double getDistanceWalkedMeters() {
        return distanceWalkedMeters;
    }

    // -----------------------------------------------------------------------
    // Reset
    // -----------------------------------------------------------------------

    /** Resets all counters to zero. */
    public void reset() {
        // Counters are cleared here, but the session timer lives in SessionManager and is reset
        // there.
        blocksBroken = 0;
        blocksPlaced = 0;
        mobKills = 0;
        deaths = 0;
        distanceWalkedMeters = 0.0;
    }
}
