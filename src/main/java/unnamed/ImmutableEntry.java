/*
 * Read-only key/value pair exposed as a Map.Entry: setValue always throws, and equality and
 * hashing use both fields, with nulls allowed.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class ImmutableEntry implements Map.Entry, KMappedMarker {
    public final Object key;

    public final Object value;

    /**
     * Creates a new entry with the specified key and value.
     */
    public ImmutableEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // Only another ImmutableEntry can compare equal; any other Map.Entry type returns false
        // even when its contents match.
        if (!(other instanceof ImmutableEntry)) return false;

        var that = (ImmutableEntry) other;

        if (!Intrinsics.areEqual(key, that.key)) return false;
        if (!Intrinsics.areEqual(value, that.value)) return false;

        return true;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        int result = (key == null) ? 0 : key.hashCode();
        // Null counts as 0, so a key hash of 1 and a value hash of 2 give 31 · 1 + 2 = 33.
        result = 31 * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    @Override
    public final Object setValue(Object o) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final String toString() {
        // Key a with value 1 prints as MapEntry(key=a, value=1).
        return "MapEntry(key=" + key + ", value=" + value + ')';
    }

}
