/*
 * Abstract Map base whose entrySet, keySet, size and values are final and forward to four abstract
 * builders that subclasses implement. AbstractMap derives lookups such as get and containsKey from
 * entrySet. Nothing is cached here, so every call reaches the builder again.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class MapViewsBase extends AbstractMap implements Map, KMappedMarker {
    public abstract Set buildEntrySet();

    public abstract Set buildKeySet();

    public abstract int computeSize();

    public abstract Collection buildValues();

    @Override
    public final Set entrySet() {
        return buildEntrySet();
    }

    @Override
    public final Set keySet() {
        return buildKeySet();
    }

    @Override
    public final int size() {
        return computeSize();
    }

    @Override
    public final Collection values() {
        return buildValues();
    }
}
