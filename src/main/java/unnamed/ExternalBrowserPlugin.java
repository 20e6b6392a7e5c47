/*
 * Opens a checkout url in whatever app the system picks for viewing it, after registering the
 * plugin with its host.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.DefaultLifecycleObserver;

import com.solvivo.paymentlinks.plugins.externalbrowser.ExternalBrowserPlugin$lifecycleObserver$1;

/** Shows the checkout in the device's default browser. */
public final class ExternalBrowserPlugin extends CheckoutPlugin {
    public boolean hasResumed;

    @Override
    public String getName() {
        return "plugin_checkout_external";
    }

    @Override
    public boolean isSupport(Context context) {
        // A bare https url stands for any web link: the plugin is supported only when some
        // activity can view one.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    @Override
    public void launch(Activity activity, Bundle params) {
        Uri uri = urlOf(params);
        if (this.host != null) {
            this.host.listen(this);
        }
        log(this, null, "ExternalBrowserPlugin.launch", "Opening " + uri, 25);
        // An implicit ACTION_VIEW intent lets the system choose the default browser.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    protected DefaultLifecycleObserver createObserver() {
        return new ExternalBrowserPlugin$lifecycleObserver$1(this);
    }
}
