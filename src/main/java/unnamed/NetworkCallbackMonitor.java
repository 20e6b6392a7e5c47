/*
 * Tracks memory callbacks, configuration callbacks and network state for an image loader held only
 * weakly. The constructor picks a connectivity watcher and reads the initial online state from it.
 * Once the loader has been collected, the next configuration or trim callback shuts the monitor
 * down, which unregisters the callbacks and stops the watcher exactly once. While the loader is
 * alive, trim callbacks trim its strong memory cache and may clean its weak cache.
 */
package unnamed;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class NetworkCallbackMonitor implements ComponentCallbacks2 {
   public final Context appContext;
   public final WeakReference loaderRef;
   public final ConnectivityWatcher connectivityWatcher;
   public volatile boolean online;
   public final AtomicBoolean shutdownCalled;

   public NetworkCallbackMonitor(ImageLoaderContext loader, Context appContext) {
      this.appContext = appContext;
      this.loaderRef = new WeakReference(loader);
      ConnectivityWatcher watcher;
      ConnectivityManager manager = ContextCompat.getSystemService(appContext, ConnectivityManager.class);
      // A ConnectivityManager-based watcher is used only when the manager exists and
      // ACCESS_NETWORK_STATE is granted (0 is PERMISSION_GRANTED); otherwise, or if creating it
      // throws, a LogBuffer(6) is used instead.
      if(manager != null && ContextCompat.checkSelfPermission(appContext, "android.permission.ACCESS_NETWORK_STATE") == 0) {
         try {
            watcher = new ImageLoader(manager, this);
         } catch (Exception e) {
            watcher = new LogBuffer(6);
         }
      } else {
         watcher = new LogBuffer(6);
      }

      this.connectivityWatcher = watcher;
      this.online = this.connectivityWatcher.isOnline();
      this.shutdownCalled = new AtomicBoolean(false);
   }

   public final void shutdown() {
      // getAndSet makes repeated or concurrent calls run the teardown only once.
      if(!this.shutdownCalled.getAndSet(true)) {
         this.appContext.unregisterComponentCallbacks(this);
         this.connectivityWatcher.shutdown();
      }
   }

   public void onConfigurationChanged(Configuration configuration) {
      if((ImageLoaderContext)this.loaderRef.get() == null) {
         this.shutdown();
      }

   }

   public void onLowMemory() {
      // 80 is ComponentCallbacks2.TRIM_MEMORY_COMPLETE.
      this.onTrimMemory(80);
   }

   public void onTrimMemory(int level) {
      ImageLoaderContext loader = (ImageLoaderContext)this.loaderRef.get();
      UnitValue handled;
      if(loader != null) {
         LayeredMemoryCache cache = (LayeredMemoryCache)loader.memoryCacheLazy.getValue();
         if(cache != null) {
            cache.strongCache.trimMemory(level);
            WeakValueCache weakCache = cache.weakCache;
            synchronized(weakCache) {
               // Cleans the weak cache for levels 10 and above except 20 (TRIM_MEMORY_UI_HIDDEN);
               // for example, 15 or 80 clean it, while 5 and 20 do not.
               if(level >= 10 && level != 20) {
                  weakCache.cleanUp();
               }
            }
         }

         handled = UnitValue.INSTANCE;
      } else {
         handled = null;
      }

      if(handled == null) {
         this.shutdown();
      }

   }
}
