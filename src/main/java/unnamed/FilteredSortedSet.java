/*
 * Sorted-set view that shows only the elements of a backing sorted set accepted by a predicate;
 * ordering comes from the backing set, and range views wrap the backing set's matching range with
 * the same predicate.
 */
package unnamed;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;

public final class FilteredSortedSet extends FilteredSetBase implements SortedSet {
    public FilteredSortedSet(Set unfiltered, b51 predicate) {
        super(unfiltered, predicate);
    }

    @Override
    public final Comparator comparator() {
        return ((SortedSet)super.set).comparator();
    }

    @Override
    public final Object first() {
        Iterator iterator = super.set.iterator();
        // These getClass calls fail fast with NullPointerException if the iterator or predicate is
        // null.
        iterator.getClass();
        b51 predicate = super.predicate;
        predicate.getClass();
        while (iterator.hasNext()) {
            Object o = iterator.next();
            if (predicate.apply(o)) {
                return o;
            }
        }
        // Reached only when no element passes the predicate.
        NullChecks.noElementFound();
        return null;
    }

    @Override
    public final SortedSet headSet(Object toElement) {
        return new FilteredSortedSet(((SortedSet)super.set).headSet(toElement),super.predicate);
    }

    @Override
    public final Object last() {
       SortedSet elements = (SortedSet)super.set;
       while (true) {
          Object element = elements.last();
          if (super.predicate.apply(element)) {
             return element;
          }
          // Narrows to elements below the rejected one and retries; for example, {1,2,3} with only
          // 1 accepted checks 3, then 2, then 1, and if none match, last() on the empty head set
          // throws NoSuchElementException.
          elements = elements.headSet(element);
       }
    }

    @Override
    public final SortedSet subSet(Object fromElement, Object toElement) {
        return new FilteredSortedSet(((SortedSet)super.set).subSet(fromElement, toElement),super.predicate);
    }

    @Override
    public final SortedSet tailSet(Object fromElement) {
        return new FilteredSortedSet(((SortedSet)super.set).tailSet(fromElement),super.predicate);
    }
}
