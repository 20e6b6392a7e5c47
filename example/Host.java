import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.mivofen.ane.Context;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowVibrator;

import java.lang.invoke.MethodType;
import java.lang.reflect.Array;
import java.lang.reflect.Executable;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Collectors;

/**
 * Plays the engines' part: starts the app's launcher activity under Robolectric, then makes the
 * calls given in -Dcalls (separated by ';') as AIR or Unity would, and prints what comes back.
 *   air:EXTENSION_CLASS:CONTEXT_TYPE:FUNCTION(ARGS)   FUNCTION is a key, or #CLASS to pick the FREFunction by its class
 *   unity:CLASS.STATIC_METHOD(ARGS)   or   unity:CLASS.FACTORY().METHOD(ARGS)
 *   unity:new CLASS(ARGS) keeps the object (as Unity's AndroidJavaObject), then unity:CLASS.METHOD(ARGS) calls it
 *   click:TEXT   clicks the view showing TEXT on the top screen ("Allow" or "Don't allow" answers its permission request)
 *   start:URI   the OS starts the app's activity that an intent URI (Intent.parseUri) resolves to; broadcast:URI sends it
 *   network:off, network:on   the device loses its network, and gets it back (jobs that need it wait)
 * ARGS are JSON values: "text", 12, 1.5, true, [..]; an AS3 object {..}, or an Array of them, is passed as its JSON text;
 * for Unity {"new":CLASS,"args":[..]} is a new object of CLASS, {"proxy":INTERFACE} an AndroidJavaProxy that prints
 * each call, and [..] goes to a primitive array too; the overload is the one the arguments' types fit best.
 * After each call it plays Android until the app is idle: AIR calls run on AIR's activity, Unity calls on the
 * launcher; the app's own screens that are started come up, and a result they finish with goes back to the
 * activity that asked for it; the app's services run when started or bound; scheduled jobs start through their
 * JobService and stop when cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ShadowBoundServices.class)
public class Host {
    private final Map<String, FREContext> contexts = new HashMap<>();
    private Activity activity;
    private Activity airActivity;
    /** The activity whose starts come next: the caller's engine activity, or the screen that last ran. */
    private Activity requester;
    /** The app's screens that the host brought up, the top one last. */
    private final List<Screen> screens = new ArrayList<>();
    /** The app's screen that another app's screen covers, stopped. */
    private Screen covered;
    private final Map<Integer, Job> jobs = new HashMap<>();

    private record Screen(ActivityController<? extends Activity> controller, Activity requester, int requestCode) {}

    private record Job(JobInfo info, ServiceController<? extends JobService> controller, JobParameters params) {}

    @Test
    public void play() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        activity = (Activity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The game starts Firebase before it calls the plug-ins; placeholder project values, the api key one that Firebase
        // refuses before it asks a server, so a push token request fails here as on a device without network.
        FirebaseApp.initializeApp(activity, new FirebaseOptions.Builder().setApplicationId("1:1234567890:android:0123456789abcdef")
                .setApiKey("placeholder-api-key").setProjectId("game-local").build());
        // The device's network is on and reaches the internet (Robolectric's default one does not say so).
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity.getNetworkCapabilities(connectivity.getActiveNetwork())).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        network(activity.getApplication(), true);
        airActivity = Robolectric.buildActivity(AppEntry.class).setup().get();
        FREContext.attachRuntime(airActivity, (context, code, level) -> {
            print(Context.ASYNC_FLASH_CALL.equals(level) ? "asyncFlashCall " + code : "status event code=" + code + " level=" + level);
        });
        UnityPlayer.messageListener = (gameObject, method, message) ->
                print("UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
        for (String call : System.getProperty("calls", "").split(";\\s*(?=(air|unity|click|start|broadcast|network):)")) {
            if (call.trim().isEmpty()) continue;
            call = call.trim();
            print("> " + call);
            if (!call.startsWith("click:")) requester = call.startsWith("air:") ? airActivity : activity;
            try {
                if (call.startsWith("click:")) {
                    click(call.substring(6));
                } else if (call.matches("(start|broadcast|network):.*")) {
                    print("-> " + callOs(call));
                } else {
                    int open = call.indexOf('(');
                    while (call.startsWith(").", open + 1)) open = call.indexOf('(', open + 1);
                    String target = call.substring(0, open);
                    JSONArray args = new JSONArray("[" + call.substring(open + 1, call.length() - 1) + "]");
                    print("-> " + (target.startsWith("air:") ? callAir(target.substring(4), args) : callUnity(target.substring(6), args)));
                }
                // what the call set the device's vibrator to play (the haptics plug-in's patterns)
                ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));
                if (vibrator.isVibrating()) print("vibrating " + Arrays.toString(vibrator.getPattern()) + " repeat " + vibrator.getRepeat());
                ShadowVibrator.reset();
                settle();
            } catch (Throwable e) {
                print("!! " + (e.getCause() != null ? e.getCause() : e));
            }
        }
    }

    /**
     * Plays Android until the app is idle: brings up each started screen of the app's own, hands the result
     * of each finished one to the activity that asked for it, and runs the scheduled jobs.
     */
    private void settle() throws Exception {
        for (boolean busy = true; busy; ) {
            idle();
            busy = runJobs() | runServices();
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            if (started != null) {
                busy = true;
                print("started activity " + started.intent);
                ResolveInfo own = activity.getPackageManager().resolveActivity(started.intent, 0);
                if (own != null && own.activityInfo.packageName.equals(activity.getPackageName())) {
                    ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                            Class.forName(own.activityInfo.name).asSubclass(Activity.class), started.intent);
                    screens.add(new Screen(controller, requester, started.requestCode));
                    requester = controller.setup().get();
                } else if (!screens.isEmpty() && Intent.ACTION_VIEW.equals(started.intent.getAction())) {
                    // another app's screen (a browser) comes over the app's top screen, which pauses and stops
                    covered = screens.get(screens.size() - 1);
                    covered.controller().pause().stop();
                }
            }
            for (Screen screen : new ArrayList<>(screens)) {
                Activity finished = screen.controller().get();
                if (!finished.isFinishing()) continue;
                busy = true;
                screens.remove(screen);
                Intent data = shadowOf(finished).getResultIntent();
                print("finished activity " + finished.getComponentName().getClassName() + " result " + shadowOf(finished).getResultCode()
                        + (data != null && data.getExtras() != null ? " " + data.getExtras() : ""));
                boolean shown = screen != covered;
                if (shown) screen.controller().pause();
                else covered = null;
                if (screen.requestCode() >= 0) {
                    shadowOf(screen.requester()).callOnActivityResult(screen.requestCode(), shadowOf(finished).getResultCode(), data);
                }
                (shown ? screen.controller().stop() : screen.controller()).destroy();
                requester = screen.requester();
            }
        }
    }

    /**
     * Waits until the main looper has nothing due and no AsyncTask or coroutine worker (Dispatchers.IO, Default) runs
     * for a while, the app's clock going with real time.
     */
    private static void idle() throws InterruptedException {
        ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int quiet = 0; quiet < 3; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            boolean busy = background.getActiveCount() > 0 || !background.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle()
                    || Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("DefaultDispatcher-worker") && t.getState() == Thread.State.RUNNABLE);
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /**
     * Starts each pending job through its JobService as the system does (one that needs the network once it is on),
     * stops a running one that was cancelled or replaced or needs the network while it is off, and drops one that
     * finished; true if any of that happened.
     */
    private boolean runJobs() throws Exception {
        JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        boolean changed = false;
        boolean offline = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getActiveNetwork() == null;
        for (Job job : new ArrayList<>(jobs.values())) {
            // the system stops a job that was cancelled or replaced, or that needs the network while it is off (one
            // that asks for it runs again once the network is back)
            boolean cancelled = scheduler.getPendingJob(job.info().getId()) != job.info();
            boolean stopped = cancelled || offline && job.info().getRequiredNetwork() != null;
            if (!stopped && !shadowOf(job.controller().get()).getIsJobFinished()) continue;
            print((stopped ? "stopped job " : "finished job ") + job.info().getId());
            if (!stopped || !job.controller().get().onStopJob(job.params()) && !cancelled) scheduler.cancel(job.info().getId());
            job.controller().destroy();
            jobs.remove(job.info().getId());
            changed = true;
        }
        for (JobInfo info : scheduler.getAllPendingJobs()) {
            if (jobs.containsKey(info.getId()) || offline && info.getRequiredNetwork() != null) continue;
            print("started job " + info.getId() + " " + info.getService().getClassName());
            // the transient extras reach the service parcelled, as from the system's process
            Parcel parcel = Parcel.obtain();
            parcel.writeBundle(info.getTransientExtras());
            parcel.setDataPosition(0);
            JobParameters params = new JobParameters(null, null, info.getId(), info.getExtras(), parcel.readBundle(),
                    null, 0, false, false, false, null, null, null);
            parcel.recycle();
            Job job = new Job(info, Robolectric.buildService(Class.forName(info.getService().getClassName()).asSubclass(JobService.class)).create(), params);
            jobs.put(info.getId(), job);
            if (!job.controller().get().onStartJob(params)) job.controller().get().jobFinished(params, false);
            changed = true;
        }
        return changed;
    }

    /** The app's services that run, one instance each, those of them that were started, and the connections bound to them. */
    private static final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    private static final Set<ComponentName> started = new HashSet<>();
    private static final Map<ServiceConnection, ComponentName> bindings = new HashMap<>();

    /** The app's service that the intent names, or null if the app declares none (another app's, say). */
    private static ComponentName declared(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo declared = app.getPackageManager().resolveService(intent, 0);
        return declared == null || !declared.serviceInfo.packageName.equals(app.getPackageName()) ? null
                : new ComponentName(declared.serviceInfo.packageName, declared.serviceInfo.name);
    }

    /** The running service, created for that intent unless it runs. */
    private static ServiceController<? extends Service> service(ComponentName name, Intent intent) {
        return services.computeIfAbsent(name, created -> {
            try {
                return Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Stops a running service that is neither started nor bound any more. */
    private static void stopIfUnused(ComponentName name) {
        if (started.contains(name) || bindings.containsValue(name) || !services.containsKey(name)) return;
        print("stopped service " + name.getClassName());
        services.remove(name).destroy();
    }

    /**
     * Android's part in a bind of the app's own service: it creates the service unless it runs and hands over the
     * binder from its onBind; the service stops with its last connection unless it was started.
     */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class ShadowBoundServices extends ShadowContextImpl {
        @Implementation
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            ComponentName name = declared(intent);
            if (name == null) return super.bindService(intent, connection, flags);
            bindings.put(connection, name);
            new Handler(Looper.getMainLooper()).post(() -> connection.onServiceConnected(name, service(name, intent).get().onBind(intent)));
            return true;
        }

        @Implementation
        protected void unbindService(ServiceConnection connection) {
            ComponentName name = bindings.remove(connection);
            if (name == null) super.unbindService(connection);
            else stopIfUnused(name);
        }
    }

    /** Runs each start of the app's services (onStartCommand) and stops those stopped; true if any of that happened. */
    private static boolean runServices() {
        Application app = RuntimeEnvironment.getApplication();
        boolean changed = false;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; changed = true) {
            ComponentName name = declared(intent);
            if (name == null) continue;
            print("started service " + intent);
            started.add(name);
            Service service = service(name, intent).withIntent(intent).startCommand(0, 1).get();
            Notification shown = shadowOf(service).getLastForegroundNotification();
            if (shown != null) print("foreground notification: " + shown.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; changed = true) {
            ComponentName name = declared(intent);
            if (name == null) continue;
            started.remove(name);
            stopIfUnused(name);
        }
        return changed;
    }

    /** The user's tap on the view showing that text in the topmost window, or the answer to the top screen's permission request. */
    private void click(String text) throws Exception {
        Activity top = requester = screens.isEmpty() ? requester : screens.get(screens.size() - 1).controller().get();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = find(windows.get(i), text);
            if (view != null) {
                print("-> " + view.performClick());
                return;
            }
        }
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (request == null || !(text.equals("Allow") || text.equals("Don't allow"))) throw new IllegalStateException("no view shows " + text);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, text.equals("Allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (text.equals("Allow")) shadowOf(top.getApplication()).grantPermissions(request.requestedPermissions);
        print("-> " + Arrays.toString(request.requestedPermissions) + " " + text);
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The OS's part: an intent URI delivered as an activity start or a broadcast, the network turned off or on. */
    private Object callOs(String call) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (call.startsWith("network:")) return network(app, call.equals("network:on"));
        Intent intent = Intent.parseUri(call.substring(call.indexOf(':') + 1), Intent.URI_INTENT_SCHEME);
        if (call.startsWith("broadcast:")) {
            app.sendBroadcast(intent);
            return intent;
        }
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        if (resolved == null) throw new ActivityNotFoundException("No activity of the app handles " + intent);
        ActivityInfo info = resolved.activityInfo;
        intent.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (Screen screen : screens) {
            // a running single-task activity, or a single-top one on top, gets the intent instead of a new one coming up
            boolean top = screen == screens.get(screens.size() - 1);
            if (screen.controller().get().getClass().getName().equals(info.name)
                    && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP ? top : info.launchMode != ActivityInfo.LAUNCH_MULTIPLE)) {
                screen.controller().newIntent(intent);
                if (screen == covered) {
                    // it comes back to the front
                    covered = null;
                    screen.controller().restart().resume();
                }
                return info.name + ".onNewIntent";
            }
        }
        app.startActivity(intent);
        return info.name;
    }

    /** The network the device had before network:off. */
    private NetworkInfo network;

    /** Turns the device's network off or on as Android reports it: the network callbacks, the active network, the connectivity broadcast. */
    private Object network(Application app, boolean on) {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        if (manager.getActiveNetworkInfo() != null) network = manager.getActiveNetworkInfo();
        shadowOf(network).setConnectionStatus(on);
        if (on) shadowOf(manager).setActiveNetworkInfo(network);
        shadowOf(manager).setDefaultNetworkActive(on);
        if (!on) shadowOf(manager).setActiveNetworkInfo(null);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on));
        return manager.getActiveNetworkInfo() != null;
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
        // AS3 hands an Array of objects over as its JSON text, as it does an object
        if (value instanceof JSONArray && !(((JSONArray) value).opt(0) instanceof JSONObject)) {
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
        java.lang.reflect.Constructor<?> constructor = pick(Class.forName(className).getConstructors(), className, args);
        if (constructor == null) throw new NoSuchMethodException("new " + className + " with " + args);
        return constructor.newInstance(values(constructor, args));
    }

    /** The constructor or method of that name whose parameter types the arguments fit best (then the first by signature). */
    private static <T extends Executable> T pick(T[] candidates, String name, JSONArray args) throws Exception {
        T best = null;
        long bestDistance = Integer.MAX_VALUE;
        Arrays.sort(candidates, Comparator.comparing(Executable::toString));
        for (T candidate : candidates) {
            if (!candidate.getName().equals(name) || candidate.getParameterCount() != args.length()) continue;
            long distance = 0;
            for (int i = 0; i < args.length(); i++) distance += distance(args.get(i), candidate.getParameterTypes()[i]);
            if (distance < bestDistance) {
                best = candidate;
                bestDistance = distance;
            }
        }
        return best;
    }

    /** How far a JSON value is from a parameter type: 0 for its own type, more for a wider one, MAX_VALUE if it can't go there. */
    private static int distance(Object value, Class<?> type) throws Exception {
        Class<?> boxed = MethodType.methodType(type).wrap().returnType();
        if (value == JSONObject.NULL) return type.isPrimitive() ? Integer.MAX_VALUE : 0;
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            String made = object.has("new") ? object.getString("new") : object.optString("proxy", null);
            if (made != null) return type.isAssignableFrom(Class.forName(made)) ? 0 : Integer.MAX_VALUE;
            return type == String.class ? 0 : boxed.isInstance(value) ? 1 : Integer.MAX_VALUE;
        }
        if (value instanceof JSONArray) {
            int distance = type.isArray() ? 0 : Integer.MAX_VALUE;
            for (int i = 0; i < ((JSONArray) value).length() && type.isArray(); i++) {
                distance = Math.max(distance, distance(((JSONArray) value).get(i), type.getComponentType()));
            }
            return distance;
        }
        if (value instanceof Number) {
            List<Class<?>> widening = Arrays.asList(Integer.class, Long.class, Float.class, Double.class);
            int from = value instanceof Integer ? 0 : value instanceof Long ? 1 : 2;
            if (widening.indexOf(boxed) >= from) return widening.indexOf(boxed) - from;
        }
        return boxed == value.getClass() ? 0 : boxed.isInstance(value) ? 4 : Integer.MAX_VALUE;
    }

    private static Object[] values(Executable executable, JSONArray args) throws Exception {
        Object[] values = new Object[args.length()];
        for (int i = 0; i < values.length; i++) values[i] = toJava(args.get(i), executable.getParameterTypes()[i]);
        return values;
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
        Method method = pick(type.getMethods(), name, args);
        if (method == null) throw new NoSuchMethodException(target + " with " + args);
        Object result = method.invoke(instance, values(method, args));
        return result instanceof Object[] ? Arrays.deepToString((Object[]) result) : result;
    }

    private static Object toJava(Object value, Class<?> type) throws Exception {
        if (value == JSONObject.NULL) return null;
        if (value instanceof JSONObject && ((JSONObject) value).has("new")) {
            JSONObject made = (JSONObject) value;
            return construct(made.getString("new"), made.has("args") ? made.getJSONArray("args") : new JSONArray());
        }
        if (value instanceof JSONObject && ((JSONObject) value).has("proxy")) return proxy(Class.forName(((JSONObject) value).getString("proxy")));
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            Object items = Array.newInstance(type.isArray() ? type.getComponentType() : Object.class, array.length());
            for (int i = 0; i < array.length(); i++) Array.set(items, i, toJava(array.get(i), items.getClass().getComponentType()));
            return items;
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

    /** An AndroidJavaProxy as Unity passes one: implements the interface and prints each call with its arguments. */
    private static Object proxy(Class<?> face) {
        return Proxy.newProxyInstance(face.getClassLoader(), new Class<?>[] {face}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : face.getName() + " proxy";
            }
            String arguments = args == null ? "" : Arrays.stream(args).map(a -> a instanceof String ? "\"" + a + "\"" : String.valueOf(a)).collect(Collectors.joining(", "));
            print("proxy " + face.getSimpleName() + "." + method.getName() + "(" + arguments + ")");
            return method.getReturnType().isPrimitive() && method.getReturnType() != void.class ? Array.get(Array.newInstance(method.getReturnType(), 1), 0) : null;
        });
    }

    private static void print(String line) {
        System.out.println(line);
    }
}
