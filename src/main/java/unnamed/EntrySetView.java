/*
 * Presents the key-to-collection entries of a multimap view as a Set. Reads such as contains and
 * size go to the view's submap. Removals go to the backing multimap's map and lower its running
 * totalSize, so the value count stays in step. Bulk removeAll and retainAll first try the
 * inherited code and fall back to per-element or key-based work when it throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class EntrySetView extends SafeAbstractSet {
    public final MultimapView view;

    public EntrySetView(MultimapView view) {
        super(0);
        this.view = view;
    }

    @Override
    public final void clear() {
        this.view.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        // Membership is decided by the submap's own entry set; objects it rejects with
        // ClassCastException or NullPointerException count as absent.
        Collection collection = this.view.submap.entrySet();
        // A null entry set throws NullPointerException here, outside the try block, instead of
        // being turned into false.
        collection.getClass();
        try {
            return collection.contains(obj);
        } catch (ClassCastException | NullPointerException e) {
            return false;
        }
    }

    @Override
    public final boolean isEmpty() {
        return this.view.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new MultimapViewIterator(this.view);
    }

    @Override
    public final boolean remove(Object obj) {
        // Only entries that contains accepts reach the cast below, which keeps non-entry objects
        // from causing a ClassCastException.
        if (!contains(obj)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        Objects.requireNonNull(entry);
        MapBasedMultimap multimap = this.view.multimap;
        Object key = entry.getKey();
        Map map = multimap.map;
        map.getClass();
        Object removed = null;
        try {
            // The whole key is removed from the backing map, taking every value stored under it
            // and not just the entry's value.
            removed = map.remove(key);
        } catch (ClassCastException | NullPointerException e) {
            // Keys the map cannot handle are treated as absent.
        }
        Collection collection = (Collection) removed;
        if (collection != null) {
            // Size is read before clear so totalSize drops by the number of values removed; a key
            // holding 3 values lowers totalSize by 3.
            int size = collection.size();
            collection.clear();
            multimap.totalSize -= size;
        }
        return true;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        try {
            collection.getClass();
            // If the inherited bulk removal is unsupported, each element is removed through remove
            // above, which keeps totalSize updated.
            return super.removeAll(collection);
        } catch (UnsupportedOperationException unused) {
            Iterator it = collection.iterator();
            boolean changed = false;
            while (it.hasNext()) {
                // OR-ing keeps changed true once any single removal succeeds.
                changed |= remove(it.next());
            }
            return changed;
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        try {
            collection.getClass();
            return super.retainAll(collection);
        } catch (UnsupportedOperationException unused) {
            // Capacity large enough to hold every element without rehashing.
            int size = collection.size();
            // Worked sizes: 2 becomes 3, 12 becomes 12 / 0.75 + 1 = 17, and 2^30 or more becomes
            // Integer.MAX_VALUE.
            if (size < 3) {
                Checks.checkNonnegative(size, "expectedSize");
                size++;
            } else if (size < 1073741824) {
                size = (int) (size / 0.75F + 1.0F);
            } else {
                size = Integer.MAX_VALUE;
            }
            HashSet keys = new HashSet(size);
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                // Only entries present in this set contribute their keys, so the set ends up
                // holding exactly the keys to keep.
                if (contains(next) && (next instanceof Map.Entry)) {
                    keys.add(((Map.Entry) next).getKey());
                }
            }
            // Retaining by key through the view's key set drops every other key together with all
            // of its values.
            return this.view.keySet().retainAll(keys);
        }
    }

    @Override
    public final int size() {
        // Counts keys in the submap, not the total number of values across them.
        return this.view.submap.size();
    }
}
