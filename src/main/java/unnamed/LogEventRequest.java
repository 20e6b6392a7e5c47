/*
 * Serializable payload describing one log entry for upload: its level, message, timestamp,
 * optional attributes and error code, plus session, device, package and configuration details. The
 * three-argument constructor builds it from a LogEvent and process-wide ConfigManager state. The
 * mask constructor rebuilds it from decoded values together with a bit mask of which fields were
 * present. equals, hashCode and toString all cover every field.
 */
package unnamed;

import com.solvivo.paymentlinks.config.ConfigManager;
import com.solvivo.paymentlinks.models.ConfigModel;
import com.solvivo.paymentlinks.models.SessionInfoModel;
import com.solvivo.paymentlinks.models.VersionInfoModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

@kotlinx.serialization.Serializable
public final class LogEventRequest {
    public static final LogEventCompanion Companion = new LogEventCompanion();
    /**
     * Null when there were no attributes. Otherwise it is a one-element JSON array holding one
     * object built from the attribute pairs.
     */
    public final kotlinx.serialization.json.JsonElement data;
    public final String timestamp;
    public final String message;
    public final String severity;
    public final String traceId;
    public final String engineVersion;
    public final String checkoutPublicKey;
    public final String customerId;
    public final String packageName;
    public final String sdkVersion;
    public final String deviceId;
    public final String engineName;
    public final String devicePlatformVersion;
    public final String sdkSessionId;
    /**
     * Optional. It is null whenever the caller supplies none.
     */
    public final Integer errorCode;
    public final String devicePlatform;

    /**
     * Takes the timestamp from the current time and the session, device and config details from
     * ConfigManager. log may be null, which gives an empty message, severity "none" and null data.
     */
    public LogEventRequest(LogEvent log, Integer errorCode, String traceId) {
        String timestamp = DeviceUtils.currentTimestamp();
        String message;
        if (log == null || (message = (String) log.message) == null) {
            message = "";
        }
        // Codes outside 0 to 4 keep this "none" default, the same result as code 0.
        String severity = "none";
        if (log != null) {
            switch (log.severity) {
                case 0:
                    severity = "none";
                    break;
                case 1:
                    severity = "fatal";
                    break;
                case 2:
                    severity = "error";
                    break;
                case 3:
                    severity = "warning";
                    break;
                case 4:
                    severity = "info";
                    break;
            }
        }
        kotlinx.serialization.json.JsonArray data = null;
        if (log != null) {
            kotlin.Pair[] attributes = (kotlin.Pair[]) log.attributes;
            // attributes is read without a null check, so every non-null log must carry an array.
            // An empty array leaves data null rather than producing an empty JSON array.
            if (attributes.length != 0) {
                // The attributes become a single JSON object wrapped in a JSON array.
                ArrayList list = new ArrayList<>();
                // LinkedHashMap keeps the attribute order. A repeated key keeps its first position
                // but takes the later value, so pairs (a,1), (b,2), (a,3) give {a:3, b:2}.
                Map map = new LinkedHashMap<>();
                ArrayList pairs = new ArrayList(java.util.Arrays.asList(attributes));
                int size = pairs.size();
                int i = 0;
                while (i < size) {
                    kotlin.Pair pair = (kotlin.Pair) pairs.get(i);
                    i++;
                    String key = (String) pair.getFirst();
                    kotlinx.serialization.json.JsonElement value = (kotlinx.serialization.json.JsonElement) pair.getSecond();
                    map.put(key, value);
                }
                list.add(new kotlinx.serialization.json.JsonObject(map));
                data = new kotlinx.serialization.json.JsonArray(list);
            }
        }
        // ConfigManager.versionInfo, ConfigManager.sessionInfo and the result of c() are used without null checks, so
        // they must be set before any request is built.
        VersionInfoModel versionInfoModel = ConfigManager.versionInfo;
        String packageName = versionInfoModel.getPackageName();
        SessionInfoModel sessionInfoModel = ConfigManager.sessionInfo;
        String sdkVersion = sessionInfoModel.getEngineSdkVersion();
        String engineVersion = sessionInfoModel.getEngineVersion();
        String engineName = sessionInfoModel.getEngineName();
        String sdkSessionId = sessionInfoModel.getSessionId();
        // Each of these three calls must return a non-null device model.
        String deviceId = ConfigManager.getDeviceInfoModel().getDeviceId();
        String devicePlatform = ConfigManager.getDeviceInfoModel().getPlatform();
        String devicePlatformVersion = ConfigManager.getDeviceInfoModel().getPlatformVersion();
        ConfigModel configModel = ConfigManager.config;
        String checkoutPublicKey;
        // A missing config or missing key is stored as the four-letter text "null", so this
        // constructor never leaves checkoutPublicKey as a null reference.
        if (configModel == null || (checkoutPublicKey = configModel.getCheckoutPublicKey()) == null) {
            checkoutPublicKey = "null";
        }
        String customerId = sessionInfoModel.getCustomerId();
        this.timestamp = timestamp;
        this.message = message;
        this.severity = severity;
        this.data = data;
        this.packageName = packageName;
        this.errorCode = errorCode;
        this.sdkVersion = sdkVersion;
        this.engineVersion = engineVersion;
        this.engineName = engineName;
        this.traceId = traceId;
        this.sdkSessionId = sdkSessionId;
        this.deviceId = deviceId;
        this.checkoutPublicKey = checkoutPublicKey;
        this.customerId = customerId;
        this.devicePlatform = devicePlatform;
        this.devicePlatformVersion = devicePlatformVersion;
    }

