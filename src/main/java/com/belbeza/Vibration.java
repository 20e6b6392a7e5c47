/*
 * Static helpers, called through Unity, that drive the Android vibrator: one-shot and waveform
 * vibrations, cancel, capability checks, and haptic patterns loaded from JSON assets.
 * createVibrationFromAHAP parses a pattern file into parallel timing and amplitude lists.
 * vibrationEffectFromAhapFile caches the result by filename in patternDict, and preloadAhapFile
 * also appends it to patternCache so playPreloadedAhapFile can play it by integer index. Every
 * vibrator call resolves the system service through getActivity, which caches Unity's current
 * activity in a static field.
 */
package com.belbeza;

import android.app.Activity;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import androidx.annotation.Nullable;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.VibrationEffectFactory;
import unnamed.WaveformFactory;

public class Vibration {
    /**
     * Keyed by the filename exactly as passed to vibrationEffectFromAhapFile, before the asset
     * path is built; only successful loads are stored, so a failed file is read again on the next
     * request.
     */
    static Map<String, VibrationEffect> patternDict = new HashMap<>();
    /**
     * The list position is the handle that preloadAhapFile returns; entries are only ever
     * appended, so handles stay valid, and preloading the same file twice adds the same effect
     * again under a second index.
     */
    static ArrayList<VibrationEffect> patternCache = new ArrayList<>();

    public static void cancel() {
        if (!vibrator().hasVibrator()) return;
        vibrator().cancel();
    }

    @Nullable
    public static VibrationEffect createVibrationFromAHAP(String filename) {
        // Any failure (a missing asset, malformed JSON, a missing required key or a wrong value
        // type) lands in the catch below and yields null.
        try {
            Log.w("BelbeZa", "actually loading ahap file: " + filename);
            InputStream is = getActivity().getAssets().open(filename);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            StringBuilder buffer = new StringBuilder();
            String temp;
            // Lines are joined without separators, which is harmless for JSON because newlines are
            // only whitespace there.
            while ((temp = reader.readLine()) != null) {
                buffer.append(temp);
            }
            reader.close();

            JSONObject root = new JSONObject(buffer.toString());
            JSONArray patterns = root.getJSONArray("Pattern");

            ArrayList<Long> timings = new ArrayList<>();
            ArrayList<Integer> amplitudes = new ArrayList<>();

            // End time in milliseconds of the last segment appended; a gap before the next event
            // becomes a silent segment. Example: a transient at 0.0 s, then a continuous event at
            // 0.5 s lasting 0.2 s, gives timings [10, 490, 200] and amplitudes [a, 0, b].
            long lastEnd = 0;

            for (int i = 0; i < patterns.length(); i++) {
                JSONObject patternObj = patterns.getJSONObject(i);

                // Pattern entries without an Event key are skipped and add no segments.
                if (patternObj.has("Event")) {
                    JSONObject event = patternObj.getJSONObject("Event");
                    String eventType = event.getString("EventType");

                    // times are in seconds
                    long startTime = (long)(event.getDouble("Time") * 1000);

                    // An event starting at or before lastEnd adds no silence and is appended
                    // straight after the previous segment, so overlapping events play one after
                    // another rather than together.
                    if (startTime > lastEnd) {
                        timings.add(startTime - lastEnd);
                        amplitudes.add(0);
                    }

                    if (eventType.equals("HapticTransient")) {
                        double amplitude = 1.0;
                        if (event.has("EventParameters")) {
                            JSONArray eventParams = event.getJSONArray("EventParameters");
                            for (int k = 0; k < eventParams.length(); k++) {
                                JSONObject param = eventParams.getJSONObject(k);
                                // The first HapticIntensity parameter wins; every other parameter
                                // is ignored. An entry missing ParameterID throws and fails the
                                // whole load.
                                if (param.getString("ParameterID").equals("HapticIntensity")) {
                                    amplitude = param.getDouble("ParameterValue");
                                    break;
                                }
                            }
                        }

                        // Transient events always become a fixed 10 ms pulse.
                        int duration = 10;
                        // Scales intensity from 0..1 to 1..255. For example, 0.5 gives 127 and 1.2
                        // gives 255. 0.0 is raised to 1, because amplitude 0 in a waveform means
                        // the motor is off.
                        int finalAmplitude = Math.max(1, Math.min(255, (int)(amplitude * 255)));

                        timings.add((long)duration);
                        amplitudes.add(finalAmplitude);

                        lastEnd = startTime + duration;
                    } else if (eventType.equals("HapticContinuous")) {
                        double amplitude = 1.0;

                        if (event.has("EventParameters")) {
                            JSONArray eventParams = event.getJSONArray("EventParameters");
                            for (int k = 0; k < eventParams.length(); k++) {
                                JSONObject param = eventParams.getJSONObject(k);
                                if (param.getString("ParameterID").equals("HapticIntensity")) {
                                    amplitude = param.getDouble("ParameterValue");
                                    break;
                                }
                            }
                        }

                        // Default used when EventDuration is absent: 0.1 s, i.e. 100 ms.
                        double duration = 0.1;

                        if (event.has("EventDuration")) {
                            duration = event.getDouble("EventDuration");
                        }

                        int finalAmplitude = Math.max(1, Math.min(255, (int)(amplitude * 255)));

                        // Truncates toward zero: 0.2505 s gives 250 ms.
                        long durationMillis = (long)(duration * 1000);

                        timings.add(durationMillis);
                        amplitudes.add(finalAmplitude);

                        lastEnd = startTime + durationMillis;
                    }
                }
            }
            // Both lists always grow together, so the arrays have equal length and can be filled
            // in one loop.
            long[] timingsArray = new long[timings.size()];
            int[] amplitudesArray = new int[amplitudes.size()];

            for (int i = 0; i < timings.size(); i++) {
                timingsArray[i] = timings.get(i);
                amplitudesArray[i] = amplitudes.get(i);
            }

            VibrationEffect vibrationEffect = VibrationEffectFactory.createPattern(timingsArray,  amplitudesArray);
            return vibrationEffect;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only when the device has a vibrator that also supports amplitude control.
     */
    public static boolean hasAmplitudeControl() {
        Vibrator vibrator = vibrator();
        if (!vibrator.hasVibrator()) return false;
        if (!vibrator.hasAmplitudeControl()) return false;
        return true;
    }

    public static boolean hasVibrator() {
        Vibrator vibrator = vibrator();
        return vibrator.hasVibrator();
    }

    public static void playPreloadedAhapFile(int idx) {
        // An out-of-range index, including the -1 that a failed preload returns, is a silent
        // no-op.
        if (idx < 0 || idx >= patternCache.size()) return;
        VibrationEffect effect = patternCache.get(idx);

        Vibrator vibrator = vibrator();
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(effect);
        }
    }

    public static void playWaveform(long[] timings, int[] amplitudes) {
        if (!vibrator().hasVibrator()) return;

        VibrationEffect e = WaveformFactory.createWaveform(timings, amplitudes);
        vibrator().vibrate(e);
    }

    /**
     * Returns -1 below API 26, where VibrationEffect does not exist, or when loading fails;
     * otherwise returns the new cache index.
     */
    public static int preloadAhapFile(String filename) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return -1;
        VibrationEffect vibration = vibrationEffectFromAhapFile(filename);
        if (vibration == null) return -1;

        int idx = patternCache.size();
        patternCache.add(vibration);

        return idx;
    }

