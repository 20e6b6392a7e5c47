/*
 * LogEvent subclasses each fix a message format, a description, a severity and attributes built
 * with attrs. Logger.log prints an event to logcat when debug is enabled and uploads it when its
 * severity passes the boot data's limit. The upload runs on Logger's own background scope, so
 * logging never waits on the network. DeviceUtils gives a UTC timestamp and the app version.
 */
package unnamed

import android.util.Log
import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.models.ConfigModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A log event of the SDK: a message (a format whose %s take the attribute values in order), a short
 * description, a severity (0 none, 1 fatal, 2 error, 3 warning, 4 info) and named attributes.
 */
open class LogEvent(
    @JvmField val message: String,
    @JvmField val description: String?,
    @JvmField val severity: Int,
    @JvmField val attributes: Array<out Pair<String, JsonElement>>,
) {
    /** The message with the attribute values put in. */
    fun formatted(): String = try {
        // Primitive attributes give their bare content and others their JSON text, so InitEvent
        // with environment staging reads "Initialization requested. environment: staging", and a
        // null attribute prints null.
        String.format(message, *attributes.map { (it.second as? JsonPrimitive)?.content ?: it.second.toString() }.toTypedArray())
    } catch (e: Exception) {
        // A bad format, such as more %s than attributes, falls back to the raw message instead of
        // throwing.
        message
    }

    /**
     * Shows the subclass name around the formatted text, for example InitEvent(...).
     */
    override fun toString(): String = javaClass.simpleName + "(" + formatted() + ")"
}

/**
 * Turns loose values into JSON: numbers and booleans keep their type, anything else becomes its
 * string.
 */
internal fun attrs(vararg pairs: Pair<String, Any?>): Array<Pair<String, JsonElement>> =
    pairs.map { (key, value) ->
        key to when (value) {
            // A null value becomes JsonNull.
            null -> JsonNull
            is Number -> JsonPrimitive(value)
            is Boolean -> JsonPrimitive(value)
            else -> JsonPrimitive(value.toString())
        }
    }.toTypedArray()

/**
 * The description repeats the message, and severity 3 marks this as a warning.
 */
class EventCategory private constructor(message: String) : LogEvent(message, message, 3, attrs()) {
    companion object {
        @JvmField val INIT = EventCategory("Initialization requested again: the SDK is already initialized.")
    }
}

class InitEvent(config: ConfigModel?) :
    LogEvent("Initialization requested. environment: %s", "Initialization requested", 4, attrs("environment" to config?.environment))

class InitFailedEvent(config: ConfigModel?, reason: String) :
    LogEvent("Initialization failed. environment: %s, reason: %s", "Initialization failed", 2, attrs("environment" to config?.environment, "reason" to reason))

class ConfigEvent(config: ConfigModel?, rate: Int?, timeout: Int?, retry: Int?) :
    LogEvent("Order validation config. environment: %s, rate: %s, timeout: %s, retry: %s", "Order validation config", 4,
        attrs("environment" to config?.environment, "rate" to rate, "timeout" to timeout, "retry" to retry))

class OpenRequestEvent(purchaseId: String?, payLink: String?) :
    LogEvent("Open checkout requested. purchaseId: %s, payLink: %s", "Open checkout requested", 4, attrs("purchaseId" to purchaseId, "payLink" to payLink))

class CheckoutStartedEvent(sessionToken: String?, url: String?, browserMode: String?) :
    LogEvent("Checkout started. sessionToken: %s, url: %s, browserMode: %s", "Checkout started", 4,
        attrs("sessionToken" to sessionToken, "url" to url, "browserMode" to browserMode))

class SessionStartedEvent(event: OrderEvent) :
    LogEvent("Order event received. type: %s, orderId: %s", "Order event received", 4, attrs("type" to event.type, "orderId" to event.orderId))

class ChargeFailedEvent(purchaseId: String?, orderId: String?, sessionToken: String?) :
    LogEvent("Charge failed. purchaseId: %s, orderId: %s, sessionToken: %s", "Charge failed", 2,
        attrs("purchaseId" to purchaseId, "orderId" to orderId, "session" to sessionToken))

class UnknownBrowserModeEvent(requested: String?, applied: String?) :
    LogEvent("Unknown browser mode: %s, applied: %s", "Unknown browser mode", 3, attrs("requested" to requested, "applied" to applied))

class BrowserModeOverriddenEvent(requested: String?, applied: String?) :
    LogEvent("Browser mode %s overridden by the enforced mode %s", "Browser mode overridden", 3, attrs("requested" to requested, "applied" to applied))

class BrowserModeChangeEvent(mode: String?) :
    LogEvent("Browser mode set: %s", "Browser mode set", 4, attrs("mode" to mode))

class CheckoutServiceState(enabled: Boolean) :
    LogEvent("Checkout service enabled: %s", "Checkout service state", 4, attrs("isEnabled" to enabled))

class CancelLogEvent(reason: String?) :
    LogEvent("Checkout canceled: %s", "Checkout canceled", 3, attrs("reason" to reason))

class ErrorEvent(reason: String?) : LogEvent("Checkout error: %s", "Checkout error", 2, attrs("reason" to reason))

class ErrorStatus(reason: String?) : LogEvent("Order validation error: %s", "Order validation error", 2, attrs("reason" to reason))

class PurchaseIdErrorLog(purchaseId: String?) :
    LogEvent("Purchase not found. purchaseId: %s", "Purchase not found", 2, attrs("purchaseId" to purchaseId))

class RetryErrorLog(reason: String?) : LogEvent("Order validation failed, retry allowed: %s", "Order validation failed", 3, attrs("reason" to reason))

