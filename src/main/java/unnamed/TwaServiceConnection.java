/*
 * Handles the Custom Tabs service binding for a launcher. On connect it may warm up the browser,
 * creates a session keyed by the launcher's session id, stores the session on the launcher and
 * runs one of two optional callbacks depending on the outcome. Both callbacks are cleared at the
 * end of every connect, so each one runs at most once per assignment. A disconnect drops the
 * stored session.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

public final class TwaServiceConnection extends CustomTabsServiceConnection {
   public final TwaLauncher launcher;
   public final CustomTabsCallback callback;
   public Runnable onSessionReady;
   public Runnable onSessionFailed;

   public TwaServiceConnection(TwaLauncher launcher, CustomTabsCallback callback) {
      this.launcher = launcher;
      this.callback = callback;
   }

   @Override
   public final void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
      TwaLauncher launcher = this.launcher;
      PackageManager packageManager = launcher.context.getPackageManager();
      // The provider package is cast to String and used as the browser whose installed version is
      // checked.
      String packageName = (String) launcher.providerPackage;
      // client.warmup(0) runs only for packages in checkedPackages whose version fails the meetsVersion
      // check. Every other package skips it.
      if (!BrowserVersions.checkedPackages.contains(packageName) ? false : !BrowserVersions.meetsVersion(packageManager, packageName, 368300000)) {
         client.warmup(0);
      }
      try {
         CustomTabsCallback cb = this.callback;
         int id = launcher.sessionId;
         // The session id keys the session's PendingIntent, so each session gets its own.
         CustomTabsSession session = client.newSession(cb, id);
         launcher.session = session;
         Runnable ready;
         // There are three outcomes. A session with a ready callback runs that callback, a null
         // session runs the failure callback, and a session with no ready callback runs neither.
         if (session != null && (ready = this.onSessionReady) != null) {
            ready.run();
         } else if (session == null) {
            Runnable failed = this.onSessionFailed;
            if (failed != null) {
               failed.run();
            }
         }
      } catch (RuntimeException ex) {
         // A RuntimeException is logged under the TwaLauncher tag and treated as failure. If
         // newSession itself threw, launcher.session keeps its previous value.
         Log.w("TwaLauncher", ex);
         Runnable failed = this.onSessionFailed;
         if (failed != null) {
            failed.run();
         }
      }
      // Clearing both callbacks after either outcome stops a later reconnect from running them
      // again.
      this.onSessionReady = null;
      this.onSessionFailed = null;
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      // Drops the session so the launcher no longer holds one from the lost service.
      this.launcher.session = null;
   }
}