    public static void vibrate(long milliseconds) {
        if (!vibrator().hasVibrator()) return;
        // API 26 and later use a VibrationEffect; older versions fall back to the duration-only
        // vibrate call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator().vibrate(VibrationEffectFactory.createOneShot(milliseconds));
        } else {
            vibrator().vibrate(milliseconds);
        }
    }

    // Returns the cached effect for the given AHAP file, loading and caching it on first use
    @Nullable
    public static VibrationEffect vibrationEffectFromAhapFile(String filename) {
        if (patternDict.containsKey(filename)) {
            return patternDict.get(filename);
        }

        // The asset path comes from the factory's join applied to the filename alone.
        String filepath = VibrationEffectFactory.join(new String[] {filename}).toString();

        VibrationEffect vibration = createVibrationFromAHAP(filepath);

        // Null results are not cached, so the file is read again on each call until a load
        // succeeds.
        if (vibration == null) {
            return null;
        }

        patternDict.put(filename, vibration);
        return vibration;
    }

    public static Vibrator vibrator() {
        // Looks up the service on every call, so it depends on getActivity returning a non-null
        // activity.
        Vibrator v = (Vibrator) getActivity().getSystemService(Activity.VIBRATOR_SERVICE);
        return v;
    }

    public static Activity getActivity() {
        // Reads UnityPlayer.currentActivity by reflection only while no activity is cached. A null
        // result is logged and is not stored, so the lookup is retried on the next call.
        if (activity == null) {
            try {
                Activity currentActivity = UnityPlayer.currentActivity;
                Class<?> activityClass = UnityPlayer.class;
                Field curr = activityClass.getField("currentActivity");
                activity = (Activity) curr.get(activityClass);

                if (activity == null)
                {
                    Log.e("Unity", "Something has gone terribly wrong. The Unity Activity does not exist. This could be due to a low memory situation");
                }
                return activity;
            } catch (Exception e) {
                //Failed getting Unity's current activity.
                Log.i("Unity", "error getting currentActivity: " + e.getMessage());
            }
        }
        return activity;
    }

    /**
     * Shared cache of the Unity activity, filled lazily by getActivity.
     */
    static Activity activity;

    /**
     * Timings alternate off and on durations, starting with an initial delay; repeat is the index
     * to loop from, or -1 to play once.
     */
    public static void vibrate(long[] timings, int repeat) {
        if (!vibrator().hasVibrator()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator().vibrate(VibrationEffect.createWaveform(timings, repeat));
        } else {
            vibrator().vibrate(timings, repeat);
        }
    }
}
