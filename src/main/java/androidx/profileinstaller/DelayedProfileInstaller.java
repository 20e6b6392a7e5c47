/*
 * Schedules a ContextInitRunnable for the stored context on the main thread, a few seconds after
 * run() is called.
 */
package androidx.profileinstaller;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

import unnamed.ContextInitRunnable;

public final class DelayedProfileInstaller implements Runnable {
    public final Context $context;

    public DelayedProfileInstaller(ProfileInstallerInitializer this$0, Context context) {
        this.$context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Handler handler;
        if (Build.VERSION.SDK_INT >= 28) {
            handler = ProfileInstallerInitializer.Handler28Impl.a(Looper.getMainLooper());
        } else {
            handler = new Handler(Looper.getMainLooper());
        }
        // nextInt(1000) yields 0 to 999, so the delay falls between 5000 and 5999 ms; a draw of
        // 250, for example, posts after 5250 ms.
        int i = new Random().nextInt(Math.max(1000, 1));
        handler.postDelayed(new ContextInitRunnable(this.$context, 1), i + 5000);
    }
}
