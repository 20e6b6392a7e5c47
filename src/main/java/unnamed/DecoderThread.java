/*
 * Thread that runs one of two targets chosen by constructor: a SimpleDecoder's run loop on a
 * thread named ExoPlayer:SimpleDecoder, or the invoke method of the other service object on a
 * default-named thread.
 */
package unnamed;

import com.google.android.exoplayer2.decoder.SimpleDecoder;

public final class DecoderThread extends Thread {
    public final int kind;
    public final Object target;

    public DecoderThread(com.moloco.sdk.acm.services.e child) {
        super();
        this.kind = 1;
        this.target = child;
    }

    public DecoderThread(SimpleDecoder simpleDecoder) {
        super("ExoPlayer:SimpleDecoder");
        this.kind = 0;
        this.target = simpleDecoder;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        // Kind 0 is the decoder; any other value casts target to the service type.
        switch (kind) {
            case 0: {
                ((SimpleDecoder) target).run();
                return;
            }
            default: {
                ((com.moloco.sdk.acm.services.e) target).invoke();
            }
        }
    }
}
