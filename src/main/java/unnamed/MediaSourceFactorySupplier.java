package unnamed;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.common.base.Supplier;

public final class MediaSourceFactorySupplier implements Supplier {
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
        // Kind selects one of four builder suppliers, all of which give the same factory. Kind 3, any
        // larger value and any negative value take the default.
        switch (i) {
            case 0:
                return factory;
            case 1:
                return factory;
            case 2:
                return factory;
            default:
                return factory;
        }
    }
}
