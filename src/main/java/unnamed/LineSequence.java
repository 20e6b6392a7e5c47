package unnamed;

import java.io.BufferedReader;

/**
 * The lines of a reader, read by LineReaderIterator.
 */
public final class LineSequence {
    public final BufferedReader reader;

    public LineSequence(BufferedReader reader) {
        this.reader = reader;
    }
}
