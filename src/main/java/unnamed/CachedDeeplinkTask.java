/*
 * Reads the cached deeplink for a context from an AdjustInstance, turns it into a Uri and hands
 * that Uri to a listener. doInBackground does the lookup and the parsing, and onPostExecute casts
 * its argument back to Uri and passes it on.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.adjust.sdk.AdjustInstance;
import com.adjust.sdk.OnLastDeeplinkReadListener;
import com.adjust.sdk.scheduler.AsyncTaskExecutor;

public final class CachedDeeplinkTask extends AsyncTaskExecutor {
    public final AdjustInstance instance;
    public final Context context;
    public final OnLastDeeplinkReadListener listener;

    public CachedDeeplinkTask(AdjustInstance instance, Context context, OnLastDeeplinkReadListener listener) {
        this.instance = instance;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        String intentString = instance.getCachedDeeplink(context);
        try {
            return Uri.parse(intentString);
        } catch (Exception e) {
            // Any exception while parsing becomes null, so the listener must accept a null Uri.
            return null;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        Uri intentUri = (Uri) result;
        listener.onLastDeeplinkRead(intentUri);
    }
}
