/*
 * Has three layouts, fixed by the constructor and recorded in kind, with data holding a different
 * type in each. Kind 0 reads an stsz payload for SampleSizeSource. Kind 1 is a byte grid with
 * sampleCount rows and sampleSize columns, used by getByte, setByte, setFlag and toString. Kind 2
 * stores a SparseArray. Each accessor casts data, so calling one on the wrong kind throws
 * ClassCastException.
 */
package unnamed;

import android.util.SparseArray;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import java.lang.reflect.Array;

public final class SampleSizeTable implements SampleSizeSource {
    public final Object data;
    public final int kind;
    public final int sampleCount;
    public final int sampleSize;

    public SampleSizeTable(ParsedAtom stszAtom, Format format) {
        this.kind = 0;
        this.data = stszAtom.payload;
        ((ParsableByteArray) this.data).setPosition(12);
        int sampleSize = ((ParsableByteArray) this.data).readUnsignedIntToInt();
        if ("audio/raw".equals(format.sampleMimeType)) {
            int pcmFrameSize = Util.getPcmFrameSize(format.pcmEncoding, format.channelCount);
            // For raw PCM, a size of 0 or a size that is not a multiple of the frame size is
            // replaced by the frame size. With 16-bit stereo the frame is 4, so 6 becomes 4 and 8
            // stays 8.
            if (sampleSize == 0 || sampleSize % pcmFrameSize != 0) {
                Log.w("AtomParsers", "Audio sample size mismatch. stsd sample size: " + pcmFrameSize + ", stsz sample size: " + sampleSize);
                sampleSize = pcmFrameSize;
            }
        }
        // 0 is stored as -1, which tells readNextSampleSize and callers of getFixedSampleSize that
        // sizes vary.
        this.sampleSize = sampleSize == 0 ? -1 : sampleSize;
        this.sampleCount = ((ParsableByteArray) this.data).readUnsignedIntToInt();
    }

    @Override
    public final int readNextSampleSize() {
        int sampleSize = this.sampleSize;
        // When sampleSize is -1, each call consumes the next four bytes of the payload, so calls
        // must follow sample order.
        return sampleSize == -1 ? ((ParsableByteArray) this.data).readUnsignedIntToInt() : sampleSize;
    }

    @Override
    public final int getFixedSampleSize() {
        return this.sampleSize;
    }

    @Override
    public final int getSampleCount() {
        return this.sampleCount;
    }

    public final byte getByte(int column, int row) {
        // Indexed as [row][column], with rows below sampleCount and columns below sampleSize.
        return ((byte[][]) this.data)[row][column];
    }

    public final void setByte(int column, int row, int value) {
        ((byte[][]) this.data)[row][column] = (byte) value;
    }

    public final void setFlag(int column, int row, boolean flag) {
        ((byte[][]) this.data)[row][column] = flag ? (byte) 1 : (byte) 0;
    }

    public final String toString() {
        switch (this.kind) {
            case 1:
                // Each cell prints as two characters: " 0", " 1", or two spaces for any other
                // byte. Every row ends in a newline; for example, one row holding 1, 0, 5 prints "
                // 1 0  " followed by a newline.
                StringBuilder sb = new StringBuilder((this.sampleCount * 2 * this.sampleSize) + 2);
                int rows = this.sampleCount;
                for (int row = 0; row < rows; row++) {
                    byte[] rowBytes = ((byte[][]) this.data)[row];
                    int columns = this.sampleSize;
                    for (int column = 0; column < columns; column++) {
                        byte b = rowBytes[column];
                        if (b == 0) {
                            sb.append(" 0");
                        } else if (b != 1) {
                            sb.append("  ");
                        } else {
                            sb.append(" 1");
                        }
                    }
                    sb.append('\n');
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Kind 2 only keeps these values; toString falls back to Object's version.
     */
    public SampleSizeTable(int sampleSize, int sampleCount, SparseArray sparseArray) {
        this.kind = 2;
        this.sampleSize = sampleSize;
        this.sampleCount = sampleCount;
        this.data = sparseArray;
    }

    public SampleSizeTable(int sampleSize, int sampleCount) {
        this.kind = 1;
        this.data = (byte[][]) Array.newInstance((Class<?>) byte.class, sampleCount, sampleSize);
        this.sampleSize = sampleSize;
        this.sampleCount = sampleCount;
    }
}
