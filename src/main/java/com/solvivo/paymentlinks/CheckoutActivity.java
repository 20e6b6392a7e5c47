/*
 * Hosts a checkout plugin in a full-screen, transparent activity. onCreate finishes at once when
 * no CheckoutController exists; otherwise it applies session settings, restores the plugin type
 * and passes the launch Intent to handleIntent. An Intent with a checkout_url and no data URI
 * selects a plugin, may start and bind CheckoutService, and launches the plugin. A data URI,
 * arriving here or through onNewIntent, is a redirect handed to the plugin named by pluginType.
 * pluginType survives recreation, and onDestroy releases the service.
 */
package com.solvivo.paymentlinks;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.solvivo.paymentlinks.config.ConfigManager;
import com.solvivo.paymentlinks.models.SessionInfoModel;

import unnamed.CheckoutOpenedEvent;
import unnamed.CheckoutPlugin;
import unnamed.CheckoutController;
import unnamed.ErrorEvent;
import unnamed.Logger;
import unnamed.PluginError;
import unnamed.SdkError;
import unnamed.ServiceAvailability;
import unnamed.ServiceAvailable;
import unnamed.ServiceBlockedLog;
import unnamed.ServiceConnectionHandler;
import unnamed.ServiceDeniedLog;
import unnamed.ServiceUnavailable;

public final class CheckoutActivity extends ComponentActivity {
    private static final String PLUGIN_TYPE_STATE = "checkout_plugin";
    /**
     * Kept so that onDestroy can unbind and stop exactly what startCheckoutService started; both
     * stay null when the service was never started.
     */
    public Intent serviceIntent;
    public ServiceConnectionHandler serviceConnection;
    /**
     * Plugin type key, chosen in handleIntent or restored from saved state, and read through
     * getPluginType.
     */
    public String pluginType;
    public final Object ringBuffer = new Object();

    private void handleIntent(Intent intent) {
        Logger logger = Logger.INSTANCE;
        Uri data = intent.getData();
        String checkoutUrl = intent.getStringExtra("checkout_url");
        String browserMode = intent.getStringExtra("checkout_browser_mode");
        Logger.log(logger, null, "CheckoutActivity.handleIntent", "Intent handler triggered, browserMode: " + browserMode + ", data: " + data + ", url: " + checkoutUrl, null, null, 25);
        // Launch path, taken only for an Intent without a data URI while a controller exists. The
        // extras are removed before use, so if this same Intent object is handled again it finds
        // no url and finishes instead of launching twice.
        if (data == null && CheckoutController.instance != null) {
            intent.removeExtra("checkout_url");
            intent.removeExtra("checkout_browser_mode");
            if (checkoutUrl != null) {
                Bundle bundle = new Bundle();
                bundle.putString("plugin_param_url", checkoutUrl);
                CheckoutController checkoutSession = CheckoutController.instance;
                bundle.putString("plugin_param_purchase_id", checkoutSession != null ? checkoutSession.getCurrentPurchaseId() : null);
                bundle.putString("plugin_param_browser_mode", browserMode);
                String type;
                // areEqual is null-safe: "external" selects the external plugin, and any other
                // value, including a missing extra, selects the chrome tab plugin.
                if (kotlin.jvm.internal.Intrinsics.areEqual(browserMode, "external")) {
                    type = "plugin_checkout_external";
                } else {
                    type = "plugin_checkout_chrome_tab";
                }
                this.pluginType = type;
                // The service starts only when checkout service mode is enabled in the session
                // settings.
                if (!type.equals("plugin_checkout_webview") && ConfigManager.sessionInfo.isCheckoutServiceEnabled()) {
                    startCheckoutService();
                }
                Logger.log(logger, null, "CheckoutActivity.launchPlugin", "Launching plugin - ".concat(getPluginType()), null, null, 25);
                CheckoutController checkoutSession2 = CheckoutController.instance;
                if (checkoutSession2 != null) {
                    CheckoutPlugin plugin = checkoutSession2.findPlugin(getPluginType());
                    if (plugin != null) {
                        CheckoutPlugin.log(plugin, null, plugin.getTag().concat(".launch"), "Setting lifecycle observer (state - " + getLifecycle().getCurrentState() + ")", 25);
                        // Drop the cached observer so a fresh one is registered
                        plugin.observer = null;
                        getLifecycle().addObserver(plugin.getObserver());
                        // After launching, the method returns without calling finish(), so the
                        // activity stays open while the plugin runs.
                        plugin.launch(this, bundle);
                        return;
                    }
                }
                // No plugin is registered for the chosen type, so PluginError is reported with the
                // current purchase id, and the activity is not finished here.
                CheckoutController checkoutSession3 = CheckoutController.instance;
                if (checkoutSession3 != null) {
                    SdkError error;
                    CheckoutController current;
                    CheckoutController.handleCheckoutErrorWithDefaults(checkoutSession3, new ErrorEvent((error = PluginError.INSTANCE).formatMessage()), new CheckoutOpenedEvent((current = CheckoutController.instance) != null ? current.getCurrentPurchaseId() : null), error, null, false, 56);
                }
                return;
            }
            // Reached when a controller exists but the Intent carries no checkout_url.
            Logger.log(logger, null, "CheckoutActivity.handleIntent", "No action taken, finishing.", null, null, 25);
            finish();
            return;
        }
        // Redirect path: a data URI goes to the plugin only when a plugin type is already known,
        // for example one restored in onCreate. The activity finishes either way, including when
        // no controller exists.
        if (data != null && this.pluginType != null) {
            CheckoutController checkoutSession = CheckoutController.instance;
            if (checkoutSession != null) {
                CheckoutPlugin plugin = checkoutSession.findPlugin(getPluginType());
                if (plugin != null) {
                    plugin.handleRedirect(data);
                }
            }
        }
        finish();
    }

