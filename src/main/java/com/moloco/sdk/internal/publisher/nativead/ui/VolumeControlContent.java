/*
 * Composable body that lays out VAST ad content for a native ad. It reads the current VastAdState
 * from the holder and builds a mute button slot from muted and unmuted drawables. It also builds a
 * controls slot from the shared playback control composable. Both slots go, with the modifier and
 * the render container, to VastRenderComposables.vastAdContent. VastRenderContent creates it as
 * the content passed to AdRenderer.render.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import air.com.sgn.cookiejam.gp.R;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdRenderContainer;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAdState;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.VastControlsState;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.VastIconFactory;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.VastRenderComposables;

import unnamed.Function0;
import unnamed.Function2;
import unnamed.Function3;
import unnamed.Unit;
import unnamed.wa0;

public final class VolumeControlContent implements Function2 {
    public final VastAdHolder adState;
    public final Function0 onAction;
    public final Modifier modifier;
    public final AdRenderContainer vastRenderer;
    
    public VolumeControlContent(VastAdHolder adState, Function0 onAction, Modifier modifier, AdRenderContainer vastRenderer) {
        this.adState = adState;
        this.onAction = onAction;
        this.modifier = modifier;
        this.vastRenderer = vastRenderer;
    }
    
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.j()) {
            Function3 factoryComposable = ComposerKt.a;
            // The ad state is read from the holder each time this branch runs rather than stored
            // when the object is built.
            VastAdState state = this.adState.adState;
            long color = Color.b;
            
            // The same onAction callback fills all three slots of VastControlsState, so each of
            // those controls triggers that one action.
            VastControlsState vastControlsState = new VastControlsState(this.onAction, this.onAction, this.onAction);
            long iconColor = Color.d;
            composer.u(-1062465295);
            Painter mutedIcon = PainterResources_androidKt.a(composer, R.drawable.moloco_twotone_volume_off_24);
            Painter unmutedIcon = PainterResources_androidKt.a(composer, R.drawable.moloco_twotone_volume_up_24);
            
            wa0 iconsSlot = VastRenderComposables.muteButton(0L, 0L, null, 0L, Alignment.Companion.a, null, iconColor, mutedIcon, unmutedIcon, null, composer, 1597440, 559);
            composer.I();
            // The controls slot comes from PlaybackControlHolder, which is the same lambda as
            // PlaybackControlComposables.playbackControls wrapping PlaybackControlsCrossfade.
            wa0 playbackControlsOrEmpty = VastIconFactory.controlsSlot(PlaybackControlHolder.playbackControls, composer, 6, 0);
            
            // vastAdContent receives the state, the modifier, Color.b, the mute slot, the controls
            // state, the controls slot and the render container; the other object arguments are
            // null and the boolean is false.
            VastRenderComposables.vastAdContent(state, this.modifier, color, iconsSlot, null, null, null, null, vastControlsState, null, null, playbackControlsOrEmpty, this.vastRenderer, false, composer, 818110848, 0, 9280);
        } else {
            composer.C();
        }
        return Unit.INSTANCE;
    }
}
