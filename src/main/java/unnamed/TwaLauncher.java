/*
 * Each launcher takes a distinct session id when it is built. launch reuses a session it already
 * has. Otherwise it binds a new service connection: the ready callback starts the activity, and
 * the failure callback, like a failed bind, runs the fallback. launchWithoutSplash throws unless
 * the session field is set by the time it runs.
 */
package unnamed;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.browser.trusted.TrustedWebActivityIntentBuilder;

/**
 * Launches a Trusted Web Activity: connects to the browser's Custom Tabs service, opens a session
 * and starts the TWA in it. Without a session the fallback runs instead.
 */
public final class TwaLauncher {
    /**
     * Shared by all instances: each constructor takes the current value and increments it under
     * the class lock, so launchers built on different threads never get the same id.
     */
    private static int nextSessionId = 96375;

    public Context context;
    public final String providerPackage;
    public final int sessionId;
    public CustomTabsSession session;
    public TwaServiceConnection serviceConnection;
    public boolean destroyed;

    public TwaLauncher(Context context, String providerPackage) {
        this.context = context;
        this.providerPackage = providerPackage;
        synchronized (TwaLauncher.class) {
            this.sessionId = nextSessionId++;
        }
    }

    public final void launch(TrustedWebActivityIntentBuilder builder, Runnable fallback) {
        if (this.destroyed) {
            throw new IllegalStateException("TwaLauncher already destroyed");
        }
        if (this.session != null) {
            launchWithoutSplash(builder, null);
            return;
        }
        TwaServiceConnection connection = new TwaServiceConnection(this, new CustomTabsCallback());
        connection.onSessionReady = () -> launchWithoutSplash(builder, null);
        connection.onSessionFailed = fallback;
        // Only one binding is kept: an earlier connection is unbound before it is replaced, so
        // repeated launches before a session arrives do not pile up bindings.
        if (this.serviceConnection != null) {
            this.context.unbindService(this.serviceConnection);
        }
        this.serviceConnection = connection;
        // A false return means nothing was bound, so the stored connection is cleared and the
        // fallback runs at once instead of waiting for a callback.
        if (!CustomTabsClient.bindCustomTabsService(this.context, this.providerPackage, connection)) {
            this.serviceConnection = null;
            fallback.run();
        }
    }

    /** Starts the TWA in the session; the runnable, if any, runs once it is started. */
    public final void launchWithoutSplash(TrustedWebActivityIntentBuilder builder, Runnable onLaunched) {
        CustomTabsSession customTabsSession = this.session;
        if (customTabsSession == null) {
            throw new IllegalStateException("No TWA session");
        }
        builder.build(customTabsSession).launchTrustedWebActivity(this.context);
        if (onLaunched != null) {
            onLaunched.run();
        }
    }
}
