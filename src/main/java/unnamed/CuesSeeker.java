/*
 * Binary-search seeker for the ExoPlayer extractor framework that hands every tuning value
 * straight to BinarySearchSeeker, plus a static helper that reads a 4-byte big-endian integer from
 * a byte array.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.BinarySearchSeeker;

public final class CuesSeeker extends BinarySearchSeeker {
    public CuesSeeker(BinarySearchSeeker.SeekTimestampConverter seekTimestampConverter, BinarySearchSeeker.TimestampSeeker timestampSeeker, long durationUs, long floorTimePosition, long ceilingTimePosition, long floorBytePosition, long ceilingBytePosition, long approxBytesPerFrame, int minimumSearchRange) {
        super(seekTimestampConverter, timestampSeeker, durationUs, floorTimePosition, ceilingTimePosition, floorBytePosition, ceilingBytePosition, approxBytesPerFrame, minimumSearchRange);
    }

    public static int readBigEndianInt(int position, byte[] buffer) {
        // Each byte is masked with 255 before shifting so negative bytes don't sign-extend; e.g.
        // bytes 0x00 0x00 0x01 0x02 give 258.
        return ((buffer[position + 3] & 255)) | ((buffer[position] & 255) << 24) | ((buffer[position + 1] & 255) << 16) | ((buffer[position + 2] & 255) << 8);
    }
}
