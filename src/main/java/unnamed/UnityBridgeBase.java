package unnamed;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * Base class for providing 2-way communication between Unity and the native code.
 */
public abstract class UnityBridgeBase {
    protected boolean generateResponseObject;
    private final String name;

    public Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    public String getName() {
        return name;
    }

    public UnityBridgeBase() {
        // The name is the subclass's simple name, so "a.b.FooBridge" becomes "FooBridge". A name
        // with no dot is kept whole.
        name = getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1);
    }

    /**
     * Calls a Unity method on the DLC Service object.
     *
     * @param responseType The type of object returned when calling the Unity method.
     * @param body         The optional body object if one is needed.
     * @param unityMethod  The Unity DLC Service method to be called.
     * @param args         The arguments, joined with commas into the message sent to Unity.
     * @param <T>          The type of object returned when calling the Unity method.
     */
    public <T> void asyncFlashCall(
            Class<T> responseType,
            Object body,
            String unityMethod,
            Object... args) {
        // Args are joined with commas, and null becomes the text "unityNullArg". For example, (1,
        // null) sends "1,unityNullArg". An argument that holds a comma reads the same as two.
        String params = "";
        for (int i = 0; i < args.length; i++) {
            if (i > 0)
                params += ",";

            params = MiscUtils2.newBuilder(params)
                    .append((args[i] != null) ? args[i].toString() : "unityNullArg")
                    .toString();
        }
        // The target object is always "gsUnityDLC", whatever the subclass.
        UnityPlayer.UnitySendMessage("gsUnityDLC", unityMethod, params);
    }

    /**
     * The lifecycle hooks and registerFunction do nothing in this class.
     */
    public void onRestart() {
    }

    public void registerFunction(String funcId) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onResume() {
    }
}
