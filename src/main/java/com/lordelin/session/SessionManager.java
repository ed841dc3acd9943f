package com.lordelin.session;

/**
 * Central singleton that owns the session lifecycle.
 *
 * <p>Consumers obtain the single instance via {@link #getInstance()} and call
 * {@link #reset()} when the user requests a fresh session.
 */
public final class SessionManager {

    /**
     * Created eagerly, so the first session's timer starts when this class loads, not when play
     * begins.
     */
    private static final SessionManager INSTANCE = new SessionManager();

    private final StatisticsManager statisticsManager = new StatisticsManager();
    private final BlockTracker blockTracker = new BlockTracker();

    private long sessionStartMillis;

    private SessionManager() {
        sessionStartMillis = System.currentTimeMillis();
    }

    /** Returns the single shared {@link SessionManager} instance. */
    public static SessionManager getInstance() {
        return INSTANCE;
    }

    // -----------------------------------------------------------------------
    // Accessors
    // -----------------------------------------------------------------------

    public StatisticsManager getStatistics() {
        return statisticsManager;
    }

    public BlockTracker getBlockTracker() {
        return blockTracker;
    }

    // -----------------------------------------------------------------------
    // Session lifecycle
    // -----------------------------------------------------------------------

    /** Returns the wall-clock time (ms) at which the current session started. */
    public long getSessionStartMillis() {
        return sessionStartMillis;
    }

    /** Returns the elapsed time in seconds since the session started. */
    public long getSessionDurationSeconds() {
        // Wall-clock based, so paused time and system clock changes count. Truncated: 1999 ms
        // gives 1 s.
        return (System.currentTimeMillis() - sessionStartMillis) / 1000L;
    }

    /**
     * Resets all counters and restarts the session timer.
     * Call this to start a fresh measurement.
     */
    public void reset() {
        // Everything is cleared here, so the counters and timer start fresh together.
        sessionStartMillis = System.currentTimeMillis();
        statisticsManager.reset();
        blockTracker.reset();
    }
}
