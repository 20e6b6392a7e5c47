// Stand-in for the Moloco ad SDK (not served): the renderer of an ad, which an ad container view may hold.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad;

public final class VastAdRenderer {
}
