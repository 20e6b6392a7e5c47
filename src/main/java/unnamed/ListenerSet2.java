/*
 * Holds a name, a list of items and a descriptor, alongside one static listener set shared by
 * every instance. Each accessor first asks CrashShieldHandler whether the class or instance is
 * marked as crashing. Any Throwable raised while reading is handed to handleThrowable instead of
 * propagating.
 */
package unnamed;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerSet2 {
    public final String name;
    public final List items;
    public final String descriptor;

    public ListenerSet2(String name, List items, String descriptor) {
        this.name = name;
        this.descriptor = descriptor;
        this.items = items;
    }

    // Each accessor returns null while the crash shield has disabled this class or instance.
    public static final CopyOnWriteArraySet getListeners() {
        // The static accessor checks the class object, while the instance accessors check this, so
        // the two can be disabled separately.
        if (CrashShieldHandler.isObjectCrashing(ListenerSet2.class)) {
            return null;
        }
        try {
            return listeners;
        } catch (Throwable error) {
            CrashShieldHandler.handleThrowable(error, ListenerSet2.class);
            return null;
        }
    }

    public final ArrayList getItems() {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return null;
        }
        try {
            // Returns a new list on each call, so changes by the caller do not reach items, though
            // the elements themselves are shared.
            return new ArrayList((Collection) this.items);
        } catch (Throwable error) {
            CrashShieldHandler.handleThrowable(error, this);
            return null;
        }
    }

    public final String getName() {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return null;
        }
        try {
            return this.name;
        } catch (Throwable error) {
            CrashShieldHandler.handleThrowable(error, this);
            return null;
        }
    }

    /**
     * Created once when the class loads; its iterators work on a snapshot, so adding or removing
     * listeners during iteration does not throw ConcurrentModificationException.
     */
    public static final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet<>();
}
