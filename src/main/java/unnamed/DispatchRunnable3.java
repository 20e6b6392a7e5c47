/*
 * Runs one of eight small jobs chosen by taskKind, with three untyped fields that each case casts
 * to its own types. The jobs cover Adjust install-referrer and preinstall click sending, running
 * AsyncTaskExecutor work and posting its result to a Handler, stepping an AppBarLayout fling one
 * animation frame at a time, two Facebook calls guarded by SafeRunner, and two binder calls to
 * Play services that are skipped when no service is bound. Each case returns as soon as its job is
 * done or skipped.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.adjust.sdk.ActivityHandler;
import com.adjust.sdk.IActivityHandler;
import com.adjust.sdk.PackageFactory;
import com.adjust.sdk.ReferrerDetails;
import com.adjust.sdk.SdkClickHandler;
import com.adjust.sdk.scheduler.AsyncTaskExecutor;
import com.facebook.FacebookException;
import com.google.android.gms.internal.playcore_hsdp.zza;
import com.google.android.gms.internal.playcore_hsdp.zzc;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

/**
 * The meaning of first, second and third depends on taskKind, and each constructor maps its
 * parameters onto these fields in a different order.
 */
public final class DispatchRunnable3 implements Runnable {
    public final int taskKind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Builds a kind-3 task: the preinstall payload and source are placed in second and third for
     * the preinstall click case.
     */
    public DispatchRunnable3(SdkClickHandler sdkClickHandler, String preinstallPayload, String preinstallSource) {
        this.taskKind = 3;
        this.first = sdkClickHandler;
        this.second = preinstallPayload;
        this.third = preinstallSource;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int taskKind = this.taskKind;
        Object first = this.first;
        Object second = this.second;
        Object third = this.third;
        switch (taskKind) {
            case 0: {
                ActivityHandler activityHandler = (ActivityHandler) first;
                // The referrer details are in third and the string is in second, matching the
                // four-argument constructor's first, third, second order.
                activityHandler.sendInstallReferrerI((ReferrerDetails) third, (String) second);
                return;
            }
            case 1: {
                AsyncTaskExecutor asyncTaskExecutor = (AsyncTaskExecutor) first;
                // Runs the background work on the current thread and hands the result to the
                // Handler in second, so the result runnable runs on that Handler's thread.
                Object result = asyncTaskExecutor.doInBackground((Object[]) third);
                ((Handler) second).post(new PostResultRunnable(this, false, result, 13));
                return;
            }
            case 2: {
                CoordinatorLayout parent = (CoordinatorLayout) third;
                HeaderBehavior headerBehavior = (HeaderBehavior) first;
                View view = (View) second;
                // A null view or scroller ends the fling quietly. While computeScrollOffset
                // reports motion, the header moves to the scroller's current y and this runnable
                // is reposted for the next frame. Once motion stops, B runs once, followed by f
                // when appBarLayout.l is set.
                if (view != null) {
                    OverScroller scroller = headerBehavior.scroller;
                    if (scroller != null) {
                        if (scroller.computeScrollOffset()) {
                            headerBehavior.applyScrollOffset(parent, view, headerBehavior.scroller.getCurrY());
                            view.postOnAnimation(this);
                        } else {
                            AppBarLayout.BaseBehavior baseBehavior = (AppBarLayout.BaseBehavior) headerBehavior;
                            AppBarLayout appBarLayout = (AppBarLayout) view;
                            baseBehavior.B(parent, appBarLayout);
                            if (appBarLayout.l) {
                                appBarLayout.f(appBarLayout.g(AppBarLayout.BaseBehavior.y(parent)));
                            }
                        }
                    }
                }
                return;
            }
            case 3: {
                SdkClickHandler sdkClickHandler = (SdkClickHandler) first;
                // The activity handler is held weakly, so if it has been collected the preinstall
                // click is dropped without an error.
                IActivityHandler activityHandler = (IActivityHandler) sdkClickHandler.activityHandlerWeakRef.get();
                if (activityHandler != null) {
                    sdkClickHandler.sendSdkClick(PackageFactory.buildPreinstallSdkClickPackage((String) second, (String) third, activityHandler.getActivityState(), activityHandler.getAdjustConfig(), activityHandler.getDeviceInfo(), activityHandler.getGlobalParameters(), activityHandler.getFirstSessionDelayManager()));
                }
                return;
            }
            case 4:
                // Cases 4 and 5 share a guard: a task already in SafeRunner.running is skipped,
                // and any throwable goes to SafeRunner.handleCrash instead of escaping run.
                if (SafeRunner.running.contains(this)) {
                    return;
                }
                try {
                    FacebookTask facebookTask = (FacebookTask) first;
                    // Arguments are passed as the appId, the exception from third, the callback,
                    // and the string from second.
                    FacebookEvents.logCall(facebookTask.appId, (FacebookException) third, facebookTask.callback, (String) second);
                    return;
                } catch (Throwable th) {
                    SafeRunner.handleCrash(this, th);
                    return;
                }
            case 5:
                if (SafeRunner.running.contains(this)) {
                    return;
                }
                try {
                    com.facebook.applinks.a.a((Context) third, (String) second, (com.facebook.unity.c) first);
                    return;
                } catch (Throwable th2) {
                    SafeRunner.handleCrash(this, th2);
                    return;
                }
            case 6: {
                Bundle request = (Bundle) second;
                SessionRequest sessionRequest = (SessionRequest) third;
                SessionCallback listener = (SessionCallback) first;
                try {
                    ServiceConnectionManager manager = sessionRequest.serviceManager;
                    // A missing service manager throws NullPointerException, which the
                    // RemoteException catch below does not handle.
                    if (manager == null) {
                        throw null;
                    }
                    HpoaService service = (HpoaService) manager.service;
                    // With no bound service the request is skipped quietly. Otherwise the bundle
                    // and listener are written into a parcel and sent through zzb.
                    if (service != null) {
                        zza proxy = (HpoaServiceProxy) service;
                        Parcel parcel = proxy.zza();
                        zzc.zzc(parcel, request);
                        zzc.zzd(parcel, listener);
                        proxy.zzb(1, parcel);
                    }
                } catch (RemoteException e) {
                    Log.e("HpoaClientImpl", "Failed to call hpoaService.startSession", e);
                }
                return;
            }
            default: {
                HsdpRequest request2 = (HsdpRequest) third;
                ArrayList hsdpInfoList = (ArrayList) second;
                HsdpListener listener2 = (HsdpListener) first;
                try {
                    HsdpService service2 = (HsdpService) request2.serviceHolder.service;
                    if (service2 != null) {
                        String packageName = request2.context.getPackageName();
                        ArrayList items = new ArrayList<>();
                        int size = hsdpInfoList.size();
                        // Each entry becomes an item with its name, a key built from the name and
                        // its two values, and its extra field, in list order.
                        for (int i4 = 0; i4 < size; i4++) {
                            HsdpEntry hsdpEntry = (HsdpEntry) hsdpInfoList.get(i4);
                            String name = hsdpEntry.name;
                            items.add(new HsdpItem(name, HsdpKeyBuilder.build(name, hsdpEntry.valueA, hsdpEntry.valueB).toString(), hsdpEntry.extra));
                        }
                        HsdpCallback callback = new HsdpCallback(request2, listener2);
                        zza proxy2 = (HsdpServiceProxy) service2;
                        Parcel parcel2 = proxy2.zza();
                        parcel2.writeString(packageName);
                        parcel2.writeTypedList(items);
                        zzc.zzd(parcel2, callback);
                        proxy2.zzb(1, parcel2);
                    }
                } catch (DeadObjectException e2) {
                    Log.e("HsdpClientImpl", "hsdpService is dead", e2);
                } catch (RemoteException e3) {
                    Log.e("HsdpClientImpl", "Failed to call hsdpService.prewarm", e3);
                }
                return;
            }
        }
    }

    /**
     * The parameters come in the order first, third, second, so callers pass the value for the
     * third field before the one for the second.
     */
    public DispatchRunnable3(Object first, Object third, Object second, int kind) {
        this.taskKind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
    }

    /**
     * The parameters are reversed (third, second, first). The boolean only sets this overload
     * apart from the one above and is not stored.
     */
    public DispatchRunnable3(Object third, Object second, Object first, boolean overloadMarker, int kind) {
        this.taskKind = kind;
        this.third = third;
        this.second = second;
        this.first = first;
    }
}
