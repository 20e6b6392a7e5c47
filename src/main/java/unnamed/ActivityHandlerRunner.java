/*
 * Callback that is handed an ActivityHandler and runs one of two static ActivityHandler methods on
 * it, chosen by mode.
 */
package unnamed;

import com.adjust.sdk.ActivityHandler;
import com.adjust.sdk.IRunActivityHandler;

public final class ActivityHandlerRunner implements IRunActivityHandler {

    public final int mode;

    public ActivityHandlerRunner(int i6) {
        this.mode = i6;
    }

    @Override
    public final void run(ActivityHandler activityHandler) {
        // Only mode 0 selects K; every other mode value takes the default m call.
        switch (this.mode) {
            case 0 -> ActivityHandler.K(activityHandler);
            default -> ActivityHandler.m(activityHandler);
        }
    }
}
