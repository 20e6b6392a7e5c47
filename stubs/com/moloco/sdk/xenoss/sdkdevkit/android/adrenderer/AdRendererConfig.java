// Stand-in for the Moloco ad SDK (not served): the ad renderer's settings, handed on to the views it makes.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer;

public final class AdRendererConfig {
}
