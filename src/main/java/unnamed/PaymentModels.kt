package unnamed

import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.models.ConfigModel
import com.solvivo.paymentlinks.models.InternalSdkError
import com.solvivo.paymentlinks.models.OrderResponseModel
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/** Browser enforcement set by the boot data, or the mode the game asked for (setBrowserMode). */
@Serializable
enum class BrowserMode(@JvmField val value: String) {
    @SerialName("internal") BROWSER_ENFORCEMENT_INTERNAL("internal"),
    @SerialName("external") BROWSER_ENFORCEMENT_EXTERNAL("external");

    companion object {
        @JvmField val entries: List<BrowserMode> = BrowserMode.values().toList()
    }
}

/** The browser a checkout is shown in. */
@Serializable
enum class BrowserModeType(@JvmField val value: String) {
    @SerialName("cct") BROWSER_MODE_CCT("cct"),
    @SerialName("twa") BROWSER_MODE_TWA("twa"),
    @SerialName("external") BROWSER_MODE_EXTERNAL("external"),
}

enum class Environment(val value: String) {
    PRODUCTION("production"),
    STAGING("staging"),
    SANDBOX("sandbox"),
}

/** Result of validating the init config or an open-checkout request. */
sealed class ConfigValidationResult

object ConfigValidationSuccess : ConfigValidationResult()

class ConfigErrorDetails(config: ConfigModel, reason: String) :
    LogEvent("Invalid configuration. environment: %s, reason: %s", "Invalid configuration", 2,
        attrs("environment" to config.environment, "reason" to reason))

internal class ConfigValidationFailure(@JvmField val error: InternalSdkError, @JvmField val target: LogEvent) : ConfigValidationResult()

/** A product line of an order as the server sends it. */
@Serializable
data class ProductDto(val name: String = "", val sku: String = "", val quantity: String = "")

typealias ProductParts = ProductDto

/** One order event of the server: its type tells whether the charge succeeded, failed or was canceled. */
@Serializable
data class OrderEvent(
    @JvmField val type: String? = null,
    @JvmField val date: Double? = null,
    @JvmField val sessionToken: String? = null,
    @JvmField val offerName: String? = null,
    @JvmField val offerSku: String? = null,
    @JvmField val items: List<ProductDto?>? = null,
    @JvmField val price: Double? = null,
    @JvmField val currency: String? = null,
    @JvmField val customerId: String? = null,
    @JvmField val customerCountry: String? = null,
    @JvmField val paymentMethodName: String? = null,
    @JvmField val orderId: String? = null,
    @JvmField val purchaseId: String? = null,
)

/** The order status the server answers while an order is validated. */
@Serializable
data class OrderStatusResponse(val status: String? = null, val event: OrderEvent? = null)

@Serializable
data class CancelSessionResponse(val status: String? = null)

/** The payment result the browser hands back through the redirect. */
class DeeplinkOrderResponse(seen: Int, @JvmField val status: String, @JvmField val orderResponseModel: OrderResponseModel)

/** Metadata sent with the order-status request (MetaDataDtoSerializer). */
class MetaDataDto(
    @JvmField val platform: String = "android",
    @JvmField val sdkVersion: String,
    @JvmField val engineName: String,
    @JvmField val engineVersion: String,
    @JvmField val packageName: String,
) {
    constructor(sdkVersion: String, engineName: String, engineVersion: String, packageName: String) :
        this("android", sdkVersion, engineName, engineVersion, packageName)

    /** Decoded form: elements whose bit in seen is clear take their defaults. */
    constructor(seen: Int, platform: String?, sdkVersion: String?, engineName: String?, engineVersion: String?, packageName: String?) :
        this(if (seen and 1 != 0 && platform != null) platform else "android", sdkVersion.orEmpty(), engineName.orEmpty(), engineVersion.orEmpty(), packageName.orEmpty())
}

/** Identifies the purchase whose order is validated. */
class SessionRequest(@JvmField val id: String, @JvmField val customerId: String)

/** The input of a use case: the request payload and its optional metadata. */
class CancelSessionRequest(@JvmField val event: Any?, @JvmField val metadata: MetaDataDto?)

@Serializable
class PresentationDto(
    @JvmField val enforceBrowser: BrowserMode? = null,
    @JvmField val internalBrowserDefault: BrowserModeType = BrowserModeType.BROWSER_MODE_TWA,
    @JvmField val useCheckoutWrapper: Boolean = false,
) {
    override fun toString() = "PresentationDto(enforceBrowser=$enforceBrowser, internalBrowserDefault=$internalBrowserDefault, useCheckoutWrapper=$useCheckoutWrapper)"
}

