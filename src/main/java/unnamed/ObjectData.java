package unnamed;

/**
 * One subtitle object: its id, whether it keeps the colours under it, and the run-length pixel
 * data of its top and bottom fields.
 */
public final class ObjectData {
    public final int id;
    public final boolean nonModifyingColorFlag;
    public final byte[] topFieldData;
    public final byte[] bottomFieldData;

    public ObjectData(int id, boolean nonModifyingColorFlag, byte[] topFieldData, byte[] bottomFieldData) {
        this.id = id;
        this.nonModifyingColorFlag = nonModifyingColorFlag;
        this.topFieldData = topFieldData;
        this.bottomFieldData = bottomFieldData;
    }
}
