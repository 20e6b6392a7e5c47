package unnamed;

/**
 * The int array a builder produced.
 */
public final class IntArrayResult {
    public final int[] values;

    public IntArrayResult(int[] values) {
        this.values = values;
    }
}