@Serializable
class ValidationBlock(
    @JvmField @Serializable(with = OrderValidationDtoSerializer::class) val orderValidation: OrderValidationDTO? = null,
) {
    override fun toString() = "ValidationBlock(orderValidation=$orderValidation)"
}

@Serializable
class BootSettings(
    @JvmField val presentation: PresentationDto = PresentationDto(),
    @JvmField val validation: ValidationBlock = ValidationBlock(),
) {
    /** Not part of the boot data: a config kept from an earlier session. */
    @kotlinx.serialization.Transient
    @JvmField var cachedConfig: CachedConfig? = null

    override fun toString() = "BootSettings(presentation=$presentation, validation=$validation)"
}

@Serializable
class UrlValidation(
    @JvmField val productIdPatterns: List<String>? = null,
    @JvmField val payLinkPatterns: List<String>? = null,
) {
    override fun toString() = "UrlValidation(productIdPatterns=$productIdPatterns, payLinkPatterns=$payLinkPatterns)"
}

/** Serializer of the boot response (paths, settings, validations, all required). */
object BootResponseSerializer : KSerializer<BootResponse> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.solvivo.paymentlinks.network.data.dto.response.BootResponseDTO") {
            element("paths", PathsDtoSerializer.INSTANCE.descriptor)
            element("settings", BootSettings.serializer().descriptor)
            element("validations", UrlValidation.serializer().descriptor)
        }

    override fun deserialize(decoder: Decoder): BootResponse = decoder.decodeStructure(descriptor) {
        var seen = 0
        var paths: PathsDTO? = null
        var settings: BootSettings? = null
        var validations: UrlValidation? = null
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> { paths = decodeSerializableElement(descriptor, 0, PathsDtoSerializer.INSTANCE as KSerializer<PathsDTO>); seen = seen or 1 }
                1 -> { settings = decodeSerializableElement(descriptor, 1, BootSettings.serializer()); seen = seen or 2 }
                2 -> { validations = decodeSerializableElement(descriptor, 2, UrlValidation.serializer()); seen = seen or 4 }
                else -> throw kotlinx.serialization.SerializationException("Unknown index $index")
            }
        }
        BootResponse(seen, paths, settings, validations)
    }

    override fun serialize(encoder: Encoder, value: BootResponse) = encoder.encodeStructure(descriptor) {
        encodeSerializableElement(descriptor, 0, PathsDtoSerializer.INSTANCE as KSerializer<PathsDTO>, value.paths)
        encodeSerializableElement(descriptor, 1, BootSettings.serializer(), value.settings)
        encodeSerializableElement(descriptor, 2, UrlValidation.serializer(), value.validations)
    }
}

/**
 * An analytics event of the SDK. The browser mode of the session is taken when the event is made.
 */
abstract class SdkEvent(kind: Int) {
    @JvmField
    val browserModeName: String? = when (ConfigManager.sessionInfo.browserModeType) {
        BrowserModeType.BROWSER_MODE_CCT -> "cct"
        BrowserModeType.BROWSER_MODE_TWA -> "twa"
        BrowserModeType.BROWSER_MODE_EXTERNAL -> "external_browser"
        null -> null
    }

    abstract fun getEventKey(): String

    abstract fun getPurchaseId(): String?

    open fun getStatus(): String? = null
}

class PurchaseStartEvent(private val purchaseId: String?, kind: Int) : SdkEvent(kind) {
    override fun getEventKey() = "SDK_PURCHASE_START"

    override fun getPurchaseId() = purchaseId

    override fun toString() = "EventPurchaseStart(purchaseId=$purchaseId)"
}

/** A boot configuration cached from an earlier session, by version. */
class CachedConfig(@JvmField val version: Int)

/** The ids a config request names. */
class OrderIdentity(@JvmField val playerId: String?, @JvmField val sessionId: String?, @JvmField val orderId: String?)

class ConfigRequest(
    @JvmField val playerId: String?,
    @JvmField val sessionId: String?,
    @JvmField val orderId: String?,
    @JvmField val version: Int,
    mask: Int,
)

/** Marks a request field that goes into the url path; includeSerialName puts its name before it. */
@Retention(AnnotationRetention.RUNTIME)
annotation class PathSegment(val includeSerialName: Boolean = false)
