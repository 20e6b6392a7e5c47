package com.lantatra.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.mivofen.ane.Context;
import com.mivofen.ane.Extension;
import com.adobe.air.AppEntry;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the AIR runtime for the mobile context: the extension creates the context on the app's
 * activity, AS3 calls its registered functions, and the status events AS3 would get are kept.
 */
class AirHost {
    final Activity activity;
    final List<String[]> events = new ArrayList<>();
    FREContext context;

    AirHost() {
        this(null);
    }

    AirHost(Intent launch) {
        // A new process: the context utilities are made anew for this activity.
        try {
            java.lang.reflect.Field utils = ContextUtils.class.getDeclaredField("instance");
            utils.setAccessible(true);
            utils.set(null, null);
            // and no Firebase app is left from an earlier one (this app has no Firebase configured).
            com.google.firebase.FirebaseApp.clearInstancesForTest();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        activity = Robolectric.buildActivity(AppEntry.class, launch).setup().get();
        start();
    }

    void start() {
        FREContext.attachRuntime(activity, (ctx, code, level) -> {
            synchronized (events) {
                events.add(new String[]{code, level});
            }
        });
        context = new Extension().createContext(SGNMobile.class.getName());
    }

    /** Calls a registered function; arrays become AS3 arrays, other values AS3 scalars. */
    FREObject call(String function, Object... args) throws Exception {
        FREObject[] values = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) values[i] = toFre(args[i]);
        FREObject result = context.getFunctions().get(function).call(context, values);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private static FREObject toFre(Object value) throws Exception {
        if (value instanceof Object[]) {
            Object[] items = (Object[]) value;
            FREArray array = FREArray.newArray(items.length);
            for (int i = 0; i < items.length; i++) array.setObjectAt(i, toFre(items[i]));
            return array;
        }
        if (value instanceof Boolean) return FREObject.newObject((Boolean) value);
        if (value instanceof Integer) return FREObject.newObject((Integer) value);
        return value == null ? null : FREObject.newObject(value.toString());
    }

    /** The codes of the status events of that level, oldest first. */
    List<String> codes(String level) {
        List<String> codes = new ArrayList<>();
        synchronized (events) {
            for (String[] event : events) if (event[1].equals(level)) codes.add(event[0]);
        }
        return codes;
    }

    /** The first argument of the last asyncFlashCall to that AS3 method, or null. */
    Object flashCallArg(String method) throws Exception {
        Object arg = null;
        for (String code : codes(Context.ASYNC_FLASH_CALL)) {
            JSONObject call = new JSONObject(code);
            if (call.getString("method").equals(method)) arg = call.getJSONArray("args").opt(0);
        }
        return arg;
    }

    /** The JSON that a plug-in callback with that id brought to AS3's onCallbackReceived. */
    JSONObject callback(long callbackId) throws Exception {
        for (String code : codes(Context.ASYNC_FLASH_CALL)) {
            JSONObject call = new JSONObject(code);
            if (call.getString("method").equals("onCallbackReceived")) {
                JSONObject message = new JSONObject(call.getJSONArray("args").getString(0));
                if (message.getLong("CallbackId") == callbackId) return message;
            }
        }
        return null;
    }
}
