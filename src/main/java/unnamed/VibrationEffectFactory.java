package unnamed;

import android.os.VibrationEffect;

import java.io.File;

/**
 * Effects and asset paths for com.belbeza.Vibration.
 */
public final class VibrationEffectFactory {

    // Plays the segments once; each amplitude holds for the timing at the same index.
    public static VibrationEffect createPattern(long[] timings, int[] amplitudes) {
        return WaveformFactory.createWaveform(timings, amplitudes);
    }

    public static VibrationEffect createOneShot(long milliseconds) {
        return VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    // Joins the parts into one relative path; a single part is the path itself.
    public static File join(String[] parts) {
        File path = new File(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            path = new File(path, parts[i]);
        }
        return path;
    }
}
