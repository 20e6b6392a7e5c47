/*
 * Growable float buffer. build returns a copy of the first size values, and ensureCapacity
 * enlarges the backing array when it is too small.
 */
package unnamed;

import java.util.Arrays;

public final class FloatArrayBuffer extends ArrayBuilder {
    public float[] values;
    public int size;

    @Override
    public Object build() {
        float[] floatValues = this.values;
        int requiredSize = this.size;
        return Arrays.copyOf(floatValues, requiredSize);
    }

    @Override
    public void ensureCapacity(int capacity) {
        float[] floatValues = this.values;
        if (floatValues.length < capacity) {
            // The new length is double the current one, or capacity if that is larger. A length of
            // 4 with capacity 5 gives 8, capacity 20 gives 20, and a length-0 array always grows
            // to capacity.
            int newSize = floatValues.length * 2;
            if (capacity >= newSize) {
                newSize = capacity;
            }
            float[] copiedValues = Arrays.copyOf(floatValues, newSize);
            this.values = copiedValues;
        }
    }

    @Override
    public int size() {
        return this.size;
    }
}
