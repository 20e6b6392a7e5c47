/*
 * Runnable that captures a target and two arguments as plain Objects and, when run, casts them and
 * calls one of seventeen static methods chosen by kind. Kinds 0 through 15 each map to one call,
 * and any other kind value reaches the default call. The casts happen only inside run, so a kind
 * paired with the wrong arguments shows up as ClassCastException at run time, on whatever thread
 * runs the task, not at construction.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.sdk.AppLovinPostbackListener;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.wb$a;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public final class DeferredCall implements Runnable {
    /**
     * The target is not always an instance of the class whose static method is called; kind 2, for
     * example, passes a Throwable in this slot.
     */
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    /**
     * Selects the branch in run; values above 15 or below 0 run the default call.
     */
    public final int kind;

    public DeferredCall(Object target, Object arg1, Object arg2, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        // Each branch casts to its own types; kind 3 casts arg1 to Long and passes arg2 on as a
        // plain Object.
        switch (this.kind) {
            case 0:
                com.applovin.impl.k4.f((com.applovin.impl.k4) this.target, (View) this.arg1, (List) this.arg2);
                return;
            case 1:
                com.applovin.impl.k4.a((com.applovin.impl.k4) this.target, (String) this.arg1, (Runnable) this.arg2);
                return;
            case 2:
                com.ironsource.m6.O((Throwable) this.target, (Ref) this.arg1, (com.ironsource.m6) this.arg2);
                return;
            case 3:
                com.applovin.impl.sdk.o.a((com.applovin.impl.sdk.o) this.target, (Long) this.arg1, this.arg2);
                return;
            case 4:
                com.ironsource.p2.b((com.ironsource.p2) this.target, (ImpressionDataListener) this.arg1,
                        (com.ironsource.c9) this.arg2);
                return;
            case 5:
                com.vungle.ads.internal.util.q.a((String) this.target, (com.vungle.ads.internal.util.t) this.arg1,
                        (ErrorSourceBase) this.arg2);
                return;
            case 6:
                com.applovin.impl.q7.b((com.applovin.impl.sdk.l) this.target, (String) this.arg1,
                        (com.applovin.impl.sdk.ad.b) this.arg2);
                return;
            case 7:
                com.applovin.impl.r8.e((com.applovin.impl.r8) this.target, (com.applovin.impl.sdk.network.e) this.arg1,
                        (AppLovinPostbackListener) this.arg2);
                return;
            case 8:
                com.applovin.impl.t8.d((WebView) this.target, (String) this.arg1, (com.applovin.impl.x4) this.arg2);
                return;
            case 9:
                com.applovin.impl.u5.e((com.applovin.impl.u5) this.target, (com.applovin.impl.i5) this.arg1,
                        (com.applovin.impl.h5.a) this.arg2);
                return;
            case 10:
                com.ironsource.sdk.controller.v.a((com.ironsource.sdk.controller.v) this.target, (Context) this.arg1,
                        (CountDownLatch) this.arg2);
                return;
            case 11:
                com.ironsource.wb.i((com.ironsource.se) this.target, (LevelPlayInitListener) this.arg1,
                        (com.ironsource.se) this.arg2);
                return;
            case 12:
                // Kinds 11, 12 and 13 all take a LevelPlayInitListener, but in different slots:
                // arg1, arg2 and target respectively.
                com.ironsource.wb.d((Context) this.target, (LevelPlayInitRequest) this.arg1, (LevelPlayInitListener) this.arg2);
                return;
            case 13:
                wb$a.b((LevelPlayInitListener) this.target, (com.ironsource.l5) this.arg1, (com.ironsource.se) this.arg2);
                break;
            case 14:
                com.applovin.impl.x2.I((MaxAdReviewListener) this.target, (String) this.arg1, (MaxAd) this.arg2);
                return;
            case 15:
                com.applovin.impl.x4.e((com.applovin.impl.x4) this.target, (Executor) this.arg1,
                        (com.applovin.impl.x4.b) this.arg2);
                break;
            default:
                com.applovin.impl.y1.a((com.applovin.impl.y1) this.target, (com.applovin.impl.b) this.arg1,
                        (com.applovin.impl.x4) this.arg2);
                break;
        }
    }
}
