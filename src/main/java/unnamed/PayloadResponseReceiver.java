/*
 * Broadcast receiver with two behaviours, chosen by the constructor that built it. Mode 0 reads a
 * "returnPayload" JSON reply, finds the pending request with the same requestID, and completes its
 * future with the parsed response. Mode 1 handles access-token change broadcasts: when an old
 * token is replaced by none, or by one whose i differs, it flags every registered
 * AccessTokenCallback as changed.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.internal.Utility;

import java.util.Iterator;
import java.util.concurrent.CompletableFuture;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayloadResponseReceiver extends BroadcastReceiver {
    public final int mode;

   public PayloadResponseReceiver() { super(); mode = 0; }
    /**
     * This constructor selects the token-change mode.
     */
    public PayloadResponseReceiver(FacebookContext button) {
        super();
        mode = 1;
    }

   @Override
    public final void onReceive(Context context, Intent intent) {
        if (mode == 0) {
           try {
               String returnPayload = intent.getStringExtra("returnPayload");

               JSONObject jsonObject = new JSONObject(returnPayload);
               String requestID = jsonObject.getString("requestID");

               // Removing the entry means each request's future is completed at most once; a
               // second reply with the same requestID finds no entry and is dropped.
               if (GamingServicesManager.pendingRequests.containsKey(requestID)) {
                   CompletableFuture future = (CompletableFuture) GamingServicesManager.pendingRequests.remove(requestID);
                   if (future != null) {
                       Object response = GamingServicesManager.parseResponse(jsonObject, requestID);
                       future.complete(response);
                   }
               }
           } catch (JSONException e) {
           }
       } else {
           String action = intent.getAction();
           if ("com.facebook.sdk.ACTION_CURRENT_ACCESS_TOKEN_CHANGED".equals(action)) {
               Utility.logd("py1", "AccessTokenChanged");
               AccessToken oldAccessToken = intent.getParcelableExtra("com.facebook.sdk.EXTRA_OLD_ACCESS_TOKEN");
               AccessToken newAccessToken = intent.getParcelableExtra("com.facebook.sdk.EXTRA_NEW_ACCESS_TOKEN");
               // No old token means no change. An old token with a null new one, or a new one
               // whose i is not equal to the old one's by Utility.areObjectsEqual, counts as a
               // change.
               if (oldAccessToken != null && (newAccessToken == null || !Utility.areObjectsEqual(newAccessToken.i, oldAccessToken.i))) {
                   // Locking on TokenChangeRegistry.class makes this walk over the shared
                   // callbacks list wait for any other code synchronised on that class.
                   synchronized (TokenChangeRegistry.class) {
                       Iterator iterator = TokenChangeRegistry.callbacks.iterator();
                       while (true) {
                           if (iterator.hasNext()) {
                               AccessTokenCallback cCallback = (AccessTokenCallback) iterator.next();
                               cCallback.tokenChanged = true;
                               continue;
                           }
                           break;
                       }
                   }
               }
           }
       }
    }
}
