package unnamed;

import java.util.Timer;

/**
 * Holds the timer of a DLC's pending manifest retry; null while no retry is scheduled.
 */
public final class ManifestTimer {
    public Timer timer;

    public ManifestTimer() {
    }
}
