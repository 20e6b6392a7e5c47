/*
 * Packs a kind number and up to three objects into a Runnable, so that a call and its arguments
 * can be held as one object and run later. When run, the kind picks one target call, and each
 * stored object is cast to the type that call takes. Callers must therefore pair each kind with
 * objects of the matching types, or the cast throws ClassCastException. Most cases forward
 * straight to another method, while cases 14 to 18 also handle results and errors here.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.browser.customtabs.CustomTabsSession;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkerUpdater;
import androidx.work.impl.utils.futures.SettableFuture;

import com.applovin.sdk.AppLovinPostbackListener;
import com.facebook.FacebookException;
import com.facebook.FacebookServiceException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.ironsource.R9;
import com.ironsource.V9;
import com.ironsource.Y8;
import com.ironsource.a2$c;
import com.ironsource.d3$a;
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;
import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback;
import com.moloco.sdk.publisher.MolocoAdError;
import com.unity3d.ironsourceads.InitListener;
import com.unity3d.ironsourceads.InitRequest;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;
import com.unity3d.mediation.rewarded.LevelPlayReward;

import java.util.List;
import java.util.concurrent.CancellationException;

public final class TaskRunnable3 implements Runnable {

    /**
     * Selects the branch taken in run and is fixed at construction.
     */
    public final int kind;

    public final Object first;

    public final Object third;

    public final Object second;

    /**
     * Takes the Runnable as its third parameter and stores it in second, matching cases 23 and 24,
     * which cast second to Runnable and third to String or c3.
     */
    public TaskRunnable3(com.applovin.impl.mediation.h mediationHandler, Object third, Runnable second, int kind) {
        this.kind = kind;
        this.first = mediationHandler;
        this.third = third;
        this.second = second;
    }

    // Runs the callback selected by kind with the stored arguments.
    @Override
    public final void run() {
        int kind = this.kind;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                // Case 0 passes first as the host and second as the Runnable, and passes third on
                // without a cast.
                Util.b((RunnableHost) first, (Runnable) second, third);
                return;
            case 1:
                // Cases 1 and 2 both call V9 but with different layouts: case 1 passes two se
                // objects around the listener, while case 2 passes the request, context and
                // listener.
                V9.d((com.ironsource.se) first, (InitListener) second, (com.ironsource.se) third);
                return;
            case 2:
                V9.c((InitRequest) first, (Context) second, (InitListener) third);
                return;
            case 3:
                VideoRendererEventListener.EventDispatcher.i((VideoRendererEventListener.EventDispatcher) first,
                        (Format) second, (DecoderReuseEvaluation) third);
                return;
            case 4:
                WorkerUpdater.b((SettableFuture) first, (WorkManagerImpl) second, (WorkRequest) third);
                return;
            case 5:
                Y8.c((Y8) first, (String) second, (LevelPlayImpressionDataListener) third);
                return;
            case 6:
                com.applovin.impl.adview.a.n((com.applovin.impl.adview.a) first, (String) second, (String) third);
                return;
            case 7:
                com.applovin.impl.a1.b((com.applovin.impl.a1) first, (com.applovin.impl.w0) second, (Activity) third);
                return;
            case 8:
                a2$c.c((com.ironsource.a2) first, (String) second, (com.ironsource.a2.d) third);
                return;
            case 9:
                com.applovin.impl.sdk.network.b.e((com.applovin.impl.sdk.network.b) first,
                        (com.applovin.impl.sdk.network.d) second, (AppLovinPostbackListener) third);
                return;
            case 10:
                com.ironsource.cb.o((com.ironsource.cb) first, (LevelPlayAdError) second, (LevelPlayAdInfo) third);
                return;
            case 11:
                com.ironsource.cb.b((com.ironsource.cb) first, (LevelPlayReward) second, (LevelPlayAdInfo) third);
                return;
            case 12:
                // Case 12 expects an ad object in first rather than a cb, unlike cases 10, 11 and
                // 13.
                com.ironsource.cb.d((com.ironsource.ad) first, (LevelPlayReward) second, (String) third);
                return;
            case 13:
                com.ironsource.cb.c((Activity) first, (com.ironsource.cb) second, (String) third);
                return;
            // Runs the continuation on the source task, then completes the result task with its result.
            // A result task that is already complete cannot take the result and reports it with
            // the message below.
            case 14: {
                // The result task is read from field b of the callback object.
                com.facebook.h0 callback = (com.facebook.h0) first;
                com.facebook.bolts.g resultTask = (com.facebook.bolts.g) callback.b;
                com.facebook.bolts.e continuation = (com.facebook.bolts.e) second;
                com.facebook.bolts.g sourceTask = (com.facebook.bolts.g) third;
                try {
                    if (!resultTask.e(continuation.a(sourceTask))) {
                        throw new IllegalStateException("Cannot set the result of a completed task.");
                    }
                    return;
                } catch (CancellationException cancelled) {
                    // On cancellation, d() is asked to cancel the result task; a false answer is
                    // reported with the already-completed message instead of being thrown.
                    if (!resultTask.d()) {
                        TaskErrors.report("Cannot cancel a completed task.");
                    }
                    return;
                } catch (Exception e) {
                    // Any other exception from the continuation goes to q on the callback,
                    // including the IllegalStateException thrown above.
                    callback.q(e);
                    return;
                }
            }
            case 15: {
                com.facebook.login.b handler = (com.facebook.login.b) first;
                com.facebook.login.r request = (com.facebook.login.r) second;
                Bundle bundle = (Bundle) third;
                try {
                    // i runs first; if it throws FacebookException, s is called with no bundle and
                    // the exception, and otherwise s gets the bundle and a null error.
                    handler.i(bundle, request);
                    // A FacebookException thrown by this call also reaches the catch, which calls
                    // s a second time with that error.
                    handler.s(request, bundle, null);
                } catch (FacebookException e) {
                    handler.s(request, null, e);
                }
                return;
            }
            case 16: {
                com.facebook.login.e0 handler = (com.facebook.login.e0) first;
                com.facebook.login.r request = (com.facebook.login.r) second;
                Bundle bundle = (Bundle) third;
                try {
                    handler.i(bundle, request);
                    handler.r(bundle, request);
                } catch (FacebookServiceException e) {
                    // Service failures carry a request error in b; its d field, its a() text and
                    // its b code as a string are passed to q.
                    com.facebook.x error = e.b;
                    handler.q(request, error.d, error.a(), String.valueOf(error.b));
                } catch (FacebookException e) {
                    // Other failures have no error object, so only the message goes to q, with
                    // null for the other two values.
                    handler.q(request, null, e.getMessage(), null);
                }
                return;
            }
            // Both Moloco cases report a load failure for the id in second, using the error
            // object's toString as the description.
            case 17:
                ((MolocoUnityLoadCallback) first)
                        .onAdLoadFailed((String) second, ((MolocoAdError.AdCreateError) third).toString());
                return;
            case 18:
                ((MolocoUnityLoadCallback) first).onAdLoadFailed((String) second, ((MolocoAdError) third).toString());
                return;
            case 19:
                com.applovin.impl.sdk.d.a((com.applovin.impl.sdk.d) first, (com.applovin.impl.sdk.ad.b) second,
                        (com.applovin.impl.sdk.d.b) third);
                return;
            case 20:
                d3$a.i((com.ironsource.d3) first, (View) second, (View) third);
                return;
            case 21:
                com.applovin.impl.g1.b((com.applovin.impl.g1) first, (com.applovin.impl.h1) second, (CustomTabsSession) third);
                return;
            case 22:
                com.applovin.impl.g1.a((com.applovin.impl.g1) first, (List) second, (CustomTabsSession) third);
                return;
            case 23:
                // Cases 23 and 24 pass third before second, the reverse of most cases, to match
                // the target method's parameter order.
                com.applovin.impl.mediation.h.q((com.applovin.impl.mediation.h) first, (String) third, (Runnable) second);
                return;
            case 24:
                com.applovin.impl.mediation.h.p((com.applovin.impl.mediation.h) first, (com.applovin.impl.c3) third,
                        (Runnable) second);
                return;
            case 25:
                com.ironsource.h3.b((com.ironsource.h3) first, (R9) second, (com.ironsource.k8) third);
                return;
            case 26:
                com.vungle.ads.internal.downloader.i.a((com.vungle.ads.internal.downloader.i) first,
                        (com.vungle.ads.internal.downloader.l) second, (com.vungle.ads.internal.downloader.e) third);
                return;
            case 27:
                com.applovin.impl.i2.b((com.applovin.impl.i2) first, (com.applovin.impl.h2) second, (List) third);
                return;
            case 28:
                com.ironsource.jc.P((com.ironsource.jc) first, (AdapterNativeAdData) second, (AdapterNativeAdViewBinder) third);
                return;
            // Every kind not matched above, such as 29 or -1, runs this call.
            default:
                com.vungle.ads.internal.load.k.a((com.vungle.ads.internal.load.l) first,
                        (com.vungle.ads.internal.model.j3) second, (com.vungle.ads.internal.network.o) third);
                return;
        }
    }

    /**
     * General constructor; its parameter order differs from the field declaration order, but each
     * value is stored in the field of the same name.
     */
    public TaskRunnable3(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
