/*
 * Immutable record of one analytics event together with the app, device, screen, engine and SDK
 * context it was raised in, marked for kotlinx serialization. It is built in one of two ways:
 * directly from all 26 values, or on the serialization path through the constructor that also
 * takes a presence bitmask and rejects input unless every element was seen. equals compares every
 * field with null-safe checks, and hashCode folds the same 26 fields in declaration order, so
 * equal instances always hash alike. toString lists the fields in that same order.
 */
package unnamed;

@kotlinx.serialization.Serializable
public final class AnalyticEventRequestDTO {
    /**
     * Single companion instance, created when the class loads and shared by all callers.
     */
    public static final AnalyticEventRequestDTOCompanion Companion = new AnalyticEventRequestDTOCompanion();

    /**
     * Must be non-null, because hashCode calls eventName.hashCode() without a null check.
     */
    public final String eventName;

    public final String browserMode;

    public final String reason;

    public final String purchaseId;

    public final String paymentStatus;

    public final String playerId;

    public final String traceId;

    public final String sdkSessionId;

    /**
     * Boxed and nullable, unlike the two screen sizes; equals treats two nulls as equal, and
     * hashCode hashes null as 0.
     */
    public final Integer errorCode;

    /**
     * Kept as plain text; nothing here parses it or checks its format.
     */
    public final String eventTimeStamp;

    public final String packageName;

    public final String appVersion;

    public final String deviceId;

    public final String deviceManufacturer;

    public final String deviceModel;

    public final String deviceLanguage;

    public final String screenDpi;

    /**
     * Primitive, so it can never be null, and equals compares it by value with !=.
     */
    public final int screenHeight;

    public final int screenWidth;

    public final String deviceOrientation;

    public final String devicePlatform;

    public final String devicePlatformVersion;

    public final String engineName;

    public final String engineVersion;

    public final String sdkVersion;

    /**
     * Like eventName, hashed directly in hashCode and so must be non-null.
     */
    public final String environment;

    /**
     * Stores each of the 26 arguments as given, in field order, with no validation.
     */
    public AnalyticEventRequestDTO(String eventName, String browserMode, String reason, String purchaseId, String paymentStatus, String playerId, String traceId, String sdkSessionId, Integer errorCode, String eventTimeStamp, String packageName, String appVersion, String deviceId, String deviceManufacturer, String deviceModel, String deviceLanguage, String screenDpi, int screenHeight, int screenWidth, String deviceOrientation, String devicePlatform, String devicePlatformVersion, String engineName, String engineVersion, String sdkVersion, String environment) {
        this.eventName = eventName;
        this.browserMode = browserMode;
        this.reason = reason;
        this.purchaseId = purchaseId;
        this.paymentStatus = paymentStatus;
        this.playerId = playerId;
        this.traceId = traceId;
        this.sdkSessionId = sdkSessionId;
        this.errorCode = errorCode;
        this.eventTimeStamp = eventTimeStamp;
        this.packageName = packageName;
        this.appVersion = appVersion;
        this.deviceId = deviceId;
        this.deviceManufacturer = deviceManufacturer;
        this.deviceModel = deviceModel;
        this.deviceLanguage = deviceLanguage;
        this.screenDpi = screenDpi;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        this.deviceOrientation = deviceOrientation;
        this.devicePlatform = devicePlatform;
        this.devicePlatformVersion = devicePlatformVersion;
        this.engineName = engineName;
        this.engineVersion = engineVersion;
        this.sdkVersion = sdkVersion;
        this.environment = environment;
    }

