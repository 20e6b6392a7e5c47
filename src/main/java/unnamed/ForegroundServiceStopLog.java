/*
 * Log event recording that a foreground service stopped, and whether it stopped on a timeout. The
 * flag is stored in a field that alone drives equality, hashing and text, and it is also the
 * single attribute pair passed to the LogEvent base.
 */
package unnamed;

public final class ForegroundServiceStopLog
        extends LogEvent {

    /**
     * This is a static helper because the super call must come first. The flag is wrapped as a
     * JSON boolean primitive under the key hadTimeout.
     */
    private static kotlin.Pair[] createPairs(boolean hadTimeout) {
        return new kotlin.Pair[]{
                new kotlin.Pair("hadTimeout", kotlinx.serialization.json.JsonElementKt.JsonPrimitive(hadTimeout))
        };
    }

    public final boolean hadTimeout;

    public ForegroundServiceStopLog(boolean hadTimeout) {
        super("Foreground service stopped", "Foreground service stopped", 4, createPairs(hadTimeout));
        this.hadTimeout = hadTimeout;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof ForegroundServiceStopLog)) {
                return false;
            }
            ForegroundServiceStopLog otherLog = (ForegroundServiceStopLog) other;
            if (hadTimeout != otherLog.hadTimeout) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // true hashes to 1 and false to 0, which keeps hashing consistent with equals comparing
        // only the flag.
        return hadTimeout ? 1 : 0;
    }

    @Override
    public String toString() {
        return new StringBuilder("LogCheckoutForegroundServiceStop(hadTimeout=").append(hadTimeout).append(')').toString();
    }
}
