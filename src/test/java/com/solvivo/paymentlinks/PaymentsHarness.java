/*
 * A JUnit rule that sets up the process for each payment-links test and takes it down afterwards.
 * before() wipes the SDK's static state and marks the network as online. It then starts a loopback
 * CheckoutServer that accepts KEY and stores the server's url in the paymentlinks.config.url
 * system property. Tests then call init or initAndWait, which build an activity and call
 * BridgeAPI.init with a Recorder that logs each engine callback by name. They can also call
 * installBrowser to register a fake browser, and await, which runs the main looper until a
 * condition holds. after() restores the crash handler, clears the property and stops the server.
 */
package com.solvivo.paymentlinks;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.customtabs.ICustomTabsCallback;
import android.support.customtabs.ICustomTabsService;

import androidx.browser.customtabs.CustomTabsService;

import com.solvivo.paymentlinks.config.ConfigManager;
import com.solvivo.paymentlinks.interfaces.ICheckoutPurchase;
import com.solvivo.paymentlinks.models.ConfigModel;
import com.solvivo.paymentlinks.models.OrderResponseModel;
import com.solvivo.paymentlinks.models.SessionInfoModel;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import checkout.server.CheckoutServer;
import unnamed.AnalyticHandler;
import unnamed.CheckoutController;
import unnamed.SdkError;

/** The game side of the tests, set up and closed around each test as a rule: a host activity, the engine's callback, the checkout server and a browser. */
final class PaymentsHarness extends ExternalResource {
    /**
     * The only key the server accepts in before(). Any other key passed to init(environment, key)
     * gets a 401 on the boot request.
     */
    static final String KEY = "pk_test_game";
    /**
     * Package name of the fake browser; installBrowser builds both its activity and its Custom
     * Tabs service component names from this value.
     */
    static final String BROWSER = "org.example.browser";

    /**
     * A new server is created in each before() and stopped in after(), so pay links and orders
     * never carry over between tests.
     */
    CheckoutServer server;
    /**
     * init clears only the call list, so error and order keep whatever the most recent callback
     * set until a new callback overwrites them.
     */
    final Recorder recorder = new Recorder();
    final BridgeAPI api = new BridgeAPI();
    /** Init installs the SDK's crash handler process-wide; after() puts this one back. */
    private Thread.UncaughtExceptionHandler crashHandlerBefore;
    /**
     * Null until init runs; each init replaces it with a new activity.
     */
    Activity game;

    /** What the engine is told through ICheckoutPurchase. */
    static final class Recorder implements ICheckoutPurchase {
        /**
         * await reads this list on the test thread while callbacks may add to it from another
         * thread, so it is a copy-on-write list and the two fields below are volatile.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();
        /**
         * Holds the error of the latest failure or cancel callback; onPurchaseSuccess leaves it
         * unchanged.
         */
        volatile SdkError error;
        volatile OrderResponseModel order;

        /**
         * Each callback adds a fixed name that tests match on, for example "initialized" or
         * "initializeFailed" in initAndWait.
         */
        @Override public void onInitialized() { calls.add("initialized"); }
        @Override public void onInitializeFailed(SdkError e) { error = e; calls.add("initializeFailed"); }
        @Override public void onPurchaseSuccess(OrderResponseModel o) { order = o; calls.add("success"); }
        @Override public void onPurchaseFailed(SdkError e, OrderResponseModel o) { error = e; order = o; calls.add("failed"); }
        @Override public void onPurchaseCanceled(SdkError e, OrderResponseModel o) { error = e; order = o; calls.add("canceled"); }
    }

    @Override
    protected void before() throws Exception {
        // Saved before resetSdk or any init runs, so the value is the test runner's own handler.
        crashHandlerBefore = Thread.getDefaultUncaughtExceptionHandler();
        resetSdk();
        // This runs after resetSdk because resetSdk switches debug off; in the other order the
        // environment variable would have no effect.
        if (System.getenv("PAYMENTLINKS_DEBUG") != null) {
            ShadowLog.stream = System.out;
            ConfigManager.sessionInfo.setDebugEnabled(true);
        }
        // Set before the server starts so the SDK's first request in init already sees an
        // internet-capable network.
        online();
        server = new CheckoutServer();
        server.acceptKey(KEY);
        // Set only after construction, because the server binds port 0 and url() reads the port
        // the system picked.
        System.setProperty("paymentlinks.config.url", server.url());
    }

    /** The SDK keeps its state in statics for the life of the process; each test starts a new one. */
    static void resetSdk() {
        // Clearing both the flag and the instance lets the next init behave as the first one in
        // the process.
        CheckoutController.initialized.set(false);
        CheckoutController.instance = null;
        ConfigManager.engine = null;
        ConfigManager.bootLog = null;
        // Drops analytics events queued in earlier tests.
        AnalyticHandler.INSTANCE.getPendingEvents().clear();
        // The shared session object is kept and only its fields are reset, each to the value this
        // harness treats as the default.
        SessionInfoModel session = ConfigManager.sessionInfo;
        session.setDebugEnabled(false);
        session.setPortraitLockEnabled(false);
        session.setCheckoutServiceEnabled(true);
        session.setBrowserMode(null);
        session.setBrowserModeType(null);
        session.setCustomerId("");
    }

