/*
 * Runs the Vibration bridge against Robolectric's vibrator shadow, which records the last
 * duration, pattern and cancel. One test plays a fixed time, a pattern, a waveform and a preloaded
 * AHAP file. The others check that a missing AHAP file gets no index and that a device without a
 * vibrator ignores calls.
 */
package com.belbeza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class VibrationTest {
    private ShadowVibrator vibrator;

    @Before
    public void startUnity() {
        // The activity and both pattern caches are static, so they are reset for each test.
        Vibration.activity = null;
        Vibration.patternDict.clear();
        Vibration.patternCache.clear();
        UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        vibrator.setHasVibrator(true);
        vibrator.setHasAmplitudeControl(true);
    }

    @Test
    public void playsTimesPatternsWaveformsAndAhapFiles() {
        assertTrue(Vibration.hasVibrator());
        assertTrue(Vibration.hasAmplitudeControl());

        Vibration.vibrate(120);
        assertEquals(120, vibrator.getMilliseconds());

        // A repeat index of -1 plays the pattern once.
        Vibration.vibrate(new long[] {0, 50, 30, 50}, -1);
        assertArrayEquals(new long[] {0, 50, 30, 50}, vibrator.getPattern());

        Vibration.playWaveform(new long[] {40, 60}, new int[] {255, 80});
        assertArrayEquals(new long[] {40, 60}, vibrator.getPattern());

        // A transient at 0 s, then a 0.2 s continuous event at 0.5 s: the gap becomes silence.
        int index = Vibration.preloadAhapFile("haptics.ahap");
        assertEquals(0, index);
        Vibration.playPreloadedAhapFile(index);
        // The transient becomes 10 ms of vibration, then 500 − 10 = 490 ms of silence fill the
        // time up to the continuous event, which lasts 200 ms.
        assertArrayEquals(new long[] {10, 490, 200}, vibrator.getPattern());

        Vibration.cancel();
        assertTrue(vibrator.isCancelled());
    }

    @Test
    public void aMissingAhapFileGivesNoIndexAndIsNotCached() {
        assertEquals(-1, Vibration.preloadAhapFile("missing.ahap"));
        assertFalse(Vibration.patternDict.containsKey("missing.ahap"));
        // Playing the index -1 that a failed preload returns does nothing.
        Vibration.playPreloadedAhapFile(-1);
        assertFalse(vibrator.isVibrating());
    }

    @Test
    public void aDeviceWithoutVibratorIgnoresCallsAndHasNoAmplitudeControl() {
        vibrator.setHasVibrator(false);
        Vibration.vibrate(120);
        assertFalse(vibrator.isVibrating());
        // Amplitude control is reported as absent without a vibrator, even though the shadow was
        // set to support it.
        assertFalse(Vibration.hasAmplitudeControl());
    }
}
