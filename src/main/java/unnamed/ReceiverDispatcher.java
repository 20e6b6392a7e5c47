package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.facebook.CustomTabActivity;
import com.facebook.CustomTabMainActivity;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.NetworkTypeObserver;
import com.google.android.exoplayer2.util.Util;
import com.safedk.android.utils.Logger;
import com.lantatra.dlc.DLC;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One receiver serving several targets. Mode fixes the type the target is cast to, so a mismatched
 * target throws ClassCastException.
 */
public final class ReceiverDispatcher extends BroadcastReceiver {
    public final int mode;
    public final Object target;

    public ReceiverDispatcher(Object target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Modes: 0 audio capabilities, 1 DLC broadcasts, 2 network type, 3 listener post, 4
        // closing a custom tab. Any other value refreshes the custom tab main activity.
        switch (mode) {
            default:
                CustomTabMainActivity activity = (CustomTabMainActivity) target;
                Intent refreshIntent = new Intent(activity, CustomTabMainActivity.class);
                int ignored = CustomTabMainActivity.c;
                // With the flags below, a running instance is brought to the top and receives this
                // intent through onNewIntent instead of a new instance starting.
                refreshIntent.setAction("CustomTabMainActivity.action_refresh");
                refreshIntent.putExtra("CustomTabMainActivity.extra_url",
                        intent.getStringExtra("CustomTabMainActivity.extra_url"));
                // FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_CLEAR_TOP
                refreshIntent.addFlags(603979776);
                startActivitySafely(activity, refreshIntent);
                break;
            case 4:
                ((CustomTabActivity) target).finish();
                break;
            case 3:
                HandlerBoundListener listener = (HandlerBoundListener) target;
                ((Handler) listener.handler).post(new ListenerTask(listener, 5));
                break;
            case 2:
                NetworkTypeObserver observer = (NetworkTypeObserver) target;
                int networkType = NetworkTypeObserver.getNetworkTypeFromConnectivityManager(context);
                // From API 31, type 5 is handed to a telephony callback instead of being reported
                // directly. Any RuntimeException falls back to reporting 5.
                if (Util.SDK_INT >= 31 && networkType == 5) {
                    try {
                        // A missing telephony service makes checkNotNull throw
                        // NullPointerException, which also takes the fallback.
                        TelephonyManager telephonyManager = Assertions.checkNotNull((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
                        NetworkTelephonyCallback telephonyCallback = new NetworkTelephonyCallback(observer);
                        telephonyManager.registerTelephonyCallback(context.getMainExecutor(), telephonyCallback);
                        telephonyManager.unregisterTelephonyCallback(telephonyCallback);
                    } catch (RuntimeException e) {
                        observer.updateNetworkType(5);
                    }
                } else {
                    observer.updateNetworkType(networkType);
                }
                break;
            case 1:
                String action = intent.getAction();
                FormatLogger.logDebug("DLC.onReceive: %s", action);
                BaseBundle bundle = intent.getExtras();
                String sourcePackage = (String) bundle.get("sourcePackage");
                DLC dlc = (DLC) target;
                // Broadcasts from other packages are logged and dropped. A missing sourcePackage
                // counts as a mismatch.
                if (!dlc.packageName.equals(sourcePackage)) {
                    FormatLogger.logWarning("Received msg from other source: %s", sourcePackage);
                    break;
                }

                String dlcId = (String) bundle.get("dlc_id");
                String dlcUrls = (String) bundle.get("data");
                if (action.equals("com.lantatra.dlc.DLC_INIT_ERROR")) {
                    String errorMessage = (String) bundle.get("error_message");
                    Integer errorCode = (Integer) bundle.get("error_code");
                    dlc.notifyDLCErrorEvent(errorMessage, errorCode, dlcId, dlcUrls);
                } else {
                    if (action.equals("com.lantatra.dlc.DLC_MANIFEST_READY")) {
                        dlc.asyncFlashCall(null, null, "onDLCFileEventReceived", "event_dlc_manifest_ready", bundle.get("relative_filename"), bundle.get("absolute_filename"), dlcId, dlcUrls);
                    } else if (action.equals("com.lantatra.dlc.DLC_MANIFEST_ERROR")) {
                        dlc.asyncFlashCall(null, null, "onDLCFileErrorEventReceived", "event_dlc_manifest_error", bundle.get("relative_filename"), bundle.get("absolute_filename"), bundle.get("error_message"), bundle.get("error_code"), dlcId, dlcUrls);
                        break;
                    } else if (action.equals("com.lantatra.dlc.DLC_FILE_READY")) {
                        dlc.asyncFlashCall(null, null, "onDLCFileEventReceived", "event_dlc_file_ready", bundle.get("relative_filename"), bundle.get("absolute_filename"), dlcId, dlcUrls);
                    } else if (action.equals("com.lantatra.dlc.DLC_FILE_ERROR")) {
                        dlc.asyncFlashCall(null, null, "onDLCFileErrorEventReceived", "event_dlc_file_error", bundle.get("relative_filename"), bundle.get("absolute_filename"), bundle.get("error_message"), bundle.get("error_code"), dlcId, dlcUrls);
                    } else if (action.equals("com.lantatra.dlc.DLC_FINISH")) {
                        // The DLC is unregistered before the finished event goes out.
                        dlc.unregisterDlc(dlcId);
                        dlc.asyncFlashCall(null, null, "onDLCEventReceived", "event_dlc_finished", dlcId, dlcUrls);
                    } else if (action.equals("com.lantatra.dlc.DLC_STOP")) {
                        dlc.stop();
                    } else if (action.equals("com.lantatra.dlc.DLC_FILE_ADDED")) {
                        DLC.access$400(dlc, (String) bundle.get("absolute_filename"));
                    } else if (action.equals("com.lantatra.dlc.DLC_FILE_DELETED")) {
                        try {
                            // For this action, relative_filename holds a JSON array of names. On a
                            // bad entry, files removed before it stay removed.
                            JSONArray relativeFileNames = new JSONArray((String) bundle.get("relative_filename"));
                            for (int i = 0, n = relativeFileNames.length(); i < n; i++) {
                                dlc.removeFile(relativeFileNames.getString(i));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 0:
                // Skips the sticky value replayed at registration, so only later changes reach the
                // receiver.
                if (!isInitialStickyBroadcast()) {
                    ((AudioCapabilitiesReceiver) target).onNewAudioCapabilities(AudioCapabilities.getCapabilities(context, intent));
                }
                break;
        }
    }

    /**
     * Does nothing for a null intent. Otherwise it logs the call and starts the activity from the
     * given context.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
