/*
 * Holds the playback control composable, which is PlaybackControlsCrossfade.INSTANCE wrapped once
 * by ComposableLambdaKt.c with a fixed key when the class loads.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class PlaybackControlComposables {
    public static final ComposableLambdaImpl playbackControls = ComposableLambdaKt.c(1019496058, PlaybackControlsCrossfade.INSTANCE, false);
}
