/*
 * Supplier whose get returns the result of a static AsynchronousMediaCodecAdapter$Factory method
 * called with trackId: a for variant 0, and b for any other variant.
 */
package unnamed;

import com.google.android.exoplayer2.mediacodec.AsynchronousMediaCodecAdapter$Factory;

public final class MediaCodecAdapterFactory implements ObjectSupplier {
    public final int trackId;
    public final int variant;

    public MediaCodecAdapterFactory(int trackId, int variant) {
        this.variant = variant;
        this.trackId = trackId;
    }

    @Override
    public final Object get() {
        return switch (variant) {
            case 0 -> AsynchronousMediaCodecAdapter$Factory.a(trackId);
            default -> AsynchronousMediaCodecAdapter$Factory.b(trackId);
        };
    }
}
