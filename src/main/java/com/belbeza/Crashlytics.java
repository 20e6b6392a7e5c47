/*
 * Bridges a Unity game to Firebase. Log, user ID and custom-key calls pass straight to
 * Crashlytics. recordException turns a C# stack-trace string into Java stack frames for a
 * non-fatal report, and logEvent converts a JSON object string into a Bundle for an Analytics
 * event. The Analytics instance and the Unity activity sit in static fields that are filled on
 * first need, so logEvent works only once getActivity can reach UnityPlayer.currentActivity.
 */
package com.belbeza;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Crashlytics
{
    /**
     * Created by the first logEvent call and reused after that.
     */
    static FirebaseAnalytics analytics;
    /**
     * Stays null, and is looked up again on the next call, while UnityPlayer.currentActivity is
     * null or unreadable.
     */
    static Activity activity;

    public static void log(String msg) {
        FirebaseCrashlytics.getInstance().log(msg);
    }

    //----------------------------------------------------

    public static void setUserId(String userId) {
        FirebaseCrashlytics.getInstance().setUserId(userId);
    }

    //----------------------------------------------------

    public static void setCustomKey(String key, String value) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    //----------------------------------------------------

    public static void recordException(String message, String jsonString)
    {
        // The exception is never thrown. Its Java stack is replaced on the next line, so the
        // report shows the parsed C# frames in string order instead of this bridge call.
        Throwable ex = new Exception(message);
        ArrayList<StackTraceElement> csharpStackArray = ParseCSharpCrashStack(jsonString);
        ex.setStackTrace(csharpStackArray.toArray(new StackTraceElement[0]));

        FirebaseCrashlytics.getInstance().recordException(ex);
    }

    //----------------------------------------------------

    @SuppressLint("MissingPermission")
    public static void logEvent(String name, String jsonString)
    {
        if (analytics == null) {
            // Needs the Unity activity as its context, so the first event must come after that
            // activity exists.
            analytics = FirebaseAnalytics.getInstance(getActivity());
        }
        analytics.logEvent(name, bundleFromJson(jsonString));
    }

    /**
     * Copies each top-level key by runtime value type. Nested objects become nested Bundles
     * through recursion on their text, JSON nulls are skipped, and other types such as arrays are
     * logged and left out. For {"lvl":3,"name":"a","x":null}, the Bundle gets putInt lvl=3 and
     * putString name=a, and no entry for x.
     */
    public static Bundle bundleFromJson(String jsonString)
    {
        Bundle bundle = new Bundle();

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                String key = it.next();
                Object value = jsonObject.get(key);
                if (value == JSONObject.NULL) {
                    continue;
                }
                if (value instanceof JSONObject) {
                    Bundle inner = bundleFromJson(((JSONObject) value).toString());
                    bundle.putBundle(key, inner);
                } else {
                    final Class<?> valueClass = value.getClass();
                    if (valueClass.equals(String.class)) {
                        bundle.putString(key, (String) value);
                    } else if (valueClass.equals(Long.class)) {
                        bundle.putLong(key, (Long) value);
                    } else if (valueClass.equals(Integer.class)) {
                        bundle.putInt(key, (Integer) value);
                    } else if (valueClass.equals(Double.class)) {
                        bundle.putDouble(key, (Double) value);
                    } else  if (valueClass.equals(Float.class)) {
                        bundle.putFloat(key, (Float) value);
                    } else if (valueClass.equals(Boolean.class)) {
                        bundle.putBoolean(key, (Boolean) value);
                    } else {
                        Log.e("Crashlytics", "Unsupported value type for JSON to Bundle convertor: " + valueClass);
                    }
                }
            }
        } catch (JSONException e) {
            // On malformed JSON the Bundle is still returned, holding the keys copied before the
            // error, or nothing at all.
            e.printStackTrace();
        }

        return bundle;
    }

    /**
      * Parses the lines of a Unity C# stack trace into StackTraceElements.
      * Lines that do not match are kept as elements with the method name "Parse Failed".
      */
    public static ArrayList<StackTraceElement> ParseCSharpCrashStack(String stackTrace)
    {
        final String[] lines = stackTrace.split("\\n");
        final ArrayList<StackTraceElement> stackList = new ArrayList<StackTraceElement>(lines.length);
        // Tracing "Ns.Cls:Foo (System.Int32) (at Assets/Scripts/Foo.cs:42)": group 1 = "Ns.Cls",
        // group 2 = "Foo (System.Int32)", group 3 = " (at Assets", group 4 = "/Scripts/Foo.cs",
        // group 6 = "42".
        final String regex = "([^\\s]+)[\\:\\.](.*\\([^:]*\\))(\\s\\([^/\\|\\\\]+)?([^:]+)?(:)?(\\d*)?(\\))?";
        Pattern pattern = Pattern.compile(regex);

        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            final Matcher matcher = pattern.matcher(line);
            if (matcher.find()) {
                String elementClassName = matcher.group(1);         // namespace.class
                String elementMethodName = matcher.group(2);        // function(Type1, Type2, Type3)
                String elementFileName = matcher.group(4);          // ../path/Filename.cs
                String elementLineText = matcher.group(6);          // line number
                // A frame with no location, such as "Ns.Cls:Foo ()", leaves group 4 null and gets
                // this placeholder.
                if (elementFileName == null || elementFileName.trim().isEmpty()) {
                    elementFileName = "Unknown File";
                }
                int elementLineInt = 0;
                if (elementLineText != null && !elementLineText.trim().isEmpty())
                    elementLineInt = Integer.parseInt(elementLineText);
                StackTraceElement element = new StackTraceElement(elementClassName, elementMethodName, elementFileName, elementLineInt);
                stackList.add(element);
            }
            else {
                // An unmatched line keeps its full text as the class name, with line -1, so no
                // input line is lost.
                StackTraceElement element = new StackTraceElement(line, "Parse Failed", "", -1);
                stackList.add(element);
            }
        }

        return stackList;
    }

    //----------------------------------------------------

    public static Activity getActivity()
    {
        if (activity == null) {
            try {
                final Activity tempActivity = com.unity3d.player.UnityPlayer.currentActivity;
                Class<?> classtype = Class.forName("com.unity3d.player.UnityPlayer");
                Field activityField = classtype.getField("currentActivity");
                // currentActivity is static, so Field.get ignores its object argument.
                activity = (Activity) activityField.get(classtype);
                if (activity == null) {
                    Log.e("Unity", "Something has gone terribly wrong. The Unity Activity does not exist. This could be due to a low memory situation");
                }
            }
            catch (Exception ex) {
                Log.i("Unity", "error getting currentActivity: " + ex.getMessage());
            }
        }
        return activity;
    }
}
