package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.chromium.net.UploadDataProvider;
import org.chromium.net.UploadDataSink;

/**
 * Serves a fixed body from a ByteBuffer. Reads advance the buffer's position, and rewind resets
 * it.
 */
public final class ByteBufferUploadProvider extends UploadDataProvider {

    public final ByteBuffer body;

    public ByteBufferUploadProvider(ByteBuffer byteBuffer) {
        this.body = byteBuffer;
    }

    @Override
    public final long getLength() {
        // Reports the size from index 0, not what remains, to match rewind, which restarts at
        // position 0.
        return this.body.limit();
    }

    @Override
    public final void read(UploadDataSink uploadDataSink, ByteBuffer byteBuffer) {
        // An empty sink buffer throws, and the sink is not signalled for that read.
        if (byteBuffer.hasRemaining()) {
            if (byteBuffer.remaining() >= this.body.remaining()) {
                byteBuffer.put(this.body);
            } else {
                // Copy only as many bytes as the sink buffer can take, then restore the limit
                int limit = this.body.limit();
                int position = this.body.position();
                ByteBuffer byteBuffer2 = this.body;
                ((Buffer) byteBuffer2).limit(byteBuffer.remaining() + position);
                byteBuffer.put(this.body);
                ((Buffer) this.body).limit(limit);
            }
            // false because this provider has a fixed length, so no read is a final chunk.
            uploadDataSink.onReadSucceeded(false);
            return;
        }
        throw new IllegalStateException("Cronet passed a buffer with no bytes remaining");
    }

    @Override
    public final void rewind(UploadDataSink uploadDataSink) {
        ((Buffer) this.body).position(0);
        uploadDataSink.onRewindSucceeded();
    }
}
