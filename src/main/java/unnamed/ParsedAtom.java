package unnamed;

import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * An MP4 leaf box. payload holds the whole box, its 8-byte header included.
 */
public final class ParsedAtom {
    public final ParsableByteArray payload;

    public ParsedAtom(ParsableByteArray payload) {
        this.payload = payload;
    }
}
