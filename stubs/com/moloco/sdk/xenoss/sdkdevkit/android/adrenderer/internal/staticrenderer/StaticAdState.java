// Stand-in for the Moloco ad SDK (not served): the state of a static ad, handed to the view that shows it.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer;

public final class StaticAdState {
}
