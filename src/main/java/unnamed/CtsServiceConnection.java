/*
 * Mirrors the Custom Tabs service state into the owning plugin's ctsClient: set on connect and
 * cleared on disconnect, so a null value means no live client.
 */
package unnamed;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

/** Keeps the Custom Tabs client of the browser for the ChromeTabPlugin. */
public final class CtsServiceConnection extends CustomTabsServiceConnection {
    /**
     * The plugin that created this connection in launch.
     */
    public final ChromeTabPlugin plugin;

    public CtsServiceConnection(ChromeTabPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
        this.plugin.ctsClient = client;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.plugin.ctsClient = null;
    }
}
