/*
 * Output buffer for subtitle decoding that hands itself back to the decoder that created it when
 * released, so that decoder can reuse it.
 */
package unnamed;

import com.google.android.exoplayer2.text.ExoplayerCuesDecoder;
import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;

public final class DecoderBuffer extends SubtitleOutputBuffer {
    /**
     * Selects the cast in release: 0 means decoder is an ExoplayerCuesDecoder, and any other value
     * means a SimpleSubtitleDecoder; a mismatch throws ClassCastException.
     */
    public final int decoderKind;
    public final SubtitleDecoder decoder;

    public DecoderBuffer(SubtitleDecoder decoder, int decoderKind) {
        this.decoderKind = decoderKind;
        this.decoder = decoder;
    }

    @Override
    public final void release() {
        switch (decoderKind) {
            case 0:
                ((ExoplayerCuesDecoder) decoder).releaseOutputBuffer(this);
                break;
            default:
                ((SimpleSubtitleDecoder) decoder).releaseOutputBuffer(this);
                break;
        }
    }
}
