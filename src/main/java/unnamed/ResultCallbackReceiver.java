/*
 * ResultReceiver that forwards each delivered result to one of two callbacks, chosen by which
 * constructor set kind. Kind 0 reads a billing response code from the result bundle and hands it
 * to an in-app message listener. Kind 1 completes a TaskCompletionSource with null.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.android.billingclient.api.InAppMessageResponseListener;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ResultCallbackReceiver extends ResultReceiver {

    public final int kind;
    public final Object callback;

    public ResultCallbackReceiver(Handler handler, TaskCompletionSource taskCompletionSource) {
        super(handler);
        kind = 1;
        callback = taskCompletionSource;
    }

    public ResultCallbackReceiver(com.android.billingclient.api.a billingClient, Handler handler, InAppMessageResponseListener responseListener) {
        super(handler);
        kind = 0;
        callback = responseListener;
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        Object callback = this.callback;
        switch(this.kind){
            case 0:
                // The response code is read from resultData by zzc.zzj, not taken from resultCode.
                int respCode = zzc.zzj(resultData, "BillingClient");
                ((InAppMessageResponseListener) callback).onInAppMessageResponse(respCode);
                break;
            default:
                ((TaskCompletionSource) callback).trySetResult(null);
                break;
        }
    }
}
