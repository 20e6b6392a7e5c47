/*
 * Immutable record of a timestamp, a key-frame flag and an index, all set once by the constructor.
 */
package unnamed;

public final class Checkpoint {
    public final boolean keyFrame;

    public Checkpoint(long timestamp, boolean keyFrame, int index) {
        super();
        this.timestamp = timestamp;
        this.keyFrame = keyFrame;
        this.index = index;
    }

    public final long timestamp;
    public final int index;
}