class FailureLog(reason: String?) : LogEvent("Order validation failed: %s", "Order validation failed", 2, attrs("reason" to reason))

/** A debug line (severity 0, never uploaded): each log upload is a request too, so an uploaded attempt would feed itself. */
class AttemptEvent(attempt: Int) : LogEvent("Request attempt %s", "Request attempt", 0, attrs("attempt" to attempt))

/**
 * Severity 3: a blocked foreground service is logged as a warning, through one shared instance.
 */
class ServiceBlockedLog private constructor() :
    LogEvent("Foreground service blocked: notifications are disabled", "Foreground service blocked", 3, attrs()) {
    companion object {
        @JvmField val INSTANCE = ServiceBlockedLog()
    }
}

/**
 * Like ServiceBlockedLog, a single warning-level instance with no attributes.
 */
class ServiceDeniedLog private constructor() :
    LogEvent("Foreground service denied: notification permission not granted", "Foreground service denied", 3, attrs()) {
    companion object {
        @JvmField val INSTANCE = ServiceDeniedLog()
    }
}

/** Validation-failure targets: the log event that tells what failed. */
class NoTarget private constructor() : LogEvent("Customer id is empty", "Customer id is empty", 2, attrs()) {
    companion object {
        @JvmField val INSTANCE = NoTarget()
    }
}

/**
 * The rejected purchase id fills the %s.
 */
class ProductIdMismatchTarget(productId: String?) :
    LogEvent("Purchase id does not match the allowed patterns: %s", "Invalid purchase id", 2, attrs("purchaseId" to productId))

class PayLinkMismatchTarget(payLink: String?) :
    LogEvent("Pay link does not match the allowed patterns: %s", "Invalid pay link", 2, attrs("payLink" to payLink))

class ExternalUrlTarget(reason: String?) : LogEvent("Browser mode conflict: %s", "Browser mode conflict", 2, attrs("reason" to reason))

/**
 * Logged when the checkout url does not use https.
 */
class HttpsErrorTarget(url: String?) : LogEvent("Checkout url is not https: %s", "Checkout url is not https", 2, attrs("url" to url))

class TokenErrorTarget(reason: String?) : LogEvent("No session token in the pay link: %s", "No session token", 2, attrs("reason" to reason))

/** One NDJSON line of the crash log file. */
@Serializable
data class LogPayload(val traceId: String, val logs: String)

object DeviceUtils {
    @JvmStatic
    fun currentTimestamp(): String {
        // A new formatter per call keeps the non-thread-safe SimpleDateFormat unshared; Locale.US
        // keeps digits ASCII.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        // UTC makes the literal Z suffix true.
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(Date())
    }

    @JvmStatic
    fun appVersion(): String = ConfigManager.versionInfo?.versionName ?: ""
}

/**
 * The SDK logger: writes to logcat in debug mode and sends log events, at or above the severity
 * the boot data asks for, to the log endpoint.
 */
object Logger {
    /**
     * SupervisorJob keeps one failed upload from cancelling the others; IO suits the network
     * calls.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Java entry point: forwards to the instance log of the given logger.
     */
    @JvmStatic
    fun log(logger: Logger, event: LogEvent?, tag: String?, message: String?, error: SdkError?, throwable: Throwable?, mask: Int) =
        logger.log(event, tag, message, error, throwable)

    /**
     * Every parameter is optional, so a caller can log plain text with no event, or an event with
     * no text.
     */
    fun log(event: LogEvent? = null, tag: String? = null, message: String? = null, error: SdkError? = null, throwable: Throwable? = null) {
        if (ConfigManager.sessionInfo.isDebugEnabled) {
            // Severities 1 and 2 print as errors and 3 as a warning; 0, 4 and a missing event
            // print as debug.
            val priority = when (event?.severity) {
                1, 2 -> Log.ERROR
                3 -> Log.WARN
                else -> Log.DEBUG
            }
            // Null parts are skipped: tag Init with an InitEvent and no message prints "[Init]
            // Initialization requested. environment: staging".
            val text = listOfNotNull(tag?.let { "[$it]" }, message ?: event?.formatted(), error?.toString()).joinToString(" ")
            // The throwable's stack trace goes on the lines after the text.
            Log.println(priority, "PaymentLinks", if (throwable != null) text + "\n" + Log.getStackTraceString(throwable) else text)
        }
        // Lower numbers are more severe, so with limit 2 (error) events of severity 1 and 2 are
        // sent and 3 and 4 are not. Severity 0 is never sent, and the shown events never pass
        // limit 0.
        if (event != null && event.severity != 0 && event.severity <= severityLimit()) {
            post(event, error?.code)
        }
    }

    /**
     * Case is ignored, and a missing or unknown setting gives 4, which sends everything from info
     * up.
     */
    private fun severityLimit(): Int = when (ConfigManager.bootLog?.severity?.lowercase()) {
        "none" -> 0
        "fatal" -> 1
        "error" -> 2
        "warning" -> 3
        else -> 4
    }

    private fun post(event: LogEvent, errorCode: Int?) {
        // Nothing is sent without a log url or version info.
        if (ConfigManager.bootLog?.logUrl.isNullOrEmpty() || ConfigManager.versionInfo == null) return
        val request = LogEventRequest(event, errorCode, ConfigManager.sessionInfo.traceId)
        // The empty catch swallows upload failures, and launchIn starts the flow on the scope, so
        // log returns at once.
        CheckoutConfigUtils.postLogEvent(CancelSessionRequest(request, null))
            .catch { }
            .launchIn(scope)
    }
}
