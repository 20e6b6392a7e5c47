/*
 * Bridges AIR's native-extension calls to plain Java methods of a subclass. Extension creates the
 * context and calls start, which sets up logging, resource ids, activity events and results, then
 * runs initContext; dispose removes each hook it finds still set. An AS3 call runs through the
 * FREFunction stored in functions to invoke, which picks the method, converts each argument with
 * toJava (fromJson and toBundle for JSON text) and converts the return value with toFlash. Calls
 * in the other direction go through asyncFlashCall, which packs a method name and JSON arguments
 * into one status event.
 */
package com.mivofen.ane;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.belbeza.gs.plugin.core.context.PluginLog;
import com.belbeza.gs.plugin.core.flash.IANEContext;
import com.mivofen.ane.exceptions.ANEUncaughtExceptionHandler;
import com.mivofen.ane.exceptions.ContextUncaughtExceptionHandler;
import com.mivofen.ane.exceptions.ServiceUncaughtExceptionHandler;
import com.mivofen.ane.logging.ContextLogger;
import com.mivofen.ane.logging.LogBuilder;
import com.mivofen.ane.logging.LogSeverity;
import com.mivofen.ane.logging.ServiceLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Base of the framework's AIR contexts. A subclass registers AS3 function names in its constructor;
 * each one calls the public method of that name (or the one given) by reflection, with the AS3
 * arguments converted to the method's parameter types. AS3 objects (Object, Array of objects) come
 * as JSON text, AS3 Functions as the id AS3 keeps them under (see Closure).
 * Native-to-AS3 calls (asyncFlashCall) reach AS3 as a status event of level ASYNC_FLASH_CALL whose
 * code is the JSON {"method": name, "args": [..]}.
 */
public abstract class Context extends FREContext implements IANEContext {

	/**
	 * The status event level AS3 listens for; the event code holds the call itself.
	 */
	public static final String ASYNC_FLASH_CALL = "ASYNC_FLASH_CALL";

	/**
	 * When set, Map, List and array results go back to AS3 as an object (JSON text); otherwise only
	 * strings, numbers and booleans are returned.
	 */
	protected boolean generateResponseObject;

	/**
	 * Fixed at construction; only V2 turns on the logging hooks in start.
	 */
	private final ContextVersion version;
	/**
	 * Keyed by AS3 name and filled by registerFunction; registering the same AS3 name again
	 * replaces the earlier entry.
	 */
	private final Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

	/**
	 * These are set by start and cleared by dispose, so a non-null value marks a hook that dispose
	 * still has to remove.
	 */
	private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
	private AndroidActivityWrapper.ActivityResultCallback resultCallback;
	private BroadcastReceiver serviceLogReceiver;
	/**
	 * Saved by a V2 start so dispose can put the process's default handler back.
	 */
	private Thread.UncaughtExceptionHandler previousExceptionHandler;

	public Context() {
		// Without an explicit version a context runs as V1, with no logging hooks.
		this(ContextVersion.V1);
	}

	public Context(ContextVersion version) {
		this.version = version;
	}

	/**
	 * Called once the context is created, when the activity is available.
	 */
	protected void initContext() {
	}

	/**
	 * Does nothing by default; the result callback that start registers calls it.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Called only for this context's own activity; see the lifecycle callbacks in start.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	/**
	 * Null means start does no remapping.
	 */
	protected ResourcesRemapper getResourcesRemapper() {
		return null;
	}

	/**
	 * Default that subclasses may override; it names the context in the error for a missing
	 * method.
	 */
	public String getFullyQualifiedName() {
		return getClass().getName();
	}