    /** The device's network reaches the internet. */
    static void online() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // The capability is attached to whatever network Robolectric reports as active, so code
        // that checks NET_CAPABILITY_INTERNET on the active network sees a connection.
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** A browser that shows Custom Tabs and, if asked, Trusted Web Activities. */
    static void installBrowser(boolean twa) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName activity = new ComponentName(BROWSER, BROWSER + ".Browser");
        // The browser activity answers VIEW with DEFAULT and BROWSABLE for http and https, so an
        // https link resolves to BROWSER.
        pm.addActivityIfNotPresent(activity);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        view.addDataScheme("http");
        view.addDataScheme("https");
        pm.addIntentFilterForActivity(activity, view);
        ComponentName service = new ComponentName(BROWSER, BROWSER + ".CustomTabs");
        pm.addServiceIfNotPresent(service);
        // The service advertises the Custom Tabs connection action. When twa is true it also has
        // the Trusted Web Activities category, so a query for that category finds this browser
        // only in that case.
        IntentFilter tabs = new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        if (twa) {
            tabs.addCategory("androidx.browser.trusted.category.TrustedWebActivities");
        }
        pm.addIntentFilterForService(service, tabs);
        // Binding to this service returns the binder below directly, so bindService connects
        // without any browser process.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service, new CustomTabsBinder());
    }

    /** The browser's Custom Tabs service: it opens every session it is asked for. */
    static final class CustomTabsBinder extends ICustomTabsService.Stub {
        @Override public boolean warmup(long flags) { return true; }
        @Override public boolean newSession(ICustomTabsCallback callback) { return true; }
        @Override public boolean newSessionWithExtras(ICustomTabsCallback callback, Bundle extras) { return true; }
        @Override public boolean mayLaunchUrl(ICustomTabsCallback callback, Uri url, Bundle extras, List<Bundle> others) { return true; }
        @Override public Bundle extraCommand(String name, Bundle args) { return null; }
        @Override public boolean updateVisuals(ICustomTabsCallback callback, Bundle bundle) { return true; }
        /**
         * Warmup, session and url requests succeed, but post-message channels, postMessage (0),
         * file transfer and engagement signals are refused, and extraCommand returns null.
         */
        @Override public boolean requestPostMessageChannel(ICustomTabsCallback callback, Uri origin) { return false; }
        @Override public boolean requestPostMessageChannelWithExtras(ICustomTabsCallback callback, Uri origin, Bundle extras) { return false; }
        @Override public int postMessage(ICustomTabsCallback callback, String message, Bundle extras) { return 0; }
        @Override public boolean validateRelationship(ICustomTabsCallback callback, int relation, Uri origin, Bundle extras) { return true; }
        @Override public boolean receiveFile(ICustomTabsCallback callback, Uri uri, int purpose, Bundle extras) { return false; }
        @Override public boolean isEngagementSignalsApiAvailable(ICustomTabsCallback callback, Bundle extras) { return false; }
        @Override public boolean setEngagementSignalsCallback(ICustomTabsCallback callback, IBinder signals, Bundle extras) { return false; }
    }

    /** Starts the game's activity and initializes the SDK on it, as the engine does. */
    void init(String environment) {
        // Uses KEY, the key before() told the server to accept.
        init(environment, KEY);
    }

    void init(String environment, String key) {
        // Clears earlier callbacks so the await in initAndWait sees only those caused by this
        // init.
        recorder.calls.clear();
        // setup() takes the activity through create, start and resume before the SDK is given it.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        api.init(game, new ConfigModel(key, environment), recorder);
    }

    void initAndWait() {
        init("sandbox");
        // Waits for either outcome, so a failed init stops the wait at once and reports
        // recorder.error instead of running into the 20 second timeout.
        await(() -> recorder.calls.contains("initialized") || recorder.calls.contains("initializeFailed"));
        if (!recorder.calls.contains("initialized")) {
            fail("init failed: " + recorder.error);
        }
    }

    /** Whether the checkout server logged a line holding all the parts (it logs each upload and session cancel). */
    static boolean serverLogged(String... parts) {
        // A line matches only if it contains every part. With no parts allMatch is true, so any
        // CheckoutServer line counts, and the result is false only when that tag has no lines.
        return ShadowLog.getLogsForTag("CheckoutServer").stream().anyMatch(l -> Arrays.stream(parts).allMatch(l.msg::contains));
    }

    /** Runs the main looper until the condition holds (the SDK's network work runs on other threads). */
    static void await(BooleanSupplier condition) {
        // The limit is measured by wall-clock time, not by the looper clock that idleFor advances.
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked first, so a condition that already holds returns without
        // running the looper.
        while (!condition.getAsBoolean()) {
            // Advances Robolectric's main-looper clock by 10 ms so delayed main-thread tasks come
            // due. The sleep then gives other threads real time, and idle() runs whatever they
            // posted meanwhile.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked, and the thread's interrupt flag is not set
                // again.
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Override
    protected void after() {
        Thread.setDefaultUncaughtExceptionHandler(crashHandlerBefore);
        // Clears the url set in before(), so a later test that skips this rule does not pick up a
        // stopped server's address.
        System.clearProperty("paymentlinks.config.url");
        // close stops the server with no delay for exchanges still running.
        server.close();
    }
}
