/*
 * Crossfade body that draws the play/pause control for a boolean state. True shows the pause
 * drawable and false the play arrow, and the chosen painter goes to PlayerControls.PlayVideoIcon
 * together with the stored click callback, the content description and the color Color.d.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import air.com.sgn.cookiejam.gp.R;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.PlayerControls;

import unnamed.Function0;
import unnamed.Function3;
import unnamed.Unit;

public final class PlayPauseIconContent implements Function3 {
    public final Function0 onClick;
    public final String contentDescription;
    
    public PlayPauseIconContent(String contentDescription, Function0 onClick) {
        this.onClick = onClick;
        this.contentDescription = contentDescription;
    }
    
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        boolean z = (Boolean) obj;
        Composer composer = (Composer) obj2;
        int intValue = ((Number) obj3).intValue();
        int i = intValue;
        // When the caller left the bits in mask 6 unset, the boolean is checked with composer.a: 4
        // is added if that returns true, else 2. For example, an incoming 0 with composer.a false
        // gives 2.
        if ((intValue & 6) == 0) {
            i |= composer.a(z) ? 4 : 2;
        }
        // Skip recomposition when the input is unchanged and the composer allows skipping.
        if ((i & 19) != 18 || !composer.j()) {
            Function3 factoryComposable = ComposerKt.a;
            Painter s = PainterResources_androidKt.a(composer, z ? R.drawable.moloco_twotone_pause_24 : R.drawable.moloco_twotone_play_arrow_24);
            PlayerControls.PlayVideoIcon(s, this.onClick, null, false, this.contentDescription, Color.d, 0L, 0L, null, 0L, composer, 196608, 972);
        } else {
            composer.C();
        }
        return Unit.INSTANCE;
    }
}
