/*
 * Adapter that lets ExoPlayer DataReader reads pull bytes from an Android MediaParser input
 * reader.
 */
package unnamed;

import android.media.MediaParser;

import java.io.IOException;

import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.Util;

public final class MediaParserDataReader implements DataReader {
    /**
     * Must be assigned before read is called; a null reader makes the call throw
     * NullPointerException.
     */
    public MediaParser.InputReader inputReader;

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        return Util.castNonNull(this.inputReader).read(buffer, offset, length);
    }
}
