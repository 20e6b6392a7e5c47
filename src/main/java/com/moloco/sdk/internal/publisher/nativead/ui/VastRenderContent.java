/*
 * Composable body that takes a Modifier and hands AdRenderer.render a composable lambda built
 * around VolumeControlContent. That VolumeControlContent receives the ad state holder, the click
 * callback, the incoming modifier and the ad render container. The four values flow one way: the
 * fields are copied into a new VolumeControlContent each time the drawing branch runs.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRenderer;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdRenderContainer;

import unnamed.Function0;
import unnamed.Function3;
import unnamed.Unit;

public final class VastRenderContent implements Function3 {
    public final AdRenderer renderer;
    public final VastAdHolder adState;
    public final Function0 onClick;
    public final AdRenderContainer vastRenderer;
    
    
    public VastRenderContent(AdRenderer renderer, VastAdHolder adState, Function0 onClick, AdRenderContainer vastRenderer) {
        this.renderer = renderer;
        this.adState = adState;
        this.onClick = onClick;
        this.vastRenderer = vastRenderer;
    }
    
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Modifier modifier = (Modifier) obj;
        Composer composer = (Composer) obj2;
        int intValue = ((Number) obj3).intValue();
        int i = intValue;
        // If the caller left the bits in mask 6 unset, this adds 4 when composer.J(modifier) is
        // true and 2 otherwise. The body is then skipped through composer.C() only when i & 19
        // equals 18 and composer.j() is true.
        if ((intValue & 6) == 0) {
            i |= composer.J(modifier) ? 4 : 2;
        }
        if ((i & 19) != 18 || !composer.j()) {
            Function3 factoryComposable = ComposerKt.a;
            Function0 onClickValue = this.onClick;
            AdRenderContainer vastRendererValue = this.vastRenderer;
            VastAdHolder vastAdHolderValue = this.adState;
            
            // A new VolumeControlContent is made on every run of this branch, so it is given the
            // modifier argument of that run.
            VolumeControlContent volumeControlContent = new VolumeControlContent(vastAdHolderValue, onClickValue, modifier, vastRendererValue);
            ComposableLambdaImpl composableLambda = ComposableLambdaKt.b(composer, 1035844210, volumeControlContent);
            Integer flags = 6;
            this.renderer.render(composableLambda, composer, flags.intValue());
        } else {
            composer.C();
        }
        return Unit.INSTANCE;
    }
}
