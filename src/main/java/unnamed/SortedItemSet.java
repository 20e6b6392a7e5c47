/*
 * Wraps a TreeSet that starts empty because it is filled from a zero-length array; elements added
 * later must be mutually comparable.
 */
package unnamed;

import java.util.TreeSet;

import kotlin.collections.ArraysKt;

public final class SortedItemSet {

    public final TreeSet items;

    public SortedItemSet() {
        Comparable[] array = new Comparable[0];
        TreeSet treeSet = new TreeSet();
        ArraysKt.toCollection(array, treeSet);
        this.items = treeSet;
    }
}
