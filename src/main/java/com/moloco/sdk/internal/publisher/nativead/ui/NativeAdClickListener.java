/*
 * Android click listener whose kind field selects what a tap does. Kind 0 calls the stored
 * callback directly if it isn't null. Kinds 1 to 4 pass the callback and the view to
 * PlayerControls, SkipButtonClick, MuteButtonClick or ReplayButtonClick, and any other value goes
 * to CloseButtonClick.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import android.view.View;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.CloseButtonClick;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.MuteButtonClick;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.PlayerControls;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ReplayButtonClick;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.SkipButtonClick;

import unnamed.Function0;

public final class NativeAdClickListener implements View.OnClickListener {
    public final int kind;
    public final Function0 onClick;
    
    public NativeAdClickListener(Function0 function0, int i) {
        this.kind = i;
        this.onClick = function0;
    }
    
    @Override
    public final void onClick(View view) {
        final int i = kind;
        Function0 callback = this.onClick;
        switch (i) {
            case 0:
                // Only this branch checks for a null callback; the other branches pass the
                // callback on as it is, null included.
                if (callback != null) {
                    callback.invoke();
                }
                break;
            case 1:
                PlayerControls.onViewClick(callback, view);
                break;
            case 2:
                SkipButtonClick.onViewClick(callback, view);
                break;
            case 3:
                MuteButtonClick.onViewClick(callback, view);
                break;
            case 4:
                ReplayButtonClick.onViewClick(callback, view);
                break;
            // Every kind outside 0 to 4, negative values included, ends up here.
            default:
                CloseButtonClick.onViewClick(callback, view);
                break;
        }
    }
}
