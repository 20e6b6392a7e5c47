/*
 * Two-argument composable body whose kind field picks one of two ways to draw a single
 * ComposableLambdaImpl: inside MaterialThemeKt.a with a FillSizeContent body, or by calling the
 * content directly with argument 0. Both branches use the same guard on the low two bits of the
 * second argument and on composer.j().
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import androidx.compose.material.MaterialThemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import unnamed.Function2;
import unnamed.Function3;
import unnamed.Unit;

public final class MaterialThemeWrapper implements Function2 {
    public final int kind;
    public final ComposableLambdaImpl content;
    
    public MaterialThemeWrapper(ComposableLambdaImpl composableLambdaImpl, int i) {
        this.kind = i;
        this.content = composableLambdaImpl;
    }
    
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int intValue = ((Number) obj2).intValue();
        int i = intValue;
        Unit unit = Unit.INSTANCE;
        ComposableLambdaImpl composableLambdaImpl = this.content;
        // kind 0 wraps the content in the Material theme; any other kind renders it directly.
        switch (kind) {
            case 0:
                Composer composer = (Composer) obj;
                if ((i & 3) != 2 || !composer.j()) {
                    Function3 factoryComposable = ComposerKt.a;
                    // The content is first wrapped in FillSizeContent and turned into a composable
                    // lambda with a fixed key, so when the theme body runs the content receives
                    // the FillModifier.
                    MaterialThemeKt.a(null, null, null, ComposableLambdaKt.b(composer, -964093233, new FillSizeContent(composableLambdaImpl)), composer, 3072, 7);
                } else {
                    composer.C();
                }
                return unit;
            default:
                Composer composer2 = (Composer) obj;
                if ((i & 3) != 2 || !composer2.j()) {
                    Function3 factoryComposable2 = ComposerKt.a;
                    // Calls the content with the composer and 0 rather than with the incoming
                    // value i, so none of the caller's bits reach the content.
                    composableLambdaImpl.invoke(composer2, 0);
                } else {
                    composer2.C();
                }
                break;
        }
        return unit;
    }
}
