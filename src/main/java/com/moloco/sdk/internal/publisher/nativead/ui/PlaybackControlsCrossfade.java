/*
 * Composable body for the playback control that takes a BoxScope, a playing flag, a click
 * callback, a composer and state bits. It places the control in the box at Alignment.Companion.h
 * with 4 padding and attaches semantics built from a localized parent description. It then
 * crossfades on the flag between icons drawn by PlayPauseIconContent. PlaybackControlComposables
 * wraps INSTANCE once.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import air.com.sgn.cookiejam.gp.R;

import androidx.compose.animation.CrossfadeKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.semantics.SemanticsModifierKt;

import com.moloco.sdk.acm.db.ContentDescriptionSemantics;

import unnamed.Function0;
import unnamed.Function1;
import unnamed.Function3;
import unnamed.Function5;
import unnamed.Unit;

public final class PlaybackControlsCrossfade implements Function5 {
    public static final PlaybackControlsCrossfade INSTANCE = new PlaybackControlsCrossfade();
    
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        BoxScope boxScope = (BoxScope) obj;
        Boolean bool = (Boolean) obj2;
        boolean booleanValue = bool.booleanValue();
        Function0 onClick = (Function0) obj3;
        Composer composer = (Composer) obj4;
        int intValue = ((Number) obj5).intValue();
        int i = intValue;
        // For each two-bit field the caller left at zero (mask 6 for the box scope, 48 for the
        // flag, 384 for the callback), the argument is checked with composer.J or composer.a. A
        // true result sets the upper bit of that field and a false result sets the lower bit.
        if ((intValue & 6) == 0) {
            i |= composer.J(boxScope) ? 4 : 2;
        }
        if ((intValue & 48) == 0) {
            i |= composer.a(booleanValue) ? 32 : 16;
        }
        if ((intValue & 384) == 0) {
            i |= composer.J(onClick) ? 256 : 128;
        }
        // Skip recomposition when no input changed and the composer allows skipping.
        if ((i & 1171) != 1170 || !composer.j()) {
            Function3 factoryComposable = ComposerKt.a;
            String s = StringResources_androidKt.a(composer, R.string.moloco_playback_control_parent_content_description);
            String s2 = StringResources_androidKt.a(composer, R.string.moloco_playback_control_icon_content_description);
            Modifier align = boxScope.b(Modifier.Companion.a, Alignment.Companion.h);
            Modifier b = PaddingKt.e(align, 4.0f);
            // A new ContentDescriptionSemantics is built and handed to composer.p only when
            // composer.J(s) is true or composer.v() returns Composer.Companion.a; otherwise the
            // stored object is reused.
            composer.u(277456883);
            boolean changed = composer.J(s);
            Object rememberedValue = composer.v();
            if (changed || rememberedValue == Composer.Companion.a) {
                rememberedValue = new ContentDescriptionSemantics(s, 1);
                composer.p(rememberedValue);
            }
            Function1 semanticsProperties = (Function1) rememberedValue;
            composer.I();
            Modifier semanticsModifier = SemanticsModifierKt.a(b, false, semanticsProperties);
            // Moves the flag's bits from 16 and 32 down to 2 and 4 for CrossfadeKt.b. For example,
            // with bit 32 set in i, 32 >> 3 is 4 and 4 & 14 keeps 4.
            int i3 = (i >> 3 & 14) | 3072;
            CrossfadeKt.b(bool, semanticsModifier, null, ComposableLambdaKt.b(composer, 1776469658, new PlayPauseIconContent(s2, onClick)), composer, i3, 4);
        } else {
            composer.C();
        }
        return Unit.INSTANCE;
    }
}
