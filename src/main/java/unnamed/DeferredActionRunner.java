/*
 * Runnable that performs one deferred action picked by kind, with the four object fields reused
 * under different types per kind. Kind 0 reflectively invokes a method through an install referrer
 * and reports failures to its callback; kind 1 builds an intent from two strings and a map and
 * starts it for a result; any other kind writes a show request into a parcel for a bound hsdp
 * service. The five-argument constructor serves kinds 1 and above, and the four-argument one
 * always sets kind 0.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.adjust.sdk.InstallReferrer;
import com.adjust.sdk.Util;
import com.google.android.gms.internal.playcore_hsdp.zza;
import com.google.android.gms.internal.playcore_hsdp.zzc;
import com.safedk.android.utils.Logger;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Map;

public final class DeferredActionRunner implements Runnable {

    // 0: reflective install referrer call, 1: start an activity, otherwise: show through the hsdp service
    public final int kind;
    public final Object context;
    public final Object action;
    public final Serializable detail;
    public final Object payload;

    /**
     * For kinds 1 and up, action is the Activity or client, payload and detail are strings, and
     * context is the Map or Bundle.
     */
    public DeferredActionRunner(Object action, String payload, String detail, Object context, int kind) {
        this.kind = kind;
        this.action = action;
        this.payload = payload;
        this.detail = detail;
        this.context = context;
    }

    public DeferredActionRunner(InstallReferrer context, Object action, Method payload, Object[] detail) {
        this.kind = 0;
        this.context = context;
        this.action = action;
        this.payload = payload;
        this.detail = detail;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object context = this.context;
        Serializable detail = this.detail;
        Object payload = this.payload;
        Object action = this.action;
        switch (kind) {
            case 0: {
                InstallReferrer referrer = (InstallReferrer) context;
                try {
                    referrer.invokeI(action, (Method) payload, (Object[]) detail);
                    return;
                }
                catch (Throwable throwable) {
                    // Any throwable from the reflective call, errors included, is caught and
                    // turned into a failure message holding the throwable's message and class
                    // name; nothing is rethrown.
                    referrer.referrerCallback.onFail(Util.formatString("invoke error (%s) thrown by (%s)", new Object[]{
                        throwable.getMessage(), throwable.getClass().getCanonicalName()
                    }));
                }
                return;
            }
            case 1: {
                // The request code is 0, and the helper skips the launch when the intent is null.
                DeferredActionRunner.safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221((Activity) action, BundleBuilder.createIntent((String) payload, (String) detail, (Map) context), 0);
                return;
            }
            default: {
                HsdpClient client = (HsdpClient) action;
                String name = (String) payload;
                String value = (String) detail;
                Bundle bundle = (Bundle) context;
                try {
                    HsdpService service = (HsdpService) client.connectionManager.service;
                    // With no bound service the request is dropped without logging.
                    if (service == null) {
                        return;
                    }

                    String packageName = client.context.getPackageName();
                    HsdpCallback callback = client.callback;
                    zza proxy = (HsdpServiceProxy) service;
                    // Values are written in a fixed order (package name, name, value, bundle,
                    // callback), and the parcel then goes to zzb with code 2.
                    Parcel parcel = proxy.zza();
                    parcel.writeString(packageName);
                    parcel.writeString(name);
                    parcel.writeString(value);
                    zzc.zzc(parcel, bundle);
                    zzc.zzd(parcel, callback);
                    proxy.zzb(2, parcel);
                    return;
                } catch (DeadObjectException e) {
                    Log.e("HsdpClientImpl", "hsdpService is dead", e);
                } catch (RemoteException e) {
                    Log.e("HsdpClientImpl", "Failed to call hsdpService.show", e);
                }

                return;
            }
        }
    }

    /**
     * Logs the call, then starts the activity for a result unless the intent is null.
     */
    public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }

        activity.startActivityForResult(intent, requestCode);
    }
}
