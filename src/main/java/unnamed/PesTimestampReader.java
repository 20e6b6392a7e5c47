/*
 * Holds timestamp state, with three timestamps starting at NO_TIMESTAMP and a TimestampAdjuster
 * created with 0. Two static helpers read a big-endian int from a byte array and peek a 33-bit
 * timestamp out of nine bytes of a buffer.
 */
package unnamed;

import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;

public final class PesTimestampReader {
    private static final long NO_TIMESTAMP = -9223372036854775807L;
    public boolean hasPendingFlag;
    public boolean hasTimestamp;
    public final TimestampAdjuster timestampAdjuster;
    public long firstTimestamp = NO_TIMESTAMP;
    public long lastTimestamp = NO_TIMESTAMP;
    public long maxTimestamp = NO_TIMESTAMP;
    public final ParsableByteArray scratch = new ParsableByteArray();
    public boolean hasKeyframe = false;

    public PesTimestampReader() {
        this.timestampAdjuster = new TimestampAdjuster(0L);
    }

    public static int readUnsignedInt(int offset, byte[] data) {
        int value = (data[offset] & 255) << 24;
        // Big-endian: the bytes 12 34 56 78 give 0x12345678. A first byte of 0x80 or above gives a
        // negative int.
        return (data[offset + 3] & 255) | value | ((data[offset + 1] & 255) << 16) | ((data[offset + 2] & 255) << 8);
    }

    public static long readPtsTimestamp(ParsableByteArray buffer) {
        int position = buffer.getPosition();
        // With fewer than nine bytes left, the method returns NO_TIMESTAMP and reads nothing.
        if (buffer.bytesLeft() < 9) {
            return NO_TIMESTAMP;
        }
        byte[] data = new byte[9];
        buffer.readBytes(data, 0, data.length);
        // Restoring the position makes this a peek; the caller's buffer stays where it was.
        buffer.setPosition(position);
        byte b = data[0];
        // Any mismatch in these fixed bit tests rejects the data with NO_TIMESTAMP.
        if ((b & 196) != 68 || (data[2] & 4) != 4 || (data[4] & 4) != 4 || (data[5] & 1) != 1 || (data[8] & 3) != 3) {
            return NO_TIMESTAMP;
        }
        // The bits of bytes 0 to 4, minus the tested bits, fill result bits 32 down to 0, in field
        // widths 3, 2, 8, 5, 2, 8 and 5.
        return (((b & 56L) >> 3) << 30) | ((b & 3L) << 28) | ((data[1] & 255L) << 20) | ((((data[2] & 248L) >> 3) << 15) | ((data[2] & 3L) << 13) | ((data[3] & 255L) << 5)) | ((data[4] & 248L) >> 3);
    }
}
