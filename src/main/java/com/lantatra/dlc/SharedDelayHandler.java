package com.lantatra.dlc;

/**
 * Retry back-off shared by every DLC of the downloader, one per kind of retry. Each use doubles
 * the next wait, from 1 s up to 60 s, until the kind is reset.
 */
public class SharedDelayHandler {
    public static final int MANIFEST = 0;
    public static final int FILES = 1;

    private static final long INITIAL_DELAY = 1000;
    private static final long MAX_DELAY = 60000;
    private static final long[] delays = {INITIAL_DELAY, INITIAL_DELAY};

    /**
     * The wait before the next retry of this kind; the one after it is twice as long.
     */
    public static synchronized long nextDelay(int kind) {
        long delay = delays[kind];
        delays[kind] = Math.min(delay * 2, MAX_DELAY);
        return delay;
    }

    public static synchronized void resetDelay(int kind) {
        delays[kind] = INITIAL_DELAY;
    }
}
