/*
 * Answers custom-tab extra callbacks. A request whose extras carry a crash_reason string gets a
 * new result bundle. A "quality_enforcement.crash" request also gets success=true and queues
 * DeferredStringTask on the main looper.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.browser.customtabs.CustomTabsCallback;

public final class CrashReportCallback extends CustomTabsCallback {
    @Override
    public final Bundle extraCallbackWithResult(String callbackName, Bundle extras) {
        String crash_reason = extras != null ? extras.getString("crash_reason") : null;
        if (crash_reason != null) {
            Bundle result = new Bundle();
            if (callbackName.equals("quality_enforcement.crash")) {
                result.putBoolean("success", true);
                new Handler(Looper.getMainLooper()).post(new DeferredStringTask(crash_reason, 1));
            }
            return result;
        }
        // Without a crash reason, the shared empty bundle is returned instead of a new one.
        return Bundle.EMPTY;
    }
}
