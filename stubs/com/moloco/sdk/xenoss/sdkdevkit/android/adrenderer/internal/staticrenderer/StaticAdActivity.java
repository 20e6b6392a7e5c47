// Stand-in for the Moloco ad SDK (not served): the full-screen activity that shows a static ad.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer;

import android.app.Activity;

public class StaticAdActivity extends Activity {
}
