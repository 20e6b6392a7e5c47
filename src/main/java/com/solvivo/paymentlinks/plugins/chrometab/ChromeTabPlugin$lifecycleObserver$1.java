/*
 * Ties a ChromeTabPlugin to its host's lifecycle. onCreate resets the plugin's resumed, bound and
 * launched flags. onResume treats any resume after the first as a return from the browser and
 * finishes the checkout activity. onDestroy unbinds the custom tabs service and the launcher's
 * connection, then cleans up and releases the plugin.
 */
package com.solvivo.paymentlinks.plugins.chrometab;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.solvivo.paymentlinks.CheckoutActivity;

import unnamed.CheckoutPlugin;
import unnamed.ChromeTabPlugin;
import unnamed.CtsServiceConnection;
import unnamed.PluginHost;
import unnamed.TwaLauncher;
import unnamed.TwaServiceConnection;

public final class ChromeTabPlugin$lifecycleObserver$1 implements DefaultLifecycleObserver {
    public final ChromeTabPlugin $this_run;

    public ChromeTabPlugin$lifecycleObserver$1(ChromeTabPlugin plugin) {
        this.$this_run = plugin;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        ChromeTabPlugin plugin = this.$this_run;
        CheckoutPlugin.log(plugin, null, "ChromeTabPlugin.onCreate", "Starting..", 25);
        plugin.hasResumed = false;
        plugin.isServiceBound = false;
        plugin.isLaunched = false;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        ChromeTabPlugin plugin = this.$this_run;
        CheckoutPlugin.log(plugin, null, "ChromeTabPlugin.onDestroy", "Destroying..", 25);
        // Teardown needs a CheckoutActivity as the context to unbind from; any other owner skips
        // the whole block, including cleanup and release.
        Context context = owner instanceof CheckoutActivity ? (CheckoutActivity) owner : null;
        if (context != null) {
            if (plugin.isServiceBound) {
                try {
                    CtsServiceConnection connection = plugin.serviceConnection;
                    if (connection != null) {
                        // The flag and references are cleared only after a successful unbind; if
                        // unbindService throws IllegalArgumentException they are left as they were
                        // and the message is logged.
                        context.unbindService(connection);
                        plugin.isServiceBound = false;
                        plugin.serviceConnection = null;
                        plugin.ctsClient = null;
                        CheckoutPlugin.log(plugin, null, "ChromeTabPlugin.unbindCtsService",
                                "Service unbound successfully and references cleared", 25);
                    }
                } catch (IllegalArgumentException e) {
                    CheckoutPlugin.log(plugin, null, "ChromeTabPlugin.unbindCtsService",
                            "Service already unbound or not set: " + e.getMessage(), 25);
                }
            }
            // Tear down the launcher once, releasing its service connection
            TwaLauncher launcher = plugin.launcher;
            // The launcher unbinds through its own stored context, which is then set to null so
            // the launcher no longer keeps it.
            if (launcher != null && !launcher.destroyed) {
                TwaServiceConnection twaConnection = (TwaServiceConnection) launcher.serviceConnection;
                if (twaConnection != null) {
                    launcher.context.unbindService(twaConnection);
                }
                launcher.context = null;
                launcher.destroyed = true;
            }
            plugin.cleanup();
            PluginHost.release(plugin, plugin.listener);
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        ChromeTabPlugin plugin = this.$this_run;
        CheckoutPlugin.log(plugin, null, "ChromeTabPlugin.onResume", "Resuming..", 25);
        // The first resume after onCreate only sets hasResumed; any later one means the activity
        // came back to the foreground, e.g. after the tab closed, and finishes it. hasResumed
        // stays true from then on.
        if (plugin.hasResumed) {
            CheckoutPlugin.log(plugin, null, "ChromeTabPlugin.onResume", "Browser closed or minimized.", 25);
            Activity activity = owner instanceof CheckoutActivity ? (CheckoutActivity) owner : null;
            if (activity != null) {
                activity.finish();
                return;
            }
            return;
        }
        plugin.hasResumed = true;
    }
}
