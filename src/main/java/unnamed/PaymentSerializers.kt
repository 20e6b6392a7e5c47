/*
 * Supplies kotlinx.serialization serializers for the SDK's DTOs. Most companions hand out
 * serializers declared elsewhere, casting untyped INSTANCE objects to the typed KSerializer.
 * AnalyticEventRequestDTOSerializer is written by hand: one list of 26 names drives both its
 * descriptor and serialize, so each element index is a position in that list. It only encodes.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

/**
 * Delegates every member to OrderValidationSerializer.instance, giving it a typed object to refer
 * to.
 */
@Suppress("UNCHECKED_CAST")
object OrderValidationDtoSerializer : KSerializer<OrderValidationDTO> by (OrderValidationSerializer.instance as KSerializer<OrderValidationDTO>)

/**
 * Each companion class returns the typed serializer of one DTO.
 */
class OrderValidationCompanion {
    fun serializer(): KSerializer<OrderValidationDTO> = OrderValidationDtoSerializer
}

class PathsDTOCompanion {
    /**
     * Unchecked cast; a serializer of another type fails only when it is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun serializer(): KSerializer<PathsDTO> = PathsDtoSerializer.INSTANCE as KSerializer<PathsDTO>
}

class BootResponseCompanion {
    fun serializer(): KSerializer<BootResponse> = BootResponseSerializer
}

class LogEventCompanion {
    @Suppress("UNCHECKED_CAST")
    fun serializer(): KSerializer<LogEventRequest> = LogEventRequestSerializer.INSTANCE as KSerializer<LogEventRequest>
}

class AnalyticEventRequestDTOCompanion {
    fun serializer(): KSerializer<AnalyticEventRequestDTO> = AnalyticEventRequestDTOSerializer
}

/** Writes an analytics event as the events endpoint takes it: every field, nulls included. */
object AnalyticEventRequestDTOSerializer : KSerializer<AnalyticEventRequestDTO> {
    /**
     * A name's position is its element index in both the descriptor and serialize, so the values
     * list must keep the same order.
     */
    private val names = listOf(
        "eventName", "browserMode", "reason", "purchaseId", "paymentStatus", "playerId", "traceId", "sdkSessionId",
        "errorCode", "eventTimeStamp", "packageName", "appVersion", "deviceId", "deviceManufacturer", "deviceModel",
        "deviceLanguage", "screenDpi", "screenHeight", "screenWidth", "deviceOrientation", "devicePlatform",
        "devicePlatformVersion", "engineName", "engineVersion", "sdkVersion", "environment",
    )

    /**
     * errorCode is a nullable Int, screenHeight and screenWidth plain Ints, all others nullable
     * Strings.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.solvivo.paymentlinks.network.data.dto.request.AnalyticEventRequestDTO") {
            for (name in names) {
                when (name) {
                    "errorCode" -> element(name, Int.serializer().nullable.descriptor)
                    "screenHeight", "screenWidth" -> element(name, Int.serializer().descriptor)
                    else -> element(name, String.serializer().nullable.descriptor)
                }
            }
        }

    /**
     * Encoded with paymentJson, whose explicitNulls is off, a null element is left out of the JSON
     * instead of written as null.
     */
    override fun serialize(encoder: Encoder, value: AnalyticEventRequestDTO) = encoder.encodeStructure(descriptor) {
        val values = listOf<Any?>(
            value.eventName, value.browserMode, value.reason, value.purchaseId, value.paymentStatus, value.playerId,
            value.traceId, value.sdkSessionId, value.errorCode, value.eventTimeStamp, value.packageName, value.appVersion,
            value.deviceId, value.deviceManufacturer, value.deviceModel, value.deviceLanguage, value.screenDpi,
            value.screenHeight, value.screenWidth, value.deviceOrientation, value.devicePlatform,
            value.devicePlatformVersion, value.engineName, value.engineVersion, value.sdkVersion, value.environment,
        )
        values.forEachIndexed { index, item ->
            when (names[index]) {
                "errorCode" -> encodeNullableSerializableElement(descriptor, index, Int.serializer(), item as Int?)
                "screenHeight", "screenWidth" -> encodeIntElement(descriptor, index, item as Int)
                else -> encodeNullableSerializableElement(descriptor, index, String.serializer(), item as String?)
            }
        }
    }

    /**
     * Decoding always throws, so this serializer only serves encoding.
     */
    override fun deserialize(decoder: Decoder): AnalyticEventRequestDTO =
        throw UnsupportedOperationException("Analytics events are only sent")
}
