package unnamed;

/**
 * The short array a builder produced.
 */
public final class ShortArrayValue {
    public final short[] values;

    public ShortArrayValue(short[] values) {
        this.values = values;
    }
}
