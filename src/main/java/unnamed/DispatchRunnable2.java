/*
 * Packages a deferred two-argument call as a Runnable. The constructor stores a selector and two
 * untyped arguments. run casts them to the types that the selected branch needs and passes them to
 * a single SDK, media, work or UI routine, so one class can stand in for many unrelated callbacks.
 * The caller must pair kind with arguments of the matching types, because a mismatch shows up only
 * when run executes, as a ClassCastException. Each branch returns after its call, so no branch
 * falls through.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Consumer;
import androidx.room.TransactionExecutor;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.utils.WorkForegroundRunnable;
import androidx.work.impl.utils.futures.SettableFuture;

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.facebook.internal.Utility;
import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.android.exoplayer2.source.ads.ServerSideAdInsertionMediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.ironsource.Y8;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.storekit.IAnalyticsProbe;
import com.belbeza.gs.plugin.storekit.Utils;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.InitializationListener;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.core.properties.SdkProperties;

import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

public final class DispatchRunnable2 implements Runnable {
  /**
   * Read only by run. Values 0 to 28 have their own branches, and any other value takes the
   * default one.
   */
  public final int kind;
  /**
   * Held as Object and cast only in run; the type this field and second must have depends on kind.
   */
  public final Object first;
  public final Object second;

  public DispatchRunnable2(int kind, Object first, Object second) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  public final void run() {
    switch (this.kind) {
      case 0:
        q71 host = (q71) this.first;
        u4 action = (u4) this.second;
        // getClass is called only to force a NullPointerException when host is null, before action
        // runs.
        host.getClass();
        action.run();
        // After action runs, passing 0 for both enter and exit turns off the pending transition
        // animation on host.a.
        host.a.overridePendingTransition(0, 0);
        return;
      case 1:
        ResourcesCompat.FontCallback fontCallback = (ResourcesCompat.FontCallback) this.first;
        Typeface typeface = (Typeface) this.second;
        fontCallback.c(typeface);
        return;
      case 2:
        SdkProperties.c((InitializationListener) this.first, (String) this.second);
        return;
      case 3:
        SdkProperties.b((IUnityAdsInitializationListener) this.first, (String) this.second);
        return;
      case 4:
        ServerSideAdInsertionMediaSource.a((ServerSideAdInsertionMediaSource) this.first, (oj0) this.second);
        return;
      case 5:
        SimpleBasePlayer.a((SimpleBasePlayer) this.first, (oq0) this.second);
        return;
      case 6:
        SphericalGLSurfaceView.b((SphericalGLSurfaceView) this.first, (SurfaceTexture) this.second);
        return;
      case 7:
        Runnable runnable = (Runnable) this.first;
        TransactionExecutor transactionExecutor = (TransactionExecutor) this.second;
        // The finally block makes the executor call follow the task whether the task returns or
        // throws; an exception from the task still propagates out of run.
        try {
          runnable.run();
          return;
        } finally {
          transactionExecutor.a();
        }
      case 8:
        UnityAdsImplementation.b((IUnityAdsLoadListener) this.first, (String) this.second);
        return;
      case 9:
        UserMetadata.b((UserMetadata) this.first, (List) this.second);
        return;
      case 10:
        Utils.a((IPluginContext) this.first, (IAnalyticsProbe) this.second);
        return;
      case 11:
        VideoRendererEventListener.EventDispatcher.f((VideoRendererEventListener.EventDispatcher) this.first, (VideoSize) this.second);
        return;
      case 12:
        VideoRendererEventListener.EventDispatcher.j((VideoRendererEventListener.EventDispatcher) this.first, (String) this.second);
        return;
      case 13:
        VideoRendererEventListener.EventDispatcher.b((VideoRendererEventListener.EventDispatcher) this.first, (Exception) this.second);
        return;
      case 14:
        cz1 indexer = (cz1) this.first;
        nt task = (nt) this.second;
        // When cz1's class is in ls.a, this branch does nothing. Otherwise any Throwable that
        // escapes the inner handler is passed to ls.a together with that class.
        if (ls.a.contains(cz1.class)) {
            return;
        }
        try {
            try {
                // The previous timer is cancelled first, so this branch replaces the running timer
                // rather than adding a second one.
                Timer timer = indexer.c;
                if (timer != null) {
                    timer.cancel();
                }
                // Clearing d drops the stored hash, so the next branch-15 check against d cannot
                // match a non-null hash and that payload is passed to b.
                indexer.d = null;
                Timer newTimer = new Timer();
                // The task runs once with no delay and then every 1000 ms at a fixed rate. A
                // failure to schedule is only logged under the tag cz1.e.
                newTimer.scheduleAtFixedRate(task, 0, 1000);
                indexer.c = newTimer;
                return;
            } catch (Exception e) {
                String tag = cz1.e;
                Log.e(tag, "Error scheduling indexing job", e);
                return;
            }
        } catch (Throwable t) {
            ls.a(cz1.class, t);
            return;
        }
      case 15:
        String payload = (String) this.first;
        cz1 owner = (cz1) this.second;
        if (ls.a.contains(cz1.class)) return;
        try {
            String md5hash = Utility.md5hash(payload);
            Date date = com.facebook.c.l_2;
            com.facebook.c current = com.facebook.b.b();
            // b runs only when the hash is null or differs from owner.d. For example, if owner.d
            // holds the md5 of "x", payload "x" is skipped and "y" is passed on together with its
            // hash.
            if (md5hash == null || !md5hash.equals(owner.d)) {
                String ownerTag = cz1.e;
                owner.b(bz1.a(payload, current, com.facebook.a0.b()), md5hash);
            }
            return;
        } catch (Throwable t) {
            ls.a(cz1.class, t);
            return;
        }
      case 16:
        HashSet set = hz1.e;
        if1.f((String) this.first, (String) this.second, new float[0]);
        return;
      case 17:
        WorkForegroundRunnable.a((WorkForegroundRunnable) this.first, (SettableFuture) this.second);
        return;
      case 18:
        WorkerWrapper.a((WorkerWrapper) this.first, (oq0) this.second);
        return;
      case 19:
        Y8.e((Y8) this.first, (Set) this.second);
        return;
      case 20:
        Y8.d((Y8) this.first, (LevelPlayImpressionDataListener) this.second);
        return;
      case 21:
        com.applovin.impl.adview.a.a((com.applovin.impl.adview.a) this.first, (MotionEvent) this.second);
        return;
      case 22:
        com.applovin.impl.adview.a.s((com.applovin.impl.adview.a) this.first, (WebView) this.second);
        return;
      case 23:
        com.applovin.impl.adview.a.o((com.applovin.impl.adview.a) this.first, (AppLovinAd) this.second);
        return;
      case 24:
        com.ironsource.ae.i((com.ironsource.ae) this.first, (IronSourceError) this.second);
        return;
      case 25:
        com.applovin.impl.sdk.nativeAd.b.e((com.applovin.impl.sdk.nativeAd.b) this.first, (AppLovinNativeAdImpl) this.second);
        return;
      case 26:
        com.vungle.ads.internal.session.b.a((File) this.first, (String) this.second);
        return;
      case 27:
        com.applovin.impl.mediation.b.a((com.applovin.impl.mediation.b) this.first, (com.applovin.impl.g3) this.second);
        return;
      case 28:
        com.applovin.impl.mediation.c.a((com.applovin.impl.mediation.c) this.first, (com.applovin.impl.g3) this.second);
        return;
      // Reached for every kind not listed above, including negative values and values above 28.
      default:
        com.vungle.ads.internal.platform.c.a((com.vungle.ads.internal.platform.c) this.first, (Consumer) this.second);
        return;
    }
  }
}
