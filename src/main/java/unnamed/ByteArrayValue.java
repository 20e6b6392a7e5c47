package unnamed;

/**
 * The byte array a builder produced.
 */
public final class ByteArrayValue {
    public final byte[] values;

    public ByteArrayValue(byte[] values) {
        this.values = values;
    }
}