    /**
     * Returns true for the same instance and false for anything that is not an
     * AnalyticEventRequestDTO. Otherwise it compares all 26 fields in declaration order and stops
     * at the first difference; Intrinsics.areEqual treats two nulls as equal and null versus
     * non-null as different.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AnalyticEventRequestDTO)) return false;
        AnalyticEventRequestDTO other = (AnalyticEventRequestDTO) o;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.eventName, other.eventName)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.browserMode, other.browserMode)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.reason, other.reason)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.purchaseId, other.purchaseId)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.paymentStatus, other.paymentStatus)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.playerId, other.playerId)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.traceId, other.traceId)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.sdkSessionId, other.sdkSessionId)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.errorCode, other.errorCode)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.eventTimeStamp, other.eventTimeStamp)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.packageName, other.packageName)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.appVersion, other.appVersion)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.deviceId, other.deviceId)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.deviceManufacturer, other.deviceManufacturer)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.deviceModel, other.deviceModel)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.deviceLanguage, other.deviceLanguage)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.screenDpi, other.screenDpi)) return false;
        if (this.screenHeight != other.screenHeight) return false;
        if (this.screenWidth != other.screenWidth) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.deviceOrientation, other.deviceOrientation)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.devicePlatform, other.devicePlatform)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.devicePlatformVersion, other.devicePlatformVersion)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.engineName, other.engineName)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.engineVersion, other.engineVersion)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.sdkVersion, other.sdkVersion)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.environment, other.environment)) return false;
        return true;
    }

    /**
     * Standard 31-multiplier fold over the fields in declaration order: each step is hash * 31 +
     * fieldHash, null fields contribute 0, and int arithmetic wraps on overflow. For example, with
     * eventName hashing to 5 and browserMode to 2, the first step gives 2 + 5 * 31 = 157 before
     * reason is folded in.
     */
    @Override
    public final int hashCode() {
        int eventNameHash = this.eventName.hashCode();
        int browserModeHash = this.browserMode == null ? 0 : this.browserMode.hashCode();
        int reasonHash = this.reason == null ? 0 : this.reason.hashCode();
        int purchaseIdHash = this.purchaseId == null ? 0 : this.purchaseId.hashCode();
        int paymentStatusHash = this.paymentStatus == null ? 0 : this.paymentStatus.hashCode();
        // Folds the first six fields; the trailing * 31 opens the slot that traceId fills on the
        // next line.
        int hash = ((((((browserModeHash + eventNameHash * 31) * 31 + reasonHash) * 31 + purchaseIdHash) * 31 + paymentStatusHash) * 31) + java.util.Objects.hashCode(this.playerId)) * 31;
        int sdkSessionIdHash = this.sdkSessionId == null ? 0 : this.sdkSessionId.hashCode();
        int errorCodeHash = this.errorCode == null ? 0 : this.errorCode.hashCode();
        // Continues from traceId through appVersion. Only fields that equals compares may be added
        // here, or equal objects could hash differently.
        hash = ((((((((((hash) + java.util.Objects.hashCode(this.traceId)) * 31 + sdkSessionIdHash) * 31 + errorCodeHash) * 31) + java.util.Objects.hashCode(this.eventTimeStamp)) * 31) + java.util.Objects.hashCode(this.packageName)) * 31) + java.util.Objects.hashCode(this.appVersion)) * 31;
        hash = ((((hash) + java.util.Objects.hashCode(this.deviceId)) * 31) + java.util.Objects.hashCode(this.deviceManufacturer)) * 31;
        hash = ((((hash) + java.util.Objects.hashCode(this.deviceModel)) * 31) + java.util.Objects.hashCode(this.deviceLanguage)) * 31;
        hash = ((((hash) + java.util.Objects.hashCode(this.screenDpi)) * 31) + Integer.hashCode(this.screenHeight)) * 31;
        hash = ((hash) + Integer.hashCode(this.screenWidth)) * 31;
        hash = ((((hash) + java.util.Objects.hashCode(this.deviceOrientation)) * 31) + java.util.Objects.hashCode(this.devicePlatform)) * 31;
        hash = ((((hash) + java.util.Objects.hashCode(this.devicePlatformVersion)) * 31) + java.util.Objects.hashCode(this.engineName)) * 31;
        int engineVersionHash = this.engineVersion == null ? 0 : this.engineVersion.hashCode();
        // Finishes with engineVersion, sdkVersion and environment. environment is added with no
        // multiply, so it carries weight 1, while eventName carries the highest power of 31.
        return this.environment.hashCode() + (((hash + engineVersionHash) * 31) + java.util.Objects.hashCode(this.sdkVersion)) * 31;
    }

