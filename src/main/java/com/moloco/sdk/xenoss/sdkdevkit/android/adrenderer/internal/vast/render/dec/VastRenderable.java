/*
 * Interface that joins companion control, ad rendering and viewability listening into one type,
 * and adds no members of its own.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderer;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ViewabilityListener;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.CompanionController;

public interface VastRenderable extends CompanionController, AdRenderer, ViewabilityListener {

}
