/*
 * Holds three values and a mode. When a(Activity) is called, it hands those values and the given
 * activity to one of two static methods of p, chosen by mode.
 */
package unnamed;

import android.app.Activity;

import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;
import com.applovin.mediation.MaxDebuggerWaterfallSegmentsActivity;

public final class DebuggerLauncher
        implements com.applovin.impl.d.b {
    public final int mode;
    public final com.applovin.impl.sdk.l sdkContext;
    public final com.applovin.impl.n2 adUnitInfo;
    public final com.applovin.impl.n adSettings;

    public DebuggerLauncher(com.applovin.impl.n adSettings, com.applovin.impl.n2 adUnitInfo, com.applovin.impl.sdk.l sdkContext, int mode) {
        this.mode = mode;
        this.adSettings = adSettings;
        this.adUnitInfo = adUnitInfo;
        this.sdkContext = sdkContext;
    }

    @Override
    public final void a(Activity activity) {
        // Mode 0 casts the activity to MaxDebuggerAdUnitDetailActivity and calls p.c. Every other
        // mode casts it to MaxDebuggerWaterfallSegmentsActivity and calls p.b. The caller must
        // pass an activity of the matching class, or the cast throws ClassCastException.
        switch (mode) {
            default:
                com.applovin.impl.p.b(adSettings, adUnitInfo, sdkContext,
                        (MaxDebuggerWaterfallSegmentsActivity) activity);
                break;
            case 0:
                com.applovin.impl.p.c(adSettings, adUnitInfo, sdkContext,
                        (MaxDebuggerAdUnitDetailActivity) activity);
                break;
        }
    }
}
