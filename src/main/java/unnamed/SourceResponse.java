/*
 * Closeable response contract that exposes a content type and a buffered source, which may throw
 * IOException.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

import okio.BufferedSource;

public abstract class SourceResponse implements Closeable {
  public abstract ContentType contentType();

  public abstract BufferedSource source() throws IOException;
}
