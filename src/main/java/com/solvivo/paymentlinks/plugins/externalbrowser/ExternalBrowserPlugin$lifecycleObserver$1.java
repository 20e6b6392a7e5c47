/*
 * Ties an ExternalBrowserPlugin to its host's lifecycle: the first resume only marks the plugin as
 * resumed, a later one finishes the CheckoutActivity, and destroy cleans up and releases the
 * plugin.
 */
package com.solvivo.paymentlinks.plugins.externalbrowser;

import android.app.Activity;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.solvivo.paymentlinks.CheckoutActivity;

import unnamed.CheckoutPlugin;
import unnamed.ExternalBrowserPlugin;
import unnamed.PluginHost;

public final class ExternalBrowserPlugin$lifecycleObserver$1 implements DefaultLifecycleObserver {
    public final ExternalBrowserPlugin $this_run;

    public ExternalBrowserPlugin$lifecycleObserver$1(ExternalBrowserPlugin plugin) {
        this.$this_run = plugin;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        ExternalBrowserPlugin plugin = this.$this_run;
        CheckoutPlugin.log(plugin, null, "ExternalBrowserPlugin.onCreate", "Starting..", 25);
        plugin.hasResumed = false;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        ExternalBrowserPlugin plugin = this.$this_run;
        CheckoutPlugin.log(plugin, null, "ExternalBrowserPlugin.onDestroy", "Destroying..", 25);
        // Unlike the Chrome tab observer, cleanup and release run for any owner, not only for a
        // CheckoutActivity.
        plugin.cleanup();
        PluginHost.release(plugin, plugin.listener);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        ExternalBrowserPlugin plugin = this.$this_run;
        CheckoutPlugin.log(plugin, null, "ExternalBrowserPlugin.onResume", "Resuming..", 25);
        // A second resume means the user came back from the browser; an owner that is not a
        // CheckoutActivity is left running, and hasResumed stays true.
        if (plugin.hasResumed) {
            CheckoutPlugin.log(plugin, null, "ExternalBrowserPlugin.onResume", "Browser closed or minimized.", 25);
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
