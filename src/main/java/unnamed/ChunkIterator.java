package unnamed;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.ExtractorUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * Iterates over the chunks described by stsc and stco/co64 data.
 *
 * <p>To access details of the current chunk, use {@link #index}, {@link #offset} and {@link
 * #numSamples} to read the current values, and call {@link #moveNext()} to progress to the next
 * chunk.
 */
public final class ChunkIterator {

  /**
   * The number of chunks.
   */
  public final int chunkCount;

  /**
   * The index of the current chunk.
   */
  public int index;

  /**
   * The offset of the current chunk, in bytes.
   */
  public long offset;

  /**
   * The number of samples in the current chunk.
   */
  public int numSamples;

  /**
   * The index of the next chunk at which the number of samples per chunk changes.
   */
  public int nextSamplesPerChunkChangeIndex;

  /**
   * The number of entries remaining in stsc.
   */
  public int remainingSamplesPerChunkChanges;

  // Buffers holding the stsc and the stco/co64 data.
  public final ParsableByteArray stscBuffer;
  public final ParsableByteArray offsetsBuffer;
  public final boolean isLargeOffset;

  /**
   * Creates a new iterator.
   *
   * @param stscBuffer     The stsc data.
   * @param stcoBuffer     The stco or co64 data.
   * @param isLargeOffsets Whether the chunk offsets are 64-bit values.
   * @throws ParserException If the first stsc entry does not start at chunk 1.
   */
  public ChunkIterator(ParsableByteArray stscBuffer,
                       ParsableByteArray stcoBuffer,
                       boolean isLargeOffsets) throws ParserException {
    this.stscBuffer = stscBuffer;
    this.offsetsBuffer = stcoBuffer;
    this.isLargeOffset = isLargeOffsets;

    // Skip the full atom header.
    offsetsBuffer.setPosition(12);
    // Skips the 12-byte full box header (size, type, version and flags), so this reads the
    // stco/co64 entry count.
    chunkCount = offsetsBuffer.readUnsignedIntToInt();

    // Skips the same 12-byte header, then reads the stsc entry count and the first entry's
    // first_chunk, leaving the buffer at that entry's samples_per_chunk.
    stscBuffer.setPosition(12);
    remainingSamplesPerChunkChanges = stscBuffer.readUnsignedIntToInt();
    ExtractorUtil.checkContainerInput(stscBuffer.readInt() == 1, "first_chunk must be 1");

    // Starts before the first chunk so the first moveNext() lands on index 0, which matches
    // nextSamplesPerChunkChangeIndex's initial 0 and loads the first stsc entry.
    index = -1;
  }

  /**
   * Moves on one chunk, updating {@link #index}, {@link #offset} and {@link #numSamples}.
   *
   * @return Whether the move succeeded.
   */
  public boolean moveNext() {
    // Returns false once every chunk has been visited.
    if (++index == chunkCount) {
      return false;
    }

    // co64 entries are 8 bytes and stco entries are unsigned 4 bytes, so the flag must match the
    // box that was passed in.
    offset = isLargeOffset ? offsetsBuffer.readUnsignedLongToLong()
      : offsetsBuffer.readUnsignedInt();

    if (index == nextSamplesPerChunkChangeIndex) {
      numSamples = stscBuffer.readUnsignedIntToInt();
      stscBuffer.skipBytes(4); // Skip sample_description_index
      remainingSamplesPerChunkChanges--;
      // first_chunk is 1-based, so an entry starting at chunk 5 changes the count at index 4. -1
      // means no entries remain, so index never matches again.
      nextSamplesPerChunkChangeIndex =
        remainingSamplesPerChunkChanges > 0 ? stscBuffer.readUnsignedIntToInt() - 1 : -1;
    }

    return true;
  }

}
