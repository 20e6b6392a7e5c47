// Stand-in for the Moloco ad SDK (not served): the full-screen activity that shows an MRAID ad.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid;

import android.app.Activity;

public class MraidActivity extends Activity {
}
