/*
 * Custom Tabs service connection for the manage-data launcher activity. When the service connects,
 * it gets the Uri from the activity and opens a session with this object's callback. Depending on
 * the client's boolean result, it either hands the Uri to the session or shows a long toast and
 * finishes the activity.
 */
package unnamed;

import air.com.sgn.cookiejam.gp.R;

import android.content.ComponentName;
import android.net.Uri;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.google.androidbrowserhelper.trusted.ManageDataLauncherActivity;

public final class ManageDataServiceConnection extends CustomTabsServiceConnection {

    public final CustomTabsCallbackImpl callback;
   public final ManageDataLauncherActivity activity;
   public CustomTabsSession session;

   public ManageDataServiceConnection(ManageDataLauncherActivity activity) {
         this.activity = activity;
         this.callback = new CustomTabsCallbackImpl(this);
   }

   @Override
   public final void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
       ManageDataLauncherActivity local = this.activity;
       // Once the activity is finishing, the connection does nothing else, not even ask for the
       // Uri.
       if (local.isFinishing()) {
           return;
       }

       Uri manageSpaceUrl = local.b();
       if (manageSpaceUrl != null) {
           // The session is kept in a field and created only after a non-null Uri is seen.
           this.session = client.d(this.callback, null);
           boolean mightBeAvailable = client.e();
           if (mightBeAvailable) {
               CustomTabsSession session = this.session;
               session.c(manageSpaceUrl, 2);
           } else {
               // Toast length 1 is Toast.LENGTH_LONG; the activity finishes because there is
               // nothing to open.
               Toast.makeText(local, local.getString(R.string.manage_space_no_data_toast), 1).show();
               local.finish();
           }
       } else {
           // A null Uri goes to Errors.fail, and no session is created.
           Errors.fail("Can't launch settings without an url");
       }
   }

   /**
    * Disconnection is ignored, and session keeps its last value.
    */
   @Override
   public final void onServiceDisconnected(ComponentName name) {
   }
}
