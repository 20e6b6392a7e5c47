/*
 * Opens a checkout url as a Trusted Web Activity or as a Custom Tab of the device's Custom Tabs
 * browser. launch registers the plugin with its host, then takes the TWA path only when the mode
 * is "twa" and a provider exists. Otherwise it binds the provider's Custom Tabs service once and
 * opens a Custom Tab. CtsServiceConnection fills ctsClient, and both paths set isLaunched.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.trusted.TrustedWebActivityIntentBuilder;
import androidx.lifecycle.DefaultLifecycleObserver;

import com.solvivo.paymentlinks.plugins.chrometab.ChromeTabPlugin$lifecycleObserver$1;

/**
 * Shows the checkout in the browser's Custom Tab, or as a Trusted Web Activity when the browser
 * mode is "twa".
 */
public final class ChromeTabPlugin extends CheckoutPlugin {
    public boolean hasResumed;
    /**
     * Result of the last bind attempt; while true, later launches skip binding.
     */
    public boolean isServiceBound;
    public boolean isLaunched;
    public CtsServiceConnection serviceConnection;
    /**
     * Written by CtsServiceConnection; null until the service connects.
     */
    public CustomTabsClient ctsClient;
    public TwaLauncher launcher;

    @Override
    public String getName() {
        return "plugin_checkout_chrome_tab";
    }

    @Override
    public boolean isSupport(Context context) {
        // With no package list, getPackageName returns a provider package or null, so support
        // needs a browser offering Custom Tabs.
        return CustomTabsClient.getPackageName(context, null) != null;
    }

    @Override
    public void launch(Activity activity, Bundle params) {
        Uri uri = urlOf(params);
        String browserMode = params.getString("plugin_param_browser_mode");
        if (this.host != null) {
            this.host.listen(this);
        }
        String providerPackage = CustomTabsClient.getPackageName(activity, null);
        log(this, null, "ChromeTabPlugin.launch", "Opening " + uri + " (" + browserMode + ") with " + providerPackage, 25);
        if (BrowserModeType.BROWSER_MODE_TWA.value.equals(browserMode) && providerPackage != null) {
            TwaLauncher twaLauncher = new TwaLauncher(activity, providerPackage);
            this.launcher = twaLauncher;
            // The lambda, handed to TwaLauncher as a fallback, opens the same url as a Custom Tab
            // pinned to the same provider.
            twaLauncher.launch(new TrustedWebActivityIntentBuilder(uri), () -> launchCustomTab(activity, uri, providerPackage));
            this.isLaunched = true;
            return;
        }
        if (providerPackage != null && !this.isServiceBound) {
            CtsServiceConnection connection = new CtsServiceConnection(this);
            this.serviceConnection = connection;
            // A failed bind returns false, so the next launch tries again.
            this.isServiceBound = CustomTabsClient.bindCustomTabsService(activity, providerPackage, connection);
        }
        launchCustomTab(activity, uri, providerPackage);
        this.isLaunched = true;
    }

    private void launchCustomTab(Activity activity, Uri uri, String providerPackage) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().setShowTitle(true).build();
        if (providerPackage != null) {
            // With no provider the intent stays unpinned and the system picks the handler.
            customTabsIntent.intent.setPackage(providerPackage);
        }
        customTabsIntent.launchUrl(activity, uri);
    }

    @Override
    protected DefaultLifecycleObserver createObserver() {
        return new ChromeTabPlugin$lifecycleObserver$1(this);
    }
}
