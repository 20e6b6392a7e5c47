// Stand-in for the Moloco ad SDK (not served): the state of an ad the renderer shows.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad;

public final class VastAdState {
}
