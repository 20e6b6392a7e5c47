/*
 * Growable byte buffer that appends slices of input only while writing is set, with length
 * counting the bytes held so far.
 */
package unnamed;

import java.util.Arrays;

/**
 * Buffers data for a single NAL unit.
 */
public final class NalUnitBuffer {
    /** NAL unit start code prefix. */
    public static final byte[] START_CODE = new byte[] {0, 0, 1};

    public int pendingPrefix;
    public boolean writing;
    public int length;
    public byte[] buffer;

    public void appendData(int offset, byte[] data, int limit) {
        if (!writing) {
            return;
        }

        int size = limit - offset;
        // When the new bytes do not fit, capacity grows to twice the needed size; for example, 10
        // bytes held plus 8 new in a 16-byte buffer grows it to 36 bytes.
        if (buffer.length < this.length + size) {
            buffer = Arrays.copyOf(buffer, (this.length + size) * 2);
        }
        System.arraycopy(data, offset, this.buffer, this.length, size);
        this.length += size;
    }
}
