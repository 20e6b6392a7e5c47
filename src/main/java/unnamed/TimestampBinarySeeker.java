/*
 * Adds nothing to BinarySearchSeeker. Its constructor passes the converter, seeker, duration,
 * floor and ceiling times and positions, bytes per frame and minimum search range on unchanged and
 * in the same order.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.BinarySearchSeeker;

public final class TimestampBinarySeeker extends BinarySearchSeeker {
  public TimestampBinarySeeker(BinarySearchSeeker.SeekTimestampConverter seekTimestampConverter, BinarySearchSeeker.TimestampSeeker timestampSeeker, long durationUs, long floorTime, long ceilingTime, long floorPosition, long ceilingPosition, long bytesPerFrame, int minimumSearchRange) {
    super(seekTimestampConverter, timestampSeeker, durationUs, floorTime, ceilingTime, floorPosition, ceilingPosition, bytesPerFrame, minimumSearchRange);
  }
}
