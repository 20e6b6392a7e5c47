// Stand-in for the Moloco ad SDK (not served): the layout that draws an ad from its state. Here an empty frame;
// the constructor has the shape of the SDK's one with defaulted arguments (argument mask and marker last).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAdState;

import unnamed.ActionCallback;

public final class AdContainerLayout extends FrameLayout {
    public AdContainerLayout(Context context, VastAdState state, ActionCallback onClick, ActionCallback onError, Object extra, int defaultsMask, Object marker) {
        super(context);
    }
}
