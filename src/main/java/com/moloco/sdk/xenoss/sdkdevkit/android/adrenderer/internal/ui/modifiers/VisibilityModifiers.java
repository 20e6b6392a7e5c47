/*
 * Compose helpers that watch an element's on-screen bounds. onVisibilityChanged attaches an
 * onGloballyPositioned callback to the modifier, built from the given bounds and listener.
 * checkVisibility turns layout coordinates into ViewBounds and calls the listener only when those
 * bounds are valid and differ from the reference bounds.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.modifiers;

import android.annotation.SuppressLint;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.layout.OnGloballyPositionedModifierKt;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.utils.ViewBoundsUtils;
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.ViewBounds;

import org.jetbrains.annotations.NotNull;

import unnamed.d6;
import unnamed.ev1;
import unnamed.oa0;
import unnamed.ul0;

public final class VisibilityModifiers {

    public static final ev1 checkVisibility(ViewBounds bounds, oa0 onChanged, LayoutCoordinates coordinates){
        ViewBoundsUtils utils = ViewBoundsUtils.INSTANCE;
        // The density comes from the reference bounds, not from the coordinates, so new bounds are
        // converted at the same scale as the bounds they are compared against.
        ViewBounds currentBounds = utils.fromCoordinates(coordinates, bounds.density);
        // Only report bounds that are valid and differ from the last known ones
        if(utils.isValid(currentBounds) && !ul0.e(currentBounds, bounds) ){
            onChanged.invoke(currentBounds);
        }
        return ev1.a;
    }

    @SuppressLint("ModifierFactoryExtensionFunction")
    @NotNull
    public static final Modifier onVisibilityChanged(
            @NotNull Modifier modifier,
            @NotNull ViewBounds bounds,
            @NotNull oa0 onChanged
    ) {
        return OnGloballyPositionedModifierKt.onGloballyPositioned(modifier, new d6(11, bounds, onChanged));
    }

}
