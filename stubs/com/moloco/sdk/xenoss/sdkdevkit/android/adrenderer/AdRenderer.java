// Stand-in for the Moloco ad SDK (not served): the ad-renderer interface its VAST renderable joins (no member of
// it is called in the project).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer;

public interface AdRenderer {
}