    private void startCheckoutService() {
        // Reason 0 logs the blocked entry and reason 1 the denied entry; other reasons log
        // nothing, and the service is not started in any unavailable case.
        ServiceAvailability availability = ServiceAvailability.check(this);
        if (availability instanceof ServiceUnavailable) {
            int reason = ((ServiceUnavailable) availability).reason;
            if (reason != 0) {
                if (reason == 1) {
                    Logger.log(Logger.INSTANCE, ServiceDeniedLog.INSTANCE, null, null, null, null, 30);
                }
            } else {
                Logger.log(Logger.INSTANCE, ServiceBlockedLog.INSTANCE, null, null, null, null, 30);
            }
        } else if (availability instanceof ServiceAvailable) {
            Logger.log(Logger.INSTANCE, null, "CheckoutActivity.startCheckoutService", "Starting foreground service", null, null, 25);
            this.serviceConnection = new ServiceConnectionHandler(this, 1);
            Intent intent = new Intent(this, CheckoutService.class);
            this.serviceIntent = intent;
            // The service is started in the foreground and then bound, so it holds both a start
            // and a binding, and onDestroy releases both.
            ContextCompat.startForegroundService(this, intent);
            // BIND_DEBUG_UNBIND, not BIND_AUTO_CREATE: the service already runs from
            // startForegroundService.
            bindService(intent, this.serviceConnection, BIND_DEBUG_UNBIND);
        }
    }

    /**
     * Throws UninitializedPropertyAccessException when no type was set, so onSaveInstanceState and
     * a redirect through onNewIntent need a type that was chosen or restored earlier.
     */
    private String getPluginType() {
        String str = this.pluginType;
        if (str != null) {
            return str;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("pluginType");
        throw null;
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a controller nothing can be launched, so the activity closes before it touches
        // the window.
        if (CheckoutController.instance == null) {
            finish();
            return;
        }
        SessionInfoModel sessionInfo = ConfigManager.sessionInfo;
        if (sessionInfo.isPortraitLockEnabled()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // ColorDrawable(0) and a status bar color of 0 are fully transparent; both system bars are
        // hidden and reappear temporarily on a swipe.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setStatusBarColor(0);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        WindowInsetsControllerCompat windowInsetsControllerCompat = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        windowInsetsControllerCompat.hide(WindowInsetsCompat.Type.statusBars());
        windowInsetsControllerCompat.hide(WindowInsetsCompat.Type.navigationBars());
        windowInsetsControllerCompat.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        // The saved type is restored before handleIntent runs, so a redirect arriving after
        // recreation can still find its plugin.
        if (savedInstanceState != null) {
            String string = savedInstanceState.getString(PLUGIN_TYPE_STATE);
            if (string != null) {
                this.pluginType = string;
            }
        }
        Logger.log(Logger.INSTANCE, null, "CheckoutActivity.onCreate", "Browser activity created", null, null, 25);
        Intent intent = getIntent();
        intent.getClass();
        handleIntent(intent);
    }

    @Override // android.app.Activity
    public final void onDestroy() {
        // Unbinding happens before stopService, and each field is cleared so that a repeated call
        // does nothing.
        ServiceConnectionHandler serviceConnectionHandler = this.serviceConnection;
        if (serviceConnectionHandler != null) {
            unbindService(serviceConnectionHandler);
            this.serviceConnection = null;
        }
        Intent intent = this.serviceIntent;
        if (intent != null) {
            stopService(intent);
            this.serviceIntent = null;
        }
        super.onDestroy();
    }

    @Override // android.app.Activity
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only Intents with a data URI are handled; unlike handleIntent, this method does not
        // finish the activity afterwards.
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                CheckoutController checkoutSession = CheckoutController.instance;
                if (checkoutSession != null) {
                    CheckoutPlugin plugin = checkoutSession.findPlugin(getPluginType());
                    if (plugin != null) {
                        plugin.handleRedirect(data);
                        return;
                    }
                }
            }
        }
    }

    @Override // android.app.Activity
    public final void onResume() {
        super.onResume();
        // Closes the activity when no controller exists on resume.
        if (CheckoutController.instance == null) {
            finish();
        }
    }

    @Override // android.app.Activity
    public final void onSaveInstanceState(Bundle outState) {
        outState.getClass();
        super.onSaveInstanceState(outState);
        // Relies on getPluginType, so saving state throws if no plugin type was ever set.
        outState.putString(PLUGIN_TYPE_STATE, getPluginType());
    }
}
