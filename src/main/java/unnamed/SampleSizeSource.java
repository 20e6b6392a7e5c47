package unnamed;

/**
 * Sizes of the samples of one MP4 track, read in sample order.
 */
public interface SampleSizeSource {
    /** Size of the next sample. */
    int readNextSampleSize();

    /** The size every sample has, or -1 when each sample has its own. */
    int getFixedSampleSize();

    int getSampleCount();
}
