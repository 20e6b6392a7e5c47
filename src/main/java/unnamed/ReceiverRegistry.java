package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Runtime receiver registration for apps that must state the export behaviour (API 34+ target on
 * Android 14+). The receivers registered here only take broadcasts of this app, so they are not
 * exported.
 */
public final class ReceiverRegistry {
    private ReceiverRegistry() {
    }

    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