    /**
     * Produces "AnalyticEventRequestDTO(name=value, ...)" over all fields in order; null fields
     * print as the text null.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("AnalyticEventRequestDTO(eventName=");
        builder.append(this.eventName).append(", browserMode=");
        builder.append(this.browserMode).append(", reason=");
        builder.append(this.reason).append(", purchaseId=");
        builder.append(this.purchaseId).append(", paymentStatus=");
        builder.append(this.paymentStatus).append(", playerId=");
        builder.append(this.playerId).append(", traceId=");
        builder.append(this.traceId).append(", sdkSessionId=");
        builder.append(this.sdkSessionId).append(", errorCode=");
        builder.append(this.errorCode).append(", eventTimeStamp=");
        builder.append(this.eventTimeStamp).append(", packageName=");
        builder.append(this.packageName).append(", appVersion=");
        builder.append(this.appVersion).append(", deviceId=");
        builder.append(this.deviceId).append(", deviceManufacturer=");
        builder.append(this.deviceManufacturer).append(", deviceModel=");
        builder.append(this.deviceModel).append(", deviceLanguage=");
        builder.append(this.deviceLanguage).append(", screenDpi=");
        builder.append(this.screenDpi).append(", screenHeight=");
        builder.append(this.screenHeight).append(", screenWidth=");
        builder.append(this.screenWidth).append(", deviceOrientation=");
        builder.append(this.deviceOrientation).append(", devicePlatform=");
        builder.append(this.devicePlatform).append(", devicePlatformVersion=");
        builder.append(this.devicePlatformVersion).append(", engineName=");
        builder.append(this.engineName).append(", engineVersion=");
        builder.append(this.engineVersion).append(", sdkVersion=");
        builder.append(this.sdkVersion).append(", environment=");
        builder.append(this.environment).append(')');
        return builder.toString();
    }

    /**
     * Constructor used on the serialization path. seen1 carries one bit per element, from bit 0
     * for eventName up to bit 25 for environment, set when the decoder found that element in the
     * input.
     */
    public AnalyticEventRequestDTO(int seen1, String eventName, String browserMode, String reason, String purchaseId, String paymentStatus, String playerId, String traceId, String sdkSessionId, Integer errorCode, String eventTimeStamp, String packageName, String appVersion, String deviceId, String deviceManufacturer, String deviceModel, String deviceLanguage, String screenDpi, int screenHeight, int screenWidth, String deviceOrientation, String devicePlatform, String devicePlatformVersion, String engineName, String engineVersion, String sdkVersion, String environment) {
        // 0x3ffffff equals 67108863, the 26 low bits all set, so every element is required. For
        // example, input missing only reason (bit 2) gives 67108859 and fails the check. Bits
        // above 25 are masked off and ignored.
        if (67108863 != (seen1 & 0x3ffffff)) {
            // Reports the missing elements as a MissingFieldException built from the expected mask
            // and the serializer's descriptor; the helper throws, so the statement after it is
            // never reached.
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen1, 67108863, AnalyticEventRequestDTOSerializer.INSTANCE.getDescriptor());
            throw null;
        }

        // Once every bit is present, the fields are stored exactly as in the plain constructor.
        this.eventName = eventName;
        this.browserMode = browserMode;
        this.reason = reason;
        this.purchaseId = purchaseId;
        this.paymentStatus = paymentStatus;
        this.playerId = playerId;
        this.traceId = traceId;
        this.sdkSessionId = sdkSessionId;
        this.errorCode = errorCode;
        this.eventTimeStamp = eventTimeStamp;
        this.packageName = packageName;
        this.appVersion = appVersion;
        this.deviceId = deviceId;
        this.deviceManufacturer = deviceManufacturer;
        this.deviceModel = deviceModel;
        this.deviceLanguage = deviceLanguage;
        this.screenDpi = screenDpi;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        this.deviceOrientation = deviceOrientation;
        this.devicePlatform = devicePlatform;
        this.devicePlatformVersion = devicePlatformVersion;
        this.engineName = engineName;
        this.engineVersion = engineVersion;
        this.sdkVersion = sdkVersion;
        this.environment = environment;
    }
}
