/*
 * Growable byte buffer: ensureCapacity enlarges data without changing size, and build copies the
 * first size bytes into a new ByteArrayValue.
 */
package unnamed;

import java.util.Arrays;

public final class ByteArrayBuilder extends ArrayBuilder {
    public byte[] data;
    public int size;

    @Override
    public final Object build() {
        var result = Arrays.copyOf(this.data, this.size);

        return new ByteArrayValue(result);
    }

    @Override
    public final void ensureCapacity(int requiredCapacity) {
        if (this.data.length >= requiredCapacity) return;

        // The new length is the larger of double and required: length 8 needing 20 gets 20, and
        // needing 10 gets 16.
        int newCapacity = this.data.length * 2;
        var result = Arrays.copyOf(this.data, requiredCapacity < newCapacity ? newCapacity : requiredCapacity);
        this.data = result;
    }

    @Override
    public final int size() {
        return this.size;
    }

}