    /**
     * Bit i of seen marks parameter i as present, in order: timestamp 0, message 1, severity 2,
     * data 3, packageName 4, errorCode 5, sdkVersion 6, engineVersion 7, and engineName through
     * devicePlatformVersion 8 to 15. For example, with only data absent, seen is 65535 minus 8,
     * which is 65527. That still contains every bit of 65367, so construction proceeds.
     */
    public LogEventRequest(int seen, String timestamp, String message, String severity, kotlinx.serialization.json.JsonElement bVar, String packageName, Integer num, String sdkVersion, String engineVersion, String engineName, String traceId, String sdkSessionId, String deviceId, String checkoutPublicKey, String customerId, String devicePlatform, String devicePlatformVersion) {
        // Every field except data, errorCode and engineVersion is required.
        if (65367 != (seen & 65367)) {
            // The library call throws MissingFieldException describing the absent fields, so the
            // throw null after it is never reached.
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 65367, LogEventRequestSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.timestamp = timestamp;
        this.message = message;
        this.severity = severity;
        // When a field is marked absent it is set to null, whatever value was passed for it.
        if ((seen & 8) == 0) {
            this.data = null;
        } else {
            this.data = bVar;
        }
        this.packageName = packageName;
        if ((seen & 32) == 0) {
            this.errorCode = null;
        } else {
            this.errorCode = num;
        }
        this.sdkVersion = sdkVersion;
        if ((seen & 128) == 0) {
            this.engineVersion = null;
        } else {
            this.engineVersion = engineVersion;
        }
        this.engineName = engineName;
        this.traceId = traceId;
        this.sdkSessionId = sdkSessionId;
        this.deviceId = deviceId;
        this.checkoutPublicKey = checkoutPublicKey;
        this.customerId = customerId;
        this.devicePlatform = devicePlatform;
        this.devicePlatformVersion = devicePlatformVersion;
    }

    /**
     * Compares all sixteen fields with Intrinsics.areEqual, which treats two nulls as equal.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LogEventRequest)) return false;
        LogEventRequest that = (LogEventRequest) other;
        return Intrinsics.areEqual(this.timestamp, that.timestamp)
                && Intrinsics.areEqual(this.message, that.message)
                && Intrinsics.areEqual(this.severity, that.severity)
                && Intrinsics.areEqual(this.data, that.data)
                && Intrinsics.areEqual(this.packageName, that.packageName)
                && Intrinsics.areEqual(this.errorCode, that.errorCode)
                && Intrinsics.areEqual(this.sdkVersion, that.sdkVersion)
                && Intrinsics.areEqual(this.engineVersion, that.engineVersion)
                && Intrinsics.areEqual(this.engineName, that.engineName)
                && Intrinsics.areEqual(this.traceId, that.traceId)
                && Intrinsics.areEqual(this.sdkSessionId, that.sdkSessionId)
                && Intrinsics.areEqual(this.deviceId, that.deviceId)
                && Intrinsics.areEqual(this.checkoutPublicKey, that.checkoutPublicKey)
                && Intrinsics.areEqual(this.customerId, that.customerId)
                && Intrinsics.areEqual(this.devicePlatform, that.devicePlatform)
                && Intrinsics.areEqual(this.devicePlatformVersion, that.devicePlatformVersion);
    }

    /**
     * Folds the fields in equals order: each step adds a field's hash and multiplies by 31, and
     * the last field is added without the multiply. With two fields x and y this gives hash(x)*31
     * + hash(y). A null counts as 0, except that timestamp and devicePlatformVersion are
     * dereferenced directly, so both must be non-null.
     */
    @Override
    public final int hashCode() {
        int hashCode = this.timestamp.hashCode() * 31;
        hashCode = ((hashCode) + java.util.Objects.hashCode(this.message)) * 31;
        hashCode = ((hashCode) + java.util.Objects.hashCode(this.severity)) * 31;
        kotlinx.serialization.json.JsonElement data = this.data;
        hashCode = (hashCode + (data == null ? 0 : data.hashCode())) * 31;
        hashCode = ((hashCode) + java.util.Objects.hashCode(this.packageName)) * 31;
        Integer errorCode = this.errorCode;
        hashCode = (hashCode + (errorCode == null ? 0 : errorCode.hashCode())) * 31;
        hashCode = ((hashCode) + java.util.Objects.hashCode(this.sdkVersion)) * 31;
        String engineVersion = this.engineVersion;
        hashCode = (hashCode + (engineVersion != null ? engineVersion.hashCode() : 0)) * 31;
        hashCode = ((hashCode) + java.util.Objects.hashCode(this.engineName)) * 31;
        hashCode = ((hashCode) + java.util.Objects.hashCode(this.traceId)) * 31;
        hashCode = ((hashCode) + java.util.Objects.hashCode(this.sdkSessionId)) * 31;
        hashCode = ((hashCode) + java.util.Objects.hashCode(this.deviceId)) * 31;
        hashCode = ((hashCode) + java.util.Objects.hashCode(this.checkoutPublicKey)) * 31;
        hashCode = ((hashCode) + java.util.Objects.hashCode(this.customerId)) * 31;
        hashCode = ((hashCode) + java.util.Objects.hashCode(this.devicePlatform)) * 31;
        return this.devicePlatformVersion.hashCode() + hashCode;
    }

    /**
     * Prints LogEventRequestDTO( followed by each field as name=value in equals order. A null
     * value prints as null.
     */
    @Override
    public final String toString() {
        return new StringBuilder("LogEventRequestDTO(timestamp=").append(this.timestamp).append(", message=").append(this.message)
                .append(", severity=").append(this.severity).append(", data=").append(this.data).append(", packageName=").append(this.packageName)
                .append(", errorCode=").append(this.errorCode).append(", sdkVersion=").append(this.sdkVersion).append(", engineVersion=").append(this.engineVersion)
                .append(", engineName=").append(this.engineName).append(", traceId=").append(this.traceId).append(", sdkSessionId=").append(this.sdkSessionId)
                .append(", deviceId=").append(this.deviceId).append(", checkoutPublicKey=").append(this.checkoutPublicKey).append(", customerId=")
                .append(this.customerId).append(", devicePlatform=").append(this.devicePlatform).append(", devicePlatformVersion=").append(this.devicePlatformVersion).append(')').toString();
    }
}
