/*
 * Runs one of 29 actions chosen by taskId: ids 0 to 27 each have a case, and every other id takes
 * the default. Each action takes a target and up to three arguments stored as untyped objects. run
 * casts these slots to the types the chosen case expects, so the creator must pair each id with
 * matching objects or run fails with ClassCastException. Cases 0, 3, 4, 12, 13 and 15 hold their
 * own logic. Every other case passes the slots to a single static method.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.browser.customtabs.CustomTabsSession;
import androidx.browser.trusted.TrustedWebActivityIntentBuilder;

import com.applovin.adview.AppLovinFullscreenAdViewObserver;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.facebook.internal.Utility;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.ump.FormError;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.ironsource.Fe;
import com.ironsource.Fe$b;
import com.ironsource.Ja;
import com.ironsource.S2;
import com.ironsource.V0;
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter;
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.unity3d.mediation.rewarded.LevelPlayReward;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

public final class TaskRunnable2 implements Runnable {
    /**
     * Selects the branch in run and is fixed at construction.
     */
    public final int taskId;
    /**
     * The meaning of this slot and the next three depends on taskId; run is their only reader.
     */
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * The constructor takes the target first and taskId last.
     */
    public TaskRunnable2(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.taskId = i;
        this.target = obj;
        this.arg1 = obj2;
        this.arg2 = obj3;
        this.arg3 = obj4;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                // Case 0 schedules an event on the backend named by the transport target. If no
                // backend is registered, it logs a warning and passes an IllegalArgumentException
                // to the callback. Otherwise the backend decorates the event, IndexedTask variant
                // 1 runs inside the guard's critical section, and then the callback receives null.
                EventScheduler scheduler = (EventScheduler) this.target;
                TransportTarget transportTarget = (TransportTarget) this.arg1;
                String str = transportTarget.backendName;
                ScheduleCallback callback = (ScheduleCallback) this.arg2;
                TransportEvent event = (TransportEvent) this.arg3;
                Logger logger = EventScheduler.LOGGER;
                try {
                    EventBackend backend = scheduler.backendRegistry.get(str);
                    if (backend == null) {
                        String str2 = "Transport backend '" + str + "' is not registered";
                        logger.warning(str2);
                        callback.onSchedule(new IllegalArgumentException(str2));
                        return;
                    } else {
                        TransportEvent decorated = ((TransportConfig) backend).decorate(event);
                        ((EventStore) scheduler.guard).runCriticalSection(new IndexedTask(scheduler, transportTarget, decorated, 1));
                        callback.onSchedule(null);
                        return;
                    }
                } catch (Exception e) {
                    // An exception from the lookup, the decoration or the critical section is
                    // logged by its message and passed to the callback instead of propagating.
                    logger.warning("Error scheduling event " + e.getMessage());
                    callback.onSchedule(e);
                    return;
                }
            // Case 1 passes target, arg1, arg2 and arg3 in that order to one static method. Of the
            // cases that only forward to a static method, just 16 and 27 reorder the slots.
            case 1:
                Fe.g((Fe) this.target, (Context) this.arg1, (com.ironsource.ze) this.arg2, (Fe$b) this.arg3);
                return;
            case 2:
                ImageViewUtils.c((String) this.target, (com.applovin.impl.sdk.l) this.arg1, (ImageView) this.arg2, (Uri) this.arg3);
                return;
            case 3:
                // Case 3 runs a billing query through reflection. A dynamic proxy that implements
                // listenerClass receives the results, and its ProxyHandler (mode 0) holds the
                // wrapper and the runnable. queryMethod is then invoked on the client with
                // parameters built from the method key and the list.
                BillingWrapper billingWrapper = (BillingWrapper) this.target;
                Runnable runnable = (Runnable) this.arg1;
                MethodKey methodKey = (MethodKey) this.arg2;
                ArrayList arrayList = (ArrayList) this.arg3;
                // Nothing runs when CrashShield has this class in disabledClasses. Any throwable
                // from the try block is handed to CrashShield instead of being thrown.
                boolean excluded = CrashShield.disabledClasses.contains(BillingWrapper.class);
                if (!excluded) {
                    try {
                        Class<?> cls = billingWrapper.listenerClass;
                        Object proxy = Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, new ProxyHandler(billingWrapper, runnable, 0));
                        ReflectionUtil.invokeMethod(billingWrapper.client, billingWrapper.queryMethod, billingWrapper.clientClass(), billingWrapper.paramsBuilder.build(methodKey, arrayList), proxy);
                        return;
                    } catch (Throwable th) {
                        CrashShield.handleThrowable(BillingWrapper.class, th);
                        return;
                    }
                }
                return;
            case 4:
                // Case 4 works like case 3, except that it wraps the runnable in an Object array
                // for ProxyHandler mode 1 and skips the query when buildParams returns null.
                NewBillingWrapper newBillingWrapper = (NewBillingWrapper) this.target;
                Runnable runnable2 = (Runnable) this.arg1;
                MethodKey methodKey2 = (MethodKey) this.arg2;
                ArrayList arrayList2 = (ArrayList) this.arg3;
                boolean excluded2 = CrashShield.disabledClasses.contains(NewBillingWrapper.class);
                if (!excluded2) {
                    try {
                        Class<?> cls2 = newBillingWrapper.listenerClass;
                        Object proxy2 = Proxy.newProxyInstance(cls2.getClassLoader(), new Class[]{cls2}, new ProxyHandler(newBillingWrapper, new Object[]{runnable2}, 1));
                        Object params = newBillingWrapper.buildParams(methodKey2, arrayList2);
                        if (params != null) {
                            ReflectionUtil.invokeMethod(newBillingWrapper.client, newBillingWrapper.queryMethod, newBillingWrapper.clientClass(), params, proxy2);
                            return;
                        }
                        return;
                    } catch (Throwable th2) {
                        CrashShield.handleThrowable(NewBillingWrapper.class, th2);
                        return;
                    }
                }
                return;
            case 5:
                IronSourceNativeAdAdapter.a((IronSourceNativeAdAdapter) this.target, (JSONObject) this.arg1, (NativeAdSmashListener) this.arg2, (String) this.arg3);
                return;
            case 6:
                Ja.c((Ja) this.target, (S2) this.arg1, (com.ironsource.m3) this.arg2, (Long) this.arg3);
                return;
            case 7:
                LevelPlayNativeAd.b((LevelPlayNativeAd) this.target, (AdapterNativeAdData) this.arg1, (AdapterNativeAdViewBinder) this.arg2, (AdInfo) this.arg3);
                return;
            case 8:
                MaxFullscreenAdImpl.r((MaxFullscreenAdImpl) this.target, (Activity) this.arg1, (Context) this.arg2, (com.applovin.impl.i) this.arg3);
                return;
            case 9:
                MaxFullscreenAdImpl.m((MaxFullscreenAdImpl) this.target, (String) this.arg1, (String) this.arg2, (Activity) this.arg3);
                return;
            case 10:
                MediaSourceEventListener.EventDispatcher.d((MediaSourceEventListener.EventDispatcher) this.target, (MediaSourceEventListener) this.arg1, (MediaSource.MediaPeriodId) this.arg2, (MediaLoadData) this.arg3);
                return;
            case 11:
                MediationServiceImpl.d((MediationServiceImpl) this.target, (com.applovin.impl.g3) this.arg1, (Long) this.arg2, (MaxAdListener) this.arg3);
                return;
            case 12:
                // Case 12 launches a trusted web activity. With no session it only logs a warning:
                // nothing is launched and the completion runnable does not run.
                TwaLauncher launcher = (TwaLauncher) this.target;
                TrustedWebActivityIntentBuilder trustedWebActivityIntentBuilder = (TrustedWebActivityIntentBuilder) this.arg1;
                SplashStrategy strategy = (SplashStrategy) this.arg2;
                Runnable runnable3 = (Runnable) this.arg3;
                CustomTabsSession customTabsSession = (CustomTabsSession) launcher.session;
                if (customTabsSession == null) {
                    CronetLog.warn("mSession is null in launchWhenSessionEstablished");
                    return;
                }
                // With no splash strategy, the launch goes ahead without a splash screen.
                if (strategy == null) {
                    launcher.launchWithoutSplash(trustedWebActivityIntentBuilder, runnable3);
                    return;
                }
                // Wraps the launch in IndexedRunnable variant 27, so one object can be run here or
                // handed to the transfer's callback.
                IndexedRunnable launchTask = new IndexedRunnable(launcher, trustedWebActivityIntentBuilder, runnable3, 27);
                if (strategy.splashEnabled && strategy.splashImage != null) {
                    // The splash image needs a FileProvider authority. TextUtils.isEmpty treats
                    // null and "" the same, and in both cases the launch goes ahead without
                    // transferring the image.
                    if (TextUtils.isEmpty(strategy.fileProviderAuthority)) {
                        Log.w("SplashScreenStrategy", "FileProvider authority not specified, can't transfer splash image.");
                        launchTask.run();
                        return;
                    }
                    Context context = strategy.context;
                    Bitmap bitmap = strategy.splashImage;
                    String str3 = strategy.fileProviderAuthority;
                    String str4 = strategy.providerPackage;
                    // The transfer keeps the application context instead of the strategy's own
                    // context, along with the bitmap, authority, session and provider package. The
                    // strategy records the transfer in transferTask.
                    SplashImageTransfer transfer = new SplashImageTransfer();
                    transfer.asyncTask = new TransferAsyncTask(transfer);
                    transfer.context = context.getApplicationContext();
                    transfer.bitmap = bitmap;
                    transfer.authority = str3;
                    transfer.session = customTabsSession;
                    transfer.providerPackage = str4;
                    strategy.transferTask = transfer;
                    // launchTask is not run in this branch. It goes into the callback set on the
                    // transfer, and that callback is assigned before the async task starts.
                    transfer.callback = new IndexedTask(strategy, trustedWebActivityIntentBuilder, launchTask, 4);
                    ((TransferAsyncTask) transfer.asyncTask).execute(new Void[0]);
                    return;
                }
                // If the splash is disabled or there is no image, the launch runs at once.
                launchTask.run();
                return;
            case 13:
                // Case 13 calls launch on arg1, passing the TwaLauncher's context, the intent
                // builder from arg2, the launcher's provider package and the runnable from arg3.
                TwaLauncher launcher2 = (TwaLauncher) this.target;
                ((CronetLog) this.arg1).launch(launcher2.context, (TrustedWebActivityIntentBuilder) this.arg2, (String) launcher2.providerPackage, (Runnable) this.arg3);
                return;
            case 14:
                UserMetadata.c((UserMetadata) this.target, (String) this.arg1, (Map) this.arg2, (List) this.arg3);
                return;
            case 15:
                // Case 15 classifies a click. It builds dense features from the JSON and a text
                // feature from the string and the predictor's viewData, both using the lowercased
                // app name. Nothing runs if CrashShield has disabled this class.
                JSONObject jSONObject = (JSONObject) this.target;
                String str5 = (String) this.arg1;
                ClickEventPredictor predictor = (ClickEventPredictor) this.arg2;
                String str6 = (String) this.arg3;
                if (CrashShield.disabledClasses.contains(ClickEventPredictor.class)) {
                } else {
                    // The inner catch drops any Exception without a trace, so only Errors and
                    // other non-Exception throwables reach CrashShield.
                    try {
                        try {
                            String appName = Utility.getAppName(com.facebook.a0.a()).toLowerCase();
                            float[] features = FeatureVectors.denseFeatures(jSONObject, appName);
                            String textFeature = FeatureVectors.textFeature(str5, predictor.viewData, appName);
                            // No prediction is made without dense features. Otherwise a one-row
                            // batch is predicted, and the first result is stored under the key
                            // from arg3.
                            if (features != null) {
                                String[] predictions = ModelPredictor.predict(2, new float[][]{features}, new String[]{textFeature});
                                if (predictions != null) {
                                    String str7 = predictions[0];
                                    PredictionStore.add(str6, str7);
                                    // The label "other" is stored but gets no further processing.
                                    if (!ValueChecks.areEqual(str7, "other")) {
                                        HashSet hashSet = ClickEventPredictor.processedEvents;
                                        PredictionSync.process(str7, str5, features);
                                    }
                                }
                            }
                        } catch (Exception unused) {
                        }
                    } catch (Throwable th4) {
                        CrashShield.handleThrowable(ClickEventPredictor.class, th4);
                    }
                }
                return;
            case 16:
                // Case 16 reorders the slots: arg2 and arg3 come first, then the target, then the
                // form error from arg1.
                com.applovin.impl.privacy.cmp.a cmp = (com.applovin.impl.privacy.cmp.a) this.target;
                FormError formError = (FormError) this.arg1;
                com.applovin.impl.privacy.cmp.a.f((com.applovin.impl.m0) this.arg2, (com.applovin.impl.privacy.cmp.a.a_2) this.arg3, cmp, formError);
                return;
            case 17:
                // Cases 17 and 18 call same-named overloads. The slot types select the overload,
                // so each case depends on its own slot order.
                com.vungle.ads.internal.load.c.a((File) this.target, (com.vungle.ads.internal.load.c) this.arg1, (com.vungle.ads.internal.downloader.l) this.arg2, (com.vungle.ads.internal.load.i) this.arg3);
                return;
            case 18:
                com.vungle.ads.internal.load.c.a((com.vungle.ads.internal.downloader.l) this.target, (com.vungle.ads.internal.load.i) this.arg1, (com.vungle.ads.internal.load.c) this.arg2, (com.vungle.ads.internal.downloader.c) this.arg3);
                return;
            case 19:
                com.ironsource.cb.m((com.ironsource.ad) this.target, (LevelPlayReward) this.arg1, (String) this.arg2, (V0.a) this.arg3);
                return;
            case 20:
                com.applovin.impl.sdk.d.b((com.applovin.impl.sdk.d) this.target, (File) this.arg1, (com.applovin.impl.sdk.d.c) this.arg2, (com.applovin.impl.sdk.d.a) this.arg3);
                return;
            case 21:
                com.applovin.impl.g1.c((com.applovin.impl.g1) this.target, (AppLovinNativeAdImpl) this.arg1, (Activity) this.arg2, (Uri) this.arg3);
                return;
            case 22:
                com.applovin.impl.g1.d((com.applovin.impl.g1) this.target, (com.applovin.impl.adview.a) this.arg1, (Activity) this.arg2, (Uri) this.arg3);
                return;
            case 23:
                com.applovin.impl.mediation.h.o((com.applovin.impl.mediation.h) this.target, (MaxAdapter.OnCompletionListener) this.arg1, (MaxAdapterInitializationParameters) this.arg2, (Activity) this.arg3);
                return;
            case 24:
                com.applovin.impl.mediation.h.g((com.applovin.impl.mediation.h) this.target, (MaxAdapterResponseParameters) this.arg1, (MaxAdFormat) this.arg2, (Activity) this.arg3);
                return;
            case 25:
                com.applovin.impl.i2.a((com.applovin.impl.i2) this.target, (String) this.arg1, (com.applovin.impl.h2) this.arg2, (JSONObject) this.arg3);
                return;
            case 26:
                com.applovin.impl.j.a((com.applovin.impl.j) this.target, (com.applovin.impl.j.b) this.arg1, (String) this.arg2, (String) this.arg3);
                return;
            case 27:
                // Case 27 passes the view group from arg1 last, after the activity and the
                // observer.
                com.applovin.impl.r2 r2 = (com.applovin.impl.r2) this.target;
                ViewGroup viewGroup = (ViewGroup) this.arg1;
                com.applovin.impl.r2.c(r2, (Activity) this.arg2, (AppLovinFullscreenAdViewObserver) this.arg3, viewGroup);
                return;
            // Every id outside 0 to 27, negatives included, lands here and passes the target and
            // the three arguments in slot order.
            default:
                com.applovin.impl.s1.e((com.applovin.impl.s1) this.target, (String) this.arg1, (String) this.arg2, (Throwable) this.arg3);
                return;
        }
    }
}
