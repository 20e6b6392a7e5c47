/*
 * Click listener that wraps a view's previous listener: it runs that listener first, then logs the
 * mapped event against a host view and a root view held by weak references. Any throwable is
 * passed to CrashShield along with this instance. Once this instance is in CrashShield's crashing
 * set, its clicks are ignored.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Set;

public final class ClickForwarder implements View.OnClickListener {
   public EventMapping mapping;
   public WeakReference rootView;
   public WeakReference hostView;
   public View.OnClickListener existingListener;
   public boolean loggingEnabled;

   public final void onClick(View view) {
      Set crashingObjects = CrashShield.crashingObjects;
      if(!crashingObjects.contains(this)) {
         try {
            if(!crashingObjects.contains(this)) {
               try {
                  View.OnClickListener listener = this.existingListener;
                  if(listener != null) {
                     listener.onClick(view);
                  }

                  // If either weakly held view has been collected, no event is logged.
                  View host = (View)this.hostView.get();
                  View root = (View)this.rootView.get();
                  if(host != null && root != null) {
                     EventLogger.logEvent(this.mapping, host, root);
                     return;
                  }
               } catch (Throwable e) {
                  CrashShield.handleThrowable(this, e);
               }
            }
         } catch (Throwable e) {
            CrashShield.handleThrowable(this, e);
            return;
         }
      }
   }
}
