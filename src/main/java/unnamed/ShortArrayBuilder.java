/*
 * Growable short buffer: ensureCapacity enlarges data without changing size, and build copies the
 * first size elements into a new ShortArrayValue.
 */
package unnamed;

import java.util.Arrays;

public final class ShortArrayBuilder extends ArrayBuilder {
    public short[] data;
    public int size;

    @Override
    public final Object build() {
        var result = Arrays.copyOf(this.data, this.size);
        
        return new ShortArrayValue(result);
    }

    @Override
    public final void ensureCapacity(int requiredCapacity) {
        if (this.data.length >= requiredCapacity) return;

        // The new length is the larger of double and required: length 4 needing 5 gets 8, and
        // needing 12 gets 12.
        int newCapacity = this.data.length * 2;
        var result = Arrays.copyOf(this.data, requiredCapacity < newCapacity ? newCapacity : requiredCapacity);
        this.data = result;
    }

    @Override
    public final int size() {
        return this.size;
    }

}
