/*
 * Gathers many unrelated interface implementations in one class. The context constructor registers
 * a receiver for daemon responses on its own handler thread. It also sets the shared
 * pending-request map and the logger that parseResponse and buildErrorResult read, so it must run
 * before those helpers are used. Other static helpers map share content classes to dialog features
 * and upload crash reports. The instance methods expose the platform codec list, wall-clock time,
 * a tree-map factory, plugin installation into a pipeline, and an encoding step that moves a
 * shared state forward by one character or one digit pair.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.facebook.internal.DialogFeature;
import com.facebook.internal.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GamingServicesManager implements ExtractorHolder,
        ValueCodec, ClockSource, ValueSupplier, SerializationHooks, ShareDialogRegistry, ContextualHandler {
    public static GamingServicesManager instance;
    /**
     * Replaced with a new empty map each time the context constructor runs.
     */
    public static ConcurrentHashMap pendingRequests;
    /**
     * Null until the context constructor runs; both response helpers read it without a check.
     */
    public static EventLogger logger;
    public static final GamingServicesManager secondaryInstance = new GamingServicesManager();
    public static final GamingServicesManager primaryInstance = new GamingServicesManager();

    public GamingServicesManager(Context context) {
        IntentFilter intentFilter = new IntentFilter("com.facebook.gamingservices.DAEMON_RESPONSE");

        HandlerThread handlerThread = new HandlerThread("com.facebook.gamingservices.DAEMON_RESPONSE_HANDLER");
        handlerThread.start();
        // The receiver's callbacks run on the new thread's looper rather than the caller's thread,
        // which is why the thread is started before its looper is read.
        context.registerReceiver(new PayloadResponseReceiver(), intentFilter, null, new Handler(handlerThread.getLooper()));

        pendingRequests = new ConcurrentHashMap();
        logger = EventLogger.forContext(context);
    }

    /**
     * Sorts a response into one of three outcomes. A success value that is an object or an array
     * logs a success event and is wrapped as the result. An error object becomes an error result
     * built from its code, type and message. A success value of any other type, an error value
     * that is not an object, or a response with neither key becomes an unsupported-format error
     * with code 20. str is passed to buildParameters to form the logged bundle.
     */
    public static com.facebook.m0 parseResponse(JSONObject jSONObject, String str) {
        if (!jSONObject.isNull("success")) {
            if (jSONObject.optJSONObject("success") != null) {
                EventLogger eventLogger = logger;
                Bundle bundle = eventLogger.buildParameters(str);
                com.facebook.appevents.w appEventsLogger = (com.facebook.appevents.w) eventLogger.eventsLogger;
                appEventsLogger.a(bundle, "cloud_games_sending_success_response");
                return new com.facebook.m0(new com.facebook.i0(), null, jSONObject.optJSONObject("success"), null, null);
            } else if (jSONObject.optJSONArray("success") != null) {
                EventLogger eventLogger = logger;
                Bundle bundle = eventLogger.buildParameters(str);
                com.facebook.appevents.w appEventsLogger = (com.facebook.appevents.w) eventLogger.eventsLogger;
                appEventsLogger.a(bundle, "cloud_games_sending_success_response");
                return new com.facebook.m0(new com.facebook.i0(), null, "", jSONObject.optJSONArray("success"));
            }
            return buildErrorResult(new com.facebook.x(20, "UNSUPPORTED_FORMAT", "The response format is invalid."), str);
        } else if (!jSONObject.isNull("error")) {
            JSONObject errorObject = jSONObject.optJSONObject("error");
            if (errorObject != null) {
                // optInt and optString return 0 and an empty string when the error object lacks
                // that field.
                return buildErrorResult(new com.facebook.x(errorObject.optInt("code"), errorObject.optString("type"), errorObject.optString("message")), str);
            }
            return buildErrorResult(new com.facebook.x(20, "UNSUPPORTED_FORMAT", "The response format is invalid."), str);
        } else {
            return buildErrorResult(new com.facebook.x(20, "UNSUPPORTED_FORMAT", "The response format is invalid."), str);
        }
    }

    /**
     * Adds the error's code, type and message to the request's logging parameters and logs the
     * error event before wrapping the error as a result. Each error path in parseResponse ends
     * here, so each of them is logged.
     */
    public static com.facebook.m0 buildErrorResult(com.facebook.x facebookRequestError, String str) {
        EventLogger eventLogger = logger;
        Bundle bundle = eventLogger.buildParameters(str);
        bundle.putString("error_code", Integer.toString(facebookRequestError.b));
        bundle.putString("error_type", facebookRequestError.d);
        bundle.putString("error_message", facebookRequestError.a());
        com.facebook.appevents.w appEventsLogger = (com.facebook.appevents.w) eventLogger.eventsLogger;
        appEventsLogger.a(bundle, "cloud_games_sending_error_response");
        return new com.facebook.m0(new com.facebook.i0(), null, null, null, facebookRequestError);
    }

    /**
     * The content classes are checked in a fixed order and the first assignable one wins, so a
     * class that extends two of them maps to the earlier one. Null means no feature matches.
     */
    public static DialogFeature getDialogFeature(final Class cls) {
        if (LinkShareContent.class.isAssignableFrom(cls)) {
            return ShareFeature.SHARE_DIALOG;
        } else if (PhotoShareContent.class.isAssignableFrom(cls)) {
            return ShareFeature.PHOTOS;
        } else if (VideoShareContent.class.isAssignableFrom(cls)) {
            return ShareFeature.VIDEO;
        } else if (MediaShareContent.class.isAssignableFrom(cls)) {
            return ShareFeature.MULTIMEDIA;
        } else if (CameraEffectShareContent.class.isAssignableFrom(cls)) {
            return CameraEffectFeature.SHARE_CAMERA_EFFECT;
        } else if (!StoryShareContent.class.isAssignableFrom(cls)) {
            return null;
        } else {
            return ShareStoryAssetFeature.SHARE_STORY_ASSET;
        }
    }

    public static void uploadCrashReports() {
        // Does nothing while data processing is restricted.
        if (!Utility.isDataProcessingRestricted()) {
            File[] listFiles;
            File reportsDir = CrashReportFiles.getReportsDir();
            if (reportsDir == null) {
                // A missing directory or a failed listing counts as having no reports.
                listFiles = new File[0];
            } else {
                listFiles = reportsDir.listFiles(new FileNameFilter(3));
                if (listFiles == null) {
                    listFiles = new File[0];
                }
            }
            ArrayList arrayList = new ArrayList(listFiles.length);
            for (File file : listFiles) {
                arrayList.add(EmptySerializers.loadReport(file));
            }
            ArrayList arrayList2 = new ArrayList();
            for (Object next : arrayList) {
                // Loaded reports that fail validation are dropped before sorting.
                if (((ReportData) next).isValid()) {
                    arrayList2.add(next);
                }
            }
            List sortedReports = ListUtils.sortedWith(new IndexedComparator(3), arrayList2);
            JSONArray jSONArray = new JSONArray();
            // Send at most the first five reports
            IntRangeIterator iterator = MiscUtils.until(0, Math.min(sortedReports.size(), 5)).iterator();
            // With 8 valid reports the range covers indices 0 to 4; with 3 reports it covers 0 to
            // 2.
            while (iterator.hasMore) {
                jSONArray.put(sortedReports.get(iterator.nextInt()));
            }
            // The callback receives the full sorted list, not only the entries that were sent.
            CrashReportFiles.sendReports("crash_reports", jSONArray, new ReportsCallback(sortedReports, 1));
        }
    }

    @Override
    public MediaCodecInfo getCodecInfoAt(int i) {
        return MediaCodecList.getCodecInfoAt(i);
    }

    @Override
    public long getTime() {
        return System.currentTimeMillis();
    }

    @Override
    public boolean isFeatureSupported(String name, String type, android.media.MediaCodecInfo.CodecCapabilities capabilities) {
        // Only the secure-playback feature for video/avc reports as supported; every other feature
        // and type reports false.
        return "secure-playback".equals(name) && "video/avc".equals(type);
    }

    @Override
    public boolean isFeatureRequired(String str, android.media.MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return false;
    }

    @Override
    public int getCodecCount() {
        return MediaCodecList.getCodecCount();
    }

    @Override
    public Object prepare(ConfigAction action) {
        // The caller's configuration action is applied to a new settings object before a new
        // plugin is returned.
        action.invoke(new PluginSettings());
        return new ClientPlugin();
    }

    @Override
    public Object construct() {
        // Each call returns a new, empty sorted map.
        return new TreeMap();
    }

    @Override
    public PluginKey getKey() {
        return ClientPlugin.KEY;
    }

    @Override
    public void installHandler(ScopeOwner owner, ConfigBlock block) {
        InterceptorBlock handler = (InterceptorBlock) block;
        // Registers the handler block in the handler phase of the owner's pipeline.
        owner.pipeline.intercept(PipelinePhases.HANDLER_PHASE, new BlockInterceptor(handler, null, 1));
    }

    @Override
    public void install(Object value, ScopeOwner owner) {
        ClientPlugin plugin = (ClientPlugin) value;
        // Hooks the plugin into the install phase of the owner's pipeline.
        owner.pipeline.intercept(PipelinePhases.INSTALL_PHASE, new PluginInterceptor(plugin, owner, null, 1));
    }

    @Override
    public boolean secureDecodersExplicit() {
        return false;
    }

    /**
     * Emits codewords for the character at state.position. A run of two or more digits packs its
     * first two digits into one codeword and moves forward by two. Otherwise a look-ahead picks a
     * mode: mode 0 encodes one character, and modes 1 to 5 each write their own latch codeword and
     * set newEncoding without moving the position.
     */
    @Override
    public void encode(EncodingState state) {
        int position = state.position;
        String message = state.message;
        int length = message.length();
        // Counts the digits in a row starting at position, stopping at the end of the message.
        int digitCount = 0;
        if (position < length) {
            char charAt = message.charAt(position);
            while (MiscUtils.isDigit(charAt) && position < length) {
                digitCount++;
                position++;
                if (position < length) {
                    charAt = message.charAt(position);
                }
            }
        }
        // Two consecutive digits are packed into a single codeword
        if (digitCount >= 2) {
            char firstDigit = message.charAt(state.position);
            char secondDigit = message.charAt(state.position + 1);
            if (MiscUtils.isDigit(firstDigit) && MiscUtils.isDigit(secondDigit)) {
                // For example, "47" gives 4*10 + 7 + 130 = 177.
                state.writeCodeword((char) ((firstDigit - '0') * 10 + (secondDigit - '0') + 130));
                state.position += 2;
                return;
            }
            throw new IllegalArgumentException("not digits: " + firstDigit + secondDigit);
        }
        int current = state.currentChar();
        int mode = MiscUtils.lookAheadTest(message, state.position, 0);
        if (mode == 0) {
            // A character this helper flags takes two codewords, 235 and then its value minus 127,
            // so 200 becomes 235, 73. Any other character takes one codeword equal to its value
            // plus one, so 'A' (65) becomes 66.
            if (MiscUtils.isExtendedAscii((char) current)) {
                state.writeCodeword((char) 235);
                current -= 127;
                state.writeCodeword((char) current);
                state.position++;
                return;
            }
            state.writeCodeword((char) (current + 1));
            state.position++;
        } else if (mode == 1) {
            // A latch leaves position unchanged, so the encoding chosen in newEncoding handles the
            // current character on the next call.
            state.writeCodeword((char) 230);
            state.newEncoding = 1;
        } else if (mode == 2) {
            state.writeCodeword((char) 239);
            state.newEncoding = 2;
        } else if (mode == 3) {
            state.writeCodeword((char) 238);
            state.newEncoding = 3;
        } else if (mode == 4) {
            state.writeCodeword((char) 240);
            state.newEncoding = 4;
        } else if (mode == 5) {
            state.writeCodeword((char) 231);
            state.newEncoding = 5;
        } else {
            // Any mode outside 0 to 5 is reported as illegal.
            CronetLog.fail("Illegal mode: " + mode);
        }
    }

    public GamingServicesManager() {
    }
}
