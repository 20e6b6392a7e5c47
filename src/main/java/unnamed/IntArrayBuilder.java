/*
 * Growable int buffer: values holds the capacity, size counts the filled slots, and build returns
 * a copy trimmed to size.
 */
package unnamed;

import java.util.Arrays;

public final class IntArrayBuilder extends ArrayBuilder {
    public int[] values;
    public int size;

    @Override
    public final Object build() {
        // Because this is a copy, later writes to values do not change a result that was already
        // built.
        int[] copy = Arrays.copyOf(this.values, this.size);
        return new IntArrayResult(copy);
    }

    /**
     * Grows to the larger of the request and double the current length. With length 4, a request
     * for 5 gives 8 and a request for 20 gives 20. A zero-length array grows straight to the
     * requested size.
     */
    @Override
    public final void ensureCapacity(int i) {
        int[] current = this.values;
        if (current.length < i) {
            int length = current.length * 2;
            if (i < length) {
                i = length;
            }
            this.values = Arrays.copyOf(current, i);
        }
    }

    @Override
    public final int size() {
        return this.size;
    }
}
