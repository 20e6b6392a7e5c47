/*
 * Broadcast receiver whose onReceive acts only for mode 1, where target is a DLC object. It checks
 * that the broadcast came from that object's package, then maps each known action to a call on the
 * object. Most actions become asyncFlashCall with a callback name, an event name and values from
 * the extras. The static startActivitySafely does not depend on the receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.safedk.android.utils.Logger;
import com.lantatra.dlc.DLC;

import org.json.JSONArray;
import org.json.JSONException;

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
        // Mode 1 relays the DLC downloader's broadcasts to the DLC bridge. The other modes
        // (ExoPlayer audio capabilities and network type, listener post, Facebook custom tabs)
        // are left out of this build.
        switch (mode) {
            case 1:
                String action = intent.getAction();
                DebugLog.debug("DLC.onReceive: %s", action);
                BaseBundle bundle = intent.getExtras();
                // Assumes every broadcast carries extras; a null bundle would fail here, before
                // the source check.
                String sourcePackage = (String) bundle.get("sourcePackage");
                DLC dlc = (DLC) target;
                // equals is called on the object's own packageName, so a missing sourcePackage is
                // just a mismatch, dropped with a warning.
                if (!dlc.packageName.equals(sourcePackage)) {
                    DebugLog.warn("Received msg from other source: %s", sourcePackage);
                    break;
                }

                // dlc_id and data are passed on for the init error, manifest, file ready or error,
                // and finish actions.
                String dlcId = (String) bundle.get("dlc_id");
                String dlcUrls = (String) bundle.get("data");
                if (action.equals("com.lantatra.dlc.DLC_INIT_ERROR")) {
                    String errorMessage = (String) bundle.get("error_message");
                    // error_code must be an Integer or absent, since the cast throws
                    // ClassCastException for any other type.
                    Integer errorCode = (Integer) bundle.get("error_code");
                    dlc.notifyDLCErrorEvent(errorMessage, errorCode, dlcId, dlcUrls);
                } else {
                    if (action.equals("com.lantatra.dlc.DLC_MANIFEST_READY")) {
                        // Manifest and file ready events share the callback onDLCFileEventReceived
                        // and differ only in the event name. Error events share
                        // onDLCFileErrorEventReceived and add the raw error message and code.
                        dlc.asyncFlashCall(null, null, "onDLCFileEventReceived", "event_dlc_manifest_ready", bundle.get("relative_filename"), bundle.get("absolute_filename"), dlcId, dlcUrls);
                    } else if (action.equals("com.lantatra.dlc.DLC_MANIFEST_ERROR")) {
                        dlc.asyncFlashCall(null, null, "onDLCFileErrorEventReceived", "event_dlc_manifest_error", bundle.get("relative_filename"), bundle.get("absolute_filename"), bundle.get("error_message"), bundle.get("error_code"), dlcId, dlcUrls);
                        break;
                    } else if (action.equals("com.lantatra.dlc.DLC_FILE_READY")) {
                        dlc.asyncFlashCall(null, null, "onDLCFileEventReceived", "event_dlc_file_ready", bundle.get("relative_filename"), bundle.get("absolute_filename"), dlcId, dlcUrls);
                    } else if (action.equals("com.lantatra.dlc.DLC_FILE_ERROR")) {
                        dlc.asyncFlashCall(null, null, "onDLCFileErrorEventReceived", "event_dlc_file_error", bundle.get("relative_filename"), bundle.get("absolute_filename"), bundle.get("error_message"), bundle.get("error_code"), dlcId, dlcUrls);
                    } else if (action.equals("com.lantatra.dlc.DLC_FINISH")) {
                        // Unregisters the id first, then sends the finished event with the same id
                        // and data.
                        dlc.unregisterDlc(dlcId);
                        dlc.asyncFlashCall(null, null, "onDLCEventReceived", "event_dlc_finished", dlcId, dlcUrls);
                    } else if (action.equals("com.lantatra.dlc.DLC_STOP")) {
                        dlc.stop();
                    } else if (action.equals("com.lantatra.dlc.DLC_FILE_ADDED")) {
                        dlc.indexFile((String) bundle.get("absolute_filename"));
                    } else if (action.equals("com.lantatra.dlc.DLC_FILE_DELETED")) {
                        try {
                            // Here relative_filename holds a JSON array of names, not one name. If
                            // it does not parse, the stack trace is printed and no file is
                            // removed.
                            JSONArray relativeFileNames = new JSONArray((String) bundle.get("relative_filename"));
                            for (int i = 0, n = relativeFileNames.length(); i < n; i++) {
                                dlc.removeFile(relativeFileNames.getString(i));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Actions not matched above are ignored.
                break;
        }
    }

    /**
     * Does nothing for a null intent. Otherwise, after logging the call, it has the given context
     * start the intent.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
