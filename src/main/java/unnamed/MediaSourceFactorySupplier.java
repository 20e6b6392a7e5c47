package unnamed;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;

public final class MediaSourceFactorySupplier implements InstanceSupplier {
    public final int kind;
    public final MediaSource.Factory mediaSourceFactory;

    public MediaSourceFactorySupplier(MediaSource.Factory factory, int i) {
        this.kind = i;
        this.mediaSourceFactory = factory;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        MediaSource.Factory factory = this.mediaSourceFactory;
        // Kind selects one of four static builder calls, all passed the same factory. Kind 3, any
        // larger value and any negative value take the default.
        switch (i) {
            case 0:
                return ExoPlayer.Builder.r(factory);
            case 1:
                return ExoPlayer.Builder.c(factory);
            case 2:
                return ExoPlayer.Builder.e(factory);
            default:
                return ExoPlayer.Builder.l(factory);
        }
    }
}
