/*
 * Re-exposes PlaybackControlComposables.playbackControls, which VolumeControlContent passes to
 * VastIconFactory.controlsSlot.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class PlaybackControlHolder {
    
    public static final ComposableLambdaImpl playbackControls = PlaybackControlComposables.playbackControls;
}
