import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.mivofen.ane.Context;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the engines' part: starts the app's launcher activity under Robolectric, then makes the
 * calls given in -Dcalls (separated by ';') as AIR or Unity would, and prints what comes back.
 *   air:EXTENSION_CLASS:CONTEXT_TYPE:FUNCTION(ARGS)   FUNCTION is a key, or #CLASS to pick the FREFunction by its class
 *   unity:CLASS.STATIC_METHOD(ARGS)   or   unity:CLASS.FACTORY().METHOD(ARGS)
 *   unity:new CLASS(ARGS) keeps the object (as Unity's AndroidJavaObject), then unity:CLASS.METHOD(ARGS) calls it
 * ARGS are JSON values: "text", 12, 1.5, true, [..]; an AS3 object {..} is passed as its JSON text;
 * for Unity {"new":CLASS,"args":[..]} is a new object of CLASS.
 */
@RunWith(RobolectricTestRunner.class)
public class Host {
    private final Map<String, FREContext> contexts = new HashMap<>();
    private Activity activity;

    @Test
    public void play() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        activity = (Activity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        FREContext.attachRuntime(activity, (context, code, level) -> {
            print(Context.ASYNC_FLASH_CALL.equals(level) ? "asyncFlashCall " + code : "status event code=" + code + " level=" + level);
        });
        UnityPlayer.messageListener = (gameObject, method, message) ->
                print("UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
        for (String call : System.getProperty("calls", "").split(";\\s*(?=(air|unity):)")) {
            if (call.trim().isEmpty()) continue;
            call = call.trim();
            print("> " + call);
            try {
                int open = call.indexOf('(');
                while (call.startsWith(").", open + 1)) open = call.indexOf('(', open + 1);
                String target = call.substring(0, open);
                JSONArray args = new JSONArray("[" + call.substring(open + 1, call.length() - 1) + "]");
                print("-> " + (target.startsWith("air:") ? callAir(target.substring(4), args) : callUnity(target.substring(6), args)));
            } catch (Throwable e) {
                print("!! " + (e.getCause() != null ? e.getCause() : e));
            }
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                print("started activity " + started);
            }
        }
    }

    private Object callAir(String target, JSONArray args) throws Exception {
        String[] parts = target.split(":");
        FREContext context = contexts.get(parts[0] + ":" + parts[1]);
        if (context == null) {
            FREExtension extension = Class.forName(parts[0]).asSubclass(FREExtension.class).newInstance();
            extension.initialize();
            context = extension.createContext(parts[1]);
            contexts.put(parts[0] + ":" + parts[1], context);
        }
        FREFunction function = context.getFunctions().get(parts[2]);
        if (parts[2].startsWith("#")) {
            for (FREFunction f : context.getFunctions().values()) {
                String name = f.getClass().getName();
                if (name.equals(parts[2].substring(1)) || name.endsWith("." + parts[2].substring(1))) function = f;
            }
        }
        FREObject[] freArgs = new FREObject[args.length()];
        for (int i = 0; i < freArgs.length; i++) freArgs[i] = toFre(args.get(i));
        return function.call(context, freArgs);
    }

    private static FREObject toFre(Object value) throws Exception {
        if (value instanceof JSONArray) {
            FREArray array = FREArray.newArray(((JSONArray) value).length());
            for (int i = 0; i < ((JSONArray) value).length(); i++) array.setObjectAt(i, toFre(((JSONArray) value).get(i)));
            return array;
        }
        if (value instanceof Boolean) return FREObject.newObject((Boolean) value);
        if (value instanceof Integer) return FREObject.newObject((Integer) value);
        if (value instanceof Number) return FREObject.newObject(((Number) value).doubleValue());
        return value == JSONObject.NULL ? null : FREObject.newObject(value.toString());
    }

    /** The objects made by unity:new, by class name. */
    private static final Map<String, Object> unityObjects = new HashMap<>();

    private static Object construct(String className, JSONArray args) throws Exception {
        for (java.lang.reflect.Constructor<?> constructor : Class.forName(className).getConstructors()) {
            if (constructor.getParameterTypes().length == args.length()) {
                Object[] values = new Object[args.length()];
                for (int i = 0; i < values.length; i++) values[i] = toJava(args.get(i), constructor.getParameterTypes()[i]);
                return constructor.newInstance(values);
            }
        }
        throw new NoSuchMethodException("new " + className + " with " + args.length() + " arguments");
    }

    private static Object callUnity(String target, JSONArray args) throws Exception {
        if (target.startsWith("new ")) {
            Object made = construct(target.substring(4).trim(), args);
            unityObjects.put(made.getClass().getName(), made);
            return made;
        }
        Object instance = null;
        int factoryEnd = target.indexOf("().");
        String owner = factoryEnd < 0 ? target.substring(0, target.lastIndexOf('.')) : target.substring(0, factoryEnd);
        Class<?> type = Class.forName(factoryEnd < 0 ? owner : owner.substring(0, owner.lastIndexOf('.')));
        if (factoryEnd >= 0) {
            instance = type.getMethod(owner.substring(owner.lastIndexOf('.') + 1)).invoke(null);
            type = instance.getClass();
        } else {
            instance = unityObjects.get(owner);
        }
        String name = target.substring(target.lastIndexOf('.') + 1);
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length()) {
                Object[] values = new Object[args.length()];
                for (int i = 0; i < values.length; i++) values[i] = toJava(args.get(i), method.getParameterTypes()[i]);
                Object result = method.invoke(instance, values);
                return result instanceof Object[] ? Arrays.deepToString((Object[]) result) : result;
            }
        }
        throw new NoSuchMethodException(target + " with " + args.length() + " arguments");
    }

    private static Object toJava(Object value, Class<?> type) throws Exception {
        if (value == JSONObject.NULL) return null;
        if (value instanceof JSONObject && ((JSONObject) value).has("new")) {
            JSONObject made = (JSONObject) value;
            return construct(made.getString("new"), made.has("args") ? made.getJSONArray("args") : new JSONArray());
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            Object[] items = (Object[]) java.lang.reflect.Array.newInstance(type.isArray() ? type.getComponentType() : Object.class, array.length());
            for (int i = 0; i < items.length; i++) items[i] = toJava(array.get(i), items.getClass().getComponentType());
            return List.class.isAssignableFrom(type) ? Arrays.asList(items) : items;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == float.class || type == Float.class) return n.floatValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
        }
        return type == String.class ? value.toString() : value;
    }

    private static void print(String line) {
        System.out.println(line);
    }
}
