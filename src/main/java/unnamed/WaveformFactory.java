package unnamed;

import android.os.VibrationEffect;

/**
 * Waveform effects for com.belbeza.Vibration.playWaveform.
 */
public final class WaveformFactory {

    // Plays the timings once with the amplitude at the same index, without repeating.
    public static VibrationEffect createWaveform(long[] timings, int[] amplitudes) {
        return VibrationEffect.createWaveform(timings, amplitudes, -1);
    }
}