	/**
	 * Sets the context going: logging (V2), resource ids, the activity's resume, pause and results
	 * (which the runtime hands on), then the subclass's initContext.
	 */
	void start() {
		// Logger and handler come first, so anything reported later, remap errors logged through
		// Extension included, can reach AS3.
		if (version == ContextVersion.V2) {
			Extension.setNativeLogger(new ContextLogger(this));
			previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new ContextUncaughtExceptionHandler(this));
			registerServiceLogReceiver();
		}
		ResourcesRemapper remapper = getResourcesRemapper();
		if (remapper != null) {
			// Runs before initContext, so the subclass's code already sees the patched ids.
			remapper.patchResourceIdsAtRuntime(getActivity());
		}
		// Only resume and pause are passed on; the other callbacks are required by the interface
		// and do nothing.
		lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityResumed(Activity activity) {
				// Application callbacks fire for every activity of the app, so only this context's
				// activity is passed on.
				if (activity == getActivity()) onResume();
			}

			@Override
			public void onActivityPaused(Activity activity) {
				if (activity == getActivity()) onPause();
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

			@Override
			public void onActivityStarted(Activity activity) {}

			@Override
			public void onActivityStopped(Activity activity) {}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

			@Override
			public void onActivityDestroyed(Activity activity) {}
		};
		// Registered on the Application, not on the activity, and removed again in dispose.
		getActivity().getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
		resultCallback = new AndroidActivityWrapper.ActivityResultCallback() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent intent) {
				Context.this.onActivityResult(requestCode, resultCode, intent);
			}
		};
		// The AIR wrapper hands activity results to its listeners; this one forwards them to
		// onActivityResult.
		AndroidActivityWrapper.GetAndroidActivityWrapper().addActivityResultListener(resultCallback);
		// Last, so the subclass starts with every hook in place.
		initContext();
	}

	/**
	 * Native services broadcast their logs and uncaught errors (ServiceLogger,
	 * ServiceUncaughtExceptionHandler); a V2 context hands them on to AS3.
	 */
	private void registerServiceLogReceiver() {
		serviceLogReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(android.content.Context androidContext, Intent intent) {
				// The filter holds only two actions, so the else branch handles the
				// uncaught-exception broadcast.
				if (ServiceLogger.INTENT_FILTER_NAME.equals(intent.getAction())) {
					// The log comes as one Bundle extra holding severity, message and error, which
					// LogBuilder rebuilds for AS3.
					Bundle log = intent.getBundleExtra(ServiceLogger.BUNDLE_KEY);
					asyncFlashCall(null, null, "onLogReceived", LogBuilder.build(
							(LogSeverity) log.getSerializable(LogBuilder.KEY_SEVERITY),
							log.getString(LogBuilder.KEY_MESSAGE),
							(Throwable) log.getSerializable(LogBuilder.KEY_ERROR)));
				} else {
					// The uncaught-exception broadcast carries message, error and source as
					// separate extras.
					ANEUncaughtExceptionHandler.reportUncaughtException(Context.this,
							intent.getStringExtra(LogBuilder.KEY_MESSAGE),
							(Throwable) intent.getSerializableExtra(LogBuilder.KEY_ERROR),
							intent.getStringExtra(ANEUncaughtExceptionHandler.SOURCE));
				}
			}
		};
		IntentFilter filter = new IntentFilter(ServiceLogger.INTENT_FILTER_NAME);
		filter.addAction(ServiceUncaughtExceptionHandler.INTENT_FILTER_NAME);
		// RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps' broadcasts out; older
		// releases take no flag.
		if (Build.VERSION.SDK_INT >= 33) {
			getActivity().registerReceiver(serviceLogReceiver, filter, android.content.Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(serviceLogReceiver, filter);
		}
	}

	@Override
	public void dispose() {
		// Each step checks its field and clears it, so a second dispose, or one after a start that
		// stopped part way, unregisters nothing twice.
		if (resultCallback != null) {
			AndroidActivityWrapper.GetAndroidActivityWrapper().removeActivityResultListener(resultCallback);
			resultCallback = null;
		}
		if (lifecycleCallbacks != null) {
			getActivity().getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
			lifecycleCallbacks = null;
		}
		// Set only for V2, so only a V2 context restores the handler and clears the process-wide
		// logger.
		if (serviceLogReceiver != null) {
			getActivity().unregisterReceiver(serviceLogReceiver);
			serviceLogReceiver = null;
			Thread.setDefaultUncaughtExceptionHandler(previousExceptionHandler);
			Extension.setNativeLogger(null);
		}
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		return functions;
	}

	protected void registerFunction(String name) {
		registerFunction(name, name);
	}

	/**
	 * The runtime's context argument is ignored; the call always goes to this object's method.
	 */
	protected void registerFunction(String asName, final String javaMethod) {
		functions.put(asName, new FREFunction() {
			@Override
			public FREObject call(FREContext context, FREObject[] args) {
				return invoke(javaMethod, args);
			}
		});
	}

	/**
	 * The public method of that name taking as many parameters as AS3 passed; failing that, the
	 * first of that name, missing arguments being null.
	 */
	private FREObject invoke(String javaMethod, FREObject[] args) {
		// Example: AS3 passes 2 arguments and the class has send(String) and send(String, int).
		// Whatever order getMethods gives, send(String, int) is chosen, because a method with the
		// matching count always replaces the one held.
		Method method = null;
		for (Method m : getClass().getMethods()) {
			if (m.getName().equals(javaMethod) && (method == null || m.getParameterTypes().length == args.length)) {
				method = m;
			}
		}
		if (method == null) {
			Extension.fail("No method %s in %s", javaMethod, getFullyQualifiedName());
			return null;
		}
		try {
			Class<?>[] types = method.getParameterTypes();
			// The array follows the method's parameters, not AS3's: extra AS3 arguments are
			// dropped and missing ones are converted from null.
			Object[] values = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				values[i] = toJava(i < args.length ? args[i] : null, types[i]);
			}
			// A void method gives null here, and toFlash passes that on to AS3 as null.
			return toFlash(method.invoke(this, values));
		} catch (InvocationTargetException e) {
			Extension.fail(e.getCause(), "Error calling %s", javaMethod);
		} catch (Exception e) {
			Extension.fail(e, "Wrong arguments for %s", javaMethod);
		}
		return null;
	}

	private Object toJava(FREObject arg, Class<?> type) throws Exception {
		// Checked before the null test, so an FREObject parameter receives the raw value, null
		// included.
		if (type == FREObject.class) return arg;
		if (arg == null) {
			// A missing argument for a primitive becomes false or zero, e.g. 0 for int and 0.0 for
			// double.
			if (type == boolean.class) return false;
			if (type.isPrimitive()) return toNumber(0.0, type);
			return null;
		}
		if (type == String.class) return arg.getAsString();
		if (type == boolean.class || type == Boolean.class) return arg.getAsBool();
		// int takes getAsInt before the general number case, which reads a double and narrows it;
		// e.g. 2.9 for a long gives 2.
		if (type == int.class || type == Integer.class) return arg.getAsInt();
		if (type.isPrimitive() || Number.class.isAssignableFrom(type)) return toNumber(arg.getAsDouble(), type);
		// Checked after the number cases; a Closure parameter expects the function's id as text.
		if (type == Closure.class) return new Closure(this, arg.getAsString());
		if (arg instanceof FREArray) {
			FREArray array = (FREArray) arg;
			int length = (int) array.getLength();
			if (type == ByteBuffer.class) {
				byte[] bytes = new byte[length];
				// Each element is read as an int and narrowed to a byte, e.g. 300 becomes 44 and
				// -1 stays -1.
				for (int i = 0; i < length; i++) bytes[i] = (byte) array.getObjectAt(i).getAsInt();
				return ByteBuffer.wrap(bytes);
			}
			if (type.isArray()) {
				Object values = Array.newInstance(type.getComponentType(), length);
				// Elements convert recursively to the component type, so int[] and String[]
				// parameters work, and nested arrays too.
				for (int i = 0; i < length; i++) Array.set(values, i, toJava(array.getObjectAt(i), type.getComponentType()));
				return values;
			}
			List<Object> values = new ArrayList<Object>();
			// Any other parameter type receives a List of plain values or nested lists.
			for (int i = 0; i < length; i++) values.add(toJava(array.getObjectAt(i), Object.class));
			return values;
		}
		// An Object parameter with a non-array argument gets a String, Boolean or Double; see
		// plainValue.
		if (type == Object.class) return plainValue(arg);
		// Every remaining type expects JSON text. The declared type is not checked here; a
		// mismatch fails in method.invoke and is reported as wrong arguments.
		Object json = new JSONTokener(arg.getAsString()).nextValue();
		if (type == Bundle.class) return toBundle((JSONObject) json);
		// For JSON array text, the list from fromJson is copied into an array of the component
		// type.
		if (type.isArray()) return ((List<?>) fromJson(json)).toArray((Object[]) Array.newInstance(type.getComponentType(), 0));
		return fromJson(json);
	}

	private static Object toNumber(double value, Class<?> type) {
		// Casts truncate toward zero, e.g. 3.7 gives 3 for long and int; any other type keeps the
		// double.
		if (type == long.class || type == Long.class) return (long) value;
		if (type == float.class || type == Float.class) return (float) value;
		if (type == int.class || type == Integer.class) return (int) value;
		return value;
	}

	private static Object plainValue(FREObject arg) throws Exception {
		// Tried in this order, so a number arrives as a Double even when whole, e.g. 5 becomes
		// 5.0.
		try {
			return arg.getAsString();
		} catch (FRETypeMismatchException notString) {
			try {
				return arg.getAsBool();
			} catch (FRETypeMismatchException notBool) {
				return arg.getAsDouble();
			}
		}
	}

	/**
	 * AS3's JSON writes a Date as its toString() text, e.g. "Wed Dec 16 16:20:00 GMT+0000 2026";
	 * inside an object or array such text comes back as a java.util.Date.
	 */
	private static final Pattern AS3_DATE = Pattern.compile("[A-Z][a-z]{2} [A-Z][a-z]{2} \\d{1,2} \\d{2}:\\d{2}:\\d{2} GMT[+-]\\d{4} \\d{4}");

	private static Object fromJson(Object json) throws JSONException {
		// Only text that matches AS3_DATE is parsed, so other strings are left as they are;
		// matching text that still fails to parse stays a String.
		if (json instanceof String && AS3_DATE.matcher((String) json).matches()) {
			try {
				// A new formatter is made per call, so no instance is shared between threads;
				// Locale.US keeps English day and month names.
				return new SimpleDateFormat("EEE MMM d HH:mm:ss 'GMT'Z yyyy", Locale.US).parse((String) json);
			} catch (ParseException e) {
				return json;
			}
		}
		// Objects become HashMaps, so key order is not kept; values convert recursively, dates
		// inside included.
		if (json instanceof JSONObject) {
			Map<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = ((JSONObject) json).keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, fromJson(((JSONObject) json).get(key)));
			}
			return map;
		}
		if (json instanceof JSONArray) {
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(fromJson(((JSONArray) json).get(i)));
			return list;
		}
		// JSON null becomes Java null; numbers, booleans and strings pass through as org.json
		// parsed them.
		return json == JSONObject.NULL ? null : json;
	}

	/**
	 * An AS3 array property "a" becomes the keys "a[0]", "a[1]", ...
	 */
	private static Bundle toBundle(JSONObject json) throws JSONException {
		Bundle bundle = new Bundle();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.get(key);
			// Example: {"tags":["a","b"],"n":1} gives tags[0]="a", tags[1]="b" and n=1 as an int;
			// an empty array adds no key.
			if (value instanceof JSONArray) {
				for (int i = 0; i < ((JSONArray) value).length(); i++) putValue(bundle, key + "[" + i + "]", ((JSONArray) value).get(i));
			} else {
				putValue(bundle, key, value);
			}
		}
		return bundle;
	}

	private static void putValue(Bundle bundle, String key, Object value) {
		// Integer is tested before Number so whole JSON numbers keep their int type; Long and
		// Double are stored as double, nested objects as text, and null values are left out.
		if (value instanceof Boolean) bundle.putBoolean(key, (Boolean) value);
		else if (value instanceof Integer) bundle.putInt(key, (Integer) value);
		else if (value instanceof Number) bundle.putDouble(key, ((Number) value).doubleValue());
		else if (value != JSONObject.NULL) bundle.putString(key, value.toString());
	}

	private FREObject toFlash(Object result) throws Exception {
		// Order matters: Short and Byte go as int, and any other Number, Long included, goes as a
		// double.
		if (result == null) return null;
		if (result instanceof FREObject) return (FREObject) result;
		if (result instanceof String) return FREObject.newObject((String) result);
		if (result instanceof Boolean) return FREObject.newObject((Boolean) result);
		if (result instanceof Integer || result instanceof Short || result instanceof Byte) return FREObject.newObject(((Number) result).intValue());
		if (result instanceof Number) return FREObject.newObject(((Number) result).doubleValue());
		// JSONObject.wrap turns a Map, Collection or array into JSON, which is sent as text for
		// AS3 to parse.
		if (generateResponseObject) return FREObject.newObject(String.valueOf(JSONObject.wrap(result)));
		// Without generateResponseObject such a result is only logged, and AS3 gets null.
		Extension.warn("%s result not sent to AS3: %s", result.getClass().getName(), result);
		return null;
	}

	/**
	 * Calls an AS3 method of this context's AS3 side, asynchronously. The response type and body
	 * are those of a call whose answer comes back; AS3 answers none of them here.
	 */
	public <T> void asyncFlashCall(Class<T> responseType, Object body, String method, Object... args) {
		// Each argument is wrapped the way org.json does it, so maps, collections and arrays
		// become JSON objects and arrays inside args.
		JSONArray jsonArgs = new JSONArray();
		for (Object arg : args) {
			jsonArgs.put(JSONObject.wrap(arg));
		}
		try {
			// Only queues the event for AS3 and returns at once; nothing comes back to the caller.
			dispatchStatusEventAsync(new JSONObject().put("method", method).put("args", jsonArgs).toString(), ASYNC_FLASH_CALL);
		} catch (JSONException e) {
			// A JSON failure is only logged, and the call does not reach AS3.
			Extension.warn(e, "asyncFlashCall %s", method);
		}
	}

	@Override
	public void asyncFlashCall(String method, String json) {
		// The json text is sent as one string argument without parsing, e.g. args becomes
		// ["{\"a\":1}"].
		asyncFlashCall(null, null, method, json);
	}

	/**
	 * The plug-in core's logs reach AS3 the way ContextLogger sends them, the data after the message.
	 */
	@Override
	public void log(PluginLog.LogSeverity severity, String message, String data, Throwable exception) {
		LogSeverity logSeverity;
		// ASSERT becomes FAIL; any severity not listed here becomes DEBUG.
		switch (severity) {
			case INFO: logSeverity = LogSeverity.INFO; break;
			case WARN: logSeverity = LogSeverity.WARN; break;
			case ERROR: logSeverity = LogSeverity.ERROR; break;
			case ASSERT: logSeverity = LogSeverity.FAIL; break;
			default: logSeverity = LogSeverity.DEBUG; break;
		}
		// A ContextLogger made for this context reports it; when data is present, the text is the
		// message, a newline, then the data.
		new ContextLogger(this).reportLog(logSeverity, data == null ? message : message + "\n" + data, exception);
	}

	/**
	 * A property of the app's meta-data, as text; null when absent.
	 */
	public String getProperty(String name) {
		try {
			// GET_META_DATA is needed, or metaData stays null.
			ApplicationInfo app = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the app declares none; values come back as their text, e.g. an
			// integer 5 as "5".
			Object value = app.metaData == null ? null : app.metaData.get(name);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			// Logged, and the property is treated as absent.
			Extension.fail(e, "Error reading properties");
			return null;
		}
	}

	public boolean getBooleanProperty(String name) {
		// parseBoolean ignores case and gives false for null, so "TRUE" is true and a missing
		// property is false.
		return Boolean.parseBoolean(getProperty(name));
	}
}
