package unnamed;

import com.solvivo.paymentlinks.config.ConfigManager;
import com.solvivo.paymentlinks.models.ConfigModel;
import com.solvivo.paymentlinks.models.SessionInfoModel;
import com.solvivo.paymentlinks.models.VersionInfoModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request body for one log event. It joins the event with session, device and config values read
 * from ConfigManager.
 */
@SerializableModel
public final class LogEventRequest {
    public static final LogEventCompanion Companion = new LogEventCompanion();
    public final kotlinx.serialization.json.b data;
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
    public final Integer errorCode;
    public final String devicePlatform;

    /**
     * log may be null. The message then becomes "", severity "none", and data stays null.
     */
    public LogEventRequest(LogEvent log, Integer errorCode, String traceId) {
        String timestamp = DeviceUtils.currentTimestamp();
        String message;
        if (log == null || (message = (String) log.message) == null) {
            message = "";
        }
        // Severity codes outside 0 to 4 fall back to "none". For example, 2 becomes "error".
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
        kotlinx.serialization.json.a data = null;
        if (log != null) {
            Pair2[] attributes = (Pair2[]) log.attributes;
            // An empty attribute array leaves data null rather than an empty JSON array.
            if (attributes.length != 0) {
                // The attributes become a single JSON object wrapped in a JSON array.
                ArrayList list = new ArrayList<>();
                // LinkedHashMap keeps the attribute order. A repeated key keeps its first position
                // but takes the later value.
                Map map = new LinkedHashMap<>();
                ArrayList pairs = ArraysUtilJVM.M(attributes);
                int size = pairs.size();
                int i = 0;
                while (i < size) {
                    Pair2 pair = (Pair2) pairs.get(i);
                    i++;
                    String key = (String) pair.first;
                    kotlinx.serialization.json.b value = (kotlinx.serialization.json.b) pair.second;
                    map.put(key, value);
                }
                // For example, the single pair hadTimeout=true gives [{"hadTimeout":true}].
                list.add(new kotlinx.serialization.json.c(map));
                data = new kotlinx.serialization.json.a(list);
            }
        }
        // ConfigManager.e, ConfigManager.b and the result of c() are used without null checks, so
        // they must be set before any request is built.
        VersionInfoModel versionInfoModel = ConfigManager.e;
        String packageName = versionInfoModel.getPackageName();
        SessionInfoModel sessionInfoModel = ConfigManager.b;
        String sdkVersion = sessionInfoModel.getEngineSdkVersion();
        String engineVersion = sessionInfoModel.getEngineVersion();
        String engineName = sessionInfoModel.getEngineName();
        String sdkSessionId = sessionInfoModel.getSessionId();
        String deviceId = ConfigManager.c().getDeviceId();
        String devicePlatform = ConfigManager.c().getPlatform();
        String devicePlatformVersion = ConfigManager.c().getPlatformVersion();
        ConfigModel configModel = ConfigManager.g;
        String checkoutPublicKey;
        // A missing config or key is sent as the text "null", not as a null field.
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
     * Deserialization constructor. seen has one bit per field in declaration order, from timestamp
     * = 1 up to devicePlatformVersion = 32768. All 16 bits give 65535. Subtracting data 8,
     * errorCode 32 and engineVersion 128 leaves the required mask 65367.
     */
    public LogEventRequest(int seen, String timestamp, String message, String severity, kotlinx.serialization.json.b bVar, String packageName, Integer num, String sdkVersion, String engineVersion, String engineName, String traceId, String sdkSessionId, String deviceId, String checkoutPublicKey, String customerId, String devicePlatform, String devicePlatformVersion) {
        // Every field except data, errorCode and engineVersion is required.
        if (65367 != (seen & 65367)) {
            SerialKind.q(seen, 65367, LogEventSerializer.INSTANCE.getDescriptor());
            // The branch always ends here: if q returns, throw null raises NullPointerException.
            throw null;
        }
        this.timestamp = timestamp;
        this.message = message;
        this.severity = severity;
        // An optional field absent from seen is set to null whatever argument was passed.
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

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LogEventRequest)) return false;
        LogEventRequest that = (LogEventRequest) other;
        return Intrinsics.e(this.timestamp, that.timestamp)
                && Intrinsics.e(this.message, that.message)
                && Intrinsics.e(this.severity, that.severity)
                && Intrinsics.e(this.data, that.data)
                && Intrinsics.e(this.packageName, that.packageName)
                && Intrinsics.e(this.errorCode, that.errorCode)
                && Intrinsics.e(this.sdkVersion, that.sdkVersion)
                && Intrinsics.e(this.engineVersion, that.engineVersion)
                && Intrinsics.e(this.engineName, that.engineName)
                && Intrinsics.e(this.traceId, that.traceId)
                && Intrinsics.e(this.sdkSessionId, that.sdkSessionId)
                && Intrinsics.e(this.deviceId, that.deviceId)
                && Intrinsics.e(this.checkoutPublicKey, that.checkoutPublicKey)
                && Intrinsics.e(this.customerId, that.customerId)
                && Intrinsics.e(this.devicePlatform, that.devicePlatform)
                && Intrinsics.e(this.devicePlatformVersion, that.devicePlatformVersion);
    }

    @Override
    public final int hashCode() {
        // Only data, errorCode and engineVersion are null-guarded. A null in any other field
        // throws here, although equals tolerates it.
        int hashCode = this.timestamp.hashCode() * 31;
        hashCode = HashCodes.combine(this.message, hashCode);
        hashCode = HashCodes.combine(this.severity, hashCode);
        kotlinx.serialization.json.b data = this.data;
        hashCode = (hashCode + (data == null ? 0 : data.hashCode())) * 31;
        hashCode = HashCodes.combine(this.packageName, hashCode);
        Integer errorCode = this.errorCode;
        hashCode = (hashCode + (errorCode == null ? 0 : errorCode.hashCode())) * 31;
        hashCode = HashCodes.combine(this.sdkVersion, hashCode);
        String engineVersion = this.engineVersion;
        hashCode = (hashCode + (engineVersion != null ? engineVersion.hashCode() : 0)) * 31;
        hashCode = HashCodes.combine(this.engineName, hashCode);
        hashCode = HashCodes.combine(this.traceId, hashCode);
        hashCode = HashCodes.combine(this.sdkSessionId, hashCode);
        hashCode = HashCodes.combine(this.deviceId, hashCode);
        hashCode = HashCodes.combine(this.checkoutPublicKey, hashCode);
        hashCode = HashCodes.combine(this.customerId, hashCode);
        hashCode = HashCodes.combine(this.devicePlatform, hashCode);
        return this.devicePlatformVersion.hashCode() + hashCode;
    }

    @Override
    public final String toString() {
        // The printed name is LogEventRequestDTO.
        return StringBuilders.finish(new StringBuilder("LogEventRequestDTO(timestamp=").append(this.timestamp).append(", message=").append(this.message)
                .append(", severity=").append(this.severity).append(", data=").append(this.data).append(", packageName=").append(this.packageName)
                .append(", errorCode=").append(this.errorCode).append(", sdkVersion=").append(this.sdkVersion).append(", engineVersion=").append(this.engineVersion)
                .append(", engineName=").append(this.engineName).append(", traceId=").append(this.traceId).append(", sdkSessionId=").append(this.sdkSessionId)
                .append(", deviceId=").append(this.deviceId).append(", checkoutPublicKey=").append(this.checkoutPublicKey).append(", customerId=")
                .append(this.customerId).append(", devicePlatform=").append(this.devicePlatform).append(", devicePlatformVersion="), this.devicePlatformVersion, ')');
    }
}
