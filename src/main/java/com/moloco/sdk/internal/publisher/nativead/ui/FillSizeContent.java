/*
 * Composable lambda body that calls the wrapped content with the FillModifier SizeKt.c and a fixed
 * argument of 6. MaterialThemeWrapper builds one of these as the body it passes to the Material
 * theme.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import androidx.compose.foundation.layout.FillModifier;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import unnamed.Function2;
import unnamed.Function3;
import unnamed.Unit;

public final class FillSizeContent implements Function2 {
    public final ComposableLambdaImpl content;
    
    public FillSizeContent(ComposableLambdaImpl content) {
        this.content = content;
    }
    
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The content call is skipped, and composer.C() runs instead, only when the low two bits
        // of the second argument equal 2 and composer.j() returns true.
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.j()) {
            Function3 factoryComposable = ComposerKt.a;
            FillModifier fillModifier = SizeKt.c;
            Modifier.Companion.a.g0(fillModifier);
            Integer num = 6;
            int intValue = num.intValue();
            this.content.invoke(fillModifier, composer, intValue);
        } else {
            composer.C();
        }
        return Unit.INSTANCE;
    }
}
