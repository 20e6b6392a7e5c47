package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.DefaultLifecycleObserver;

/**
 * A way to show the checkout page. CheckoutActivity launches the plugin with the checkout url and
 * hands it the payment redirect; the plugin reports the result to its host.
 */
public abstract class CheckoutPlugin {
    public PluginHost host;
    /** The observer of the CheckoutActivity that runs the plugin; made anew for each launch. */
    public DefaultLifecycleObserver observer;
    /** The host's listener for the running checkout, set by launch and released on destroy. */
    public PluginHost.RedirectListener listener;

    public abstract String getName();

    public String getTag() {
        return getClass().getSimpleName();
    }

    public abstract boolean isSupport(Context context);

    public abstract void launch(Activity activity, Bundle params);

    protected abstract DefaultLifecycleObserver createObserver();

    public DefaultLifecycleObserver getObserver() {
        DefaultLifecycleObserver current = this.observer;
        if (current == null) {
            current = createObserver();
            this.observer = current;
        }
        return current;
    }

    /** Reads the payment result the checkout page passes in the redirect's data parameter. */
    public void handleRedirect(Uri uri) {
        log(this, null, getTag().concat(".handleRedirect"), "Redirect: " + uri, 25);
        PluginHost pluginHost = this.host;
        if (pluginHost == null) {
            return;
        }
        DeeplinkOrderResponse response;
        try {
            String data = uri.getQueryParameter("data");
            if (data == null) {
                throw new IllegalArgumentException("No data in " + uri);
            }
            response = (DeeplinkOrderResponse) PaymentNetworkKt.getPaymentJson().decodeFromString(DeeplinkOrderResponseSerializer.INSTANCE, data);
        } catch (Exception e) {
            Logger.log(Logger.INSTANCE, new DeeplinkCallbackFailLog(String.valueOf(e.getMessage())), null, null, null, e, 22);
            pluginHost.onRedirectFailed(this);
            return;
        }
        pluginHost.onRedirect(this, response);
    }

    public void cleanup() {
        this.observer = null;
    }

    public static void log(CheckoutPlugin plugin, LogEvent event, String tag, String message, int mask) {
        Logger.log(Logger.INSTANCE, event, tag, message, null, null, mask);
    }

    static Uri urlOf(Bundle params) {
        String url = params.getString("plugin_param_url");
        if (url == null) {
            throw new IllegalArgumentException("No checkout url");
        }
        return Uri.parse(url);
    }
}
