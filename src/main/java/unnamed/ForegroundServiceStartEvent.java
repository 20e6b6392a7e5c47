/*
 * A singleton log event for a foreground service start, built with level 4 and no parameters.
 * Equality goes by type alone, so every instance equals every other and all of them share one
 * fixed hash code.
 */
package unnamed;

public final class ForegroundServiceStartEvent extends LogEvent {
    public static final ForegroundServiceStartEvent FOREGROUND_SERVICE_START = new ForegroundServiceStartEvent("Foreground service started", "Foreground service started", 4, new kotlin.Pair[0]);

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof ForegroundServiceStartEvent;
    }

    @Override
    public final int hashCode() {
        return 456593846;
    }

    @Override
    public final String toString() {
        return "LogCheckoutForegroundServiceStart";
    }

    public ForegroundServiceStartEvent(String name, String description, int level, kotlin.Pair[] params) {
        super(name, description, level, params);
    }
}
