/*
 * Shared state for a packet-based extractor. Subclasses read timestamps and samples from packets,
 * while this base owns the packet reader, the setup sample buffer and the timing fields that reset
 * clears.
 */
package unnamed;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.ParsableByteArray;

public abstract class ExtractorBase {

  public SampleBuffer sampleQueue;
  public final OggPacketReader reader;

  public ExtractorBase() {
    reader = new OggPacketReader();
    sampleQueue = new SampleBuffer(14);
  }

  public long timeUs;
  public TrackOutput trackOutput;
  public StreamSeeker seeker;
  public int sampleIndex;
  public long positionUs;
  public long startPositionUs;
  public long durationUs;
  public boolean prepared;
  public int bytesRead;
  public ExtractorOutput extractorOutput;
  public boolean seekable;

  public void setTimeUs(long timeUs) {
    this.timeUs = timeUs;
  }

  public void reset(boolean headerData) {
    // A header reset replaces the sample buffer and restarts at sample 0 and position 0; any other
    // reset keeps the buffer and sets the index to 1. Both make the duration unknown (-1) and set
    // the time to 0.
    if (headerData) {
      sampleQueue = new SampleBuffer(14);
      this.sampleIndex = 0;
      this.positionUs = 0;
    } else {
      this.sampleIndex = 1;
    }
    this.durationUs = -1;
    this.timeUs = 0;
  }

  public abstract long readTimestamp(ParsableByteArray packet);

  public abstract boolean readSample(
          ParsableByteArray packet, long timeUs, SampleBuffer setupData) throws ParserException;
}
