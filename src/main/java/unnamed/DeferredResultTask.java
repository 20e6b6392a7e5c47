/*
 * Runnable that holds a target, three object arguments and a boolean, and when run casts them and
 * calls one of three static methods chosen by kind. Kinds 0 and 1 pick their own call, and every
 * other kind reaches the default image download call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.facebook.internal.ImageDownloader;
import com.facebook.internal.ImageRequest;
import com.ironsource.Fe;

public final class DeferredResultTask implements Runnable {
    public final Object target;
    public final Object arg1;
    public final boolean flag;
    public final Object arg2;
    public final Object arg3;
    public final int kind;

    public DeferredResultTask(Object target, Object arg1, boolean flag, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.flag = flag;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void run() {
        // The argument order is the same in every branch (target, arg1, flag, arg2, arg3), so
        // whoever creates the task must fill those slots to match the method of the chosen kind.
        switch (this.kind) {
            case 0:
                Fe.f((Fe) this.target, (com.ironsource.xe) this.arg1, this.flag, (Context) this.arg2,
                        (com.ironsource.ze) this.arg3);
                break;
            case 1:
                MaxFullscreenAdImpl.b.c((MaxFullscreenAdImpl.b) this.target, (MaxAd) this.arg1, this.flag,
                        (com.applovin.impl.g3) this.arg2, (MaxError) this.arg3);
                break;
            default:
                ImageDownloader.a((ImageRequest) this.target, (Exception) this.arg1, this.flag, (Bitmap) this.arg2,
                        (ImageRequest.Callback) this.arg3);
                break;
        }
    }
}
