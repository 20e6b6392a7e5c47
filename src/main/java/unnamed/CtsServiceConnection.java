package unnamed;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

/** Keeps the Custom Tabs client for the ChromeTabPlugin and warms the browser up. */
public final class CtsServiceConnection extends CustomTabsServiceConnection {
    public final ChromeTabPlugin plugin;

    public CtsServiceConnection(ChromeTabPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
        this.plugin.ctsClient = client;
        client.warmup(0);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.plugin.ctsClient = null;
    }
}
