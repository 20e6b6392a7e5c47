// Stand-in for the Moloco ad SDK (not served): the companion-ad controller interface its VAST renderable joins
// (no member of it is called in the project).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion;

public interface CompanionController {
}
