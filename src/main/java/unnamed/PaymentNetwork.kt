/*
 * Sends the SDK's HTTP requests and turns their outcomes into results for callers. Each UseCases
 * function builds a request from the boot data and config helpers and runs it through the shared
 * lazy DefaultHttpExecutor with a retry config. It wraps the outcome in a cold flow. collectIn
 * launches such a flow in a scope, passes each success to the collector's callbacks, and maps
 * every other result through HttpErrorMapper into an InternalSdkError. sendRequest makes one
 * blocking call with 15-second connect and read timeouts. NetworkObserver keeps a StateFlow of
 * connectivity, fed by the default-network callback that init registers and unregister removes.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.solvivo.paymentlinks.config.ConfigManager
import com.solvivo.paymentlinks.models.InternalSdkError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** The result of one HTTP call. */
abstract class HttpResult<out T>

/**
 * Carries the decoded body of a successful call; collectIn hands data to onSuccess, and
 * orderStatus replaces it with the order's event.
 */
class HttpSuccess<out T>(@JvmField val data: T) : HttpResult<T>() {
    override fun toString() = "Success(data=$data)"
}

/**
 * An I/O failure of the request; HttpErrorMapper.map turns it into a generic SDK error carrying
 * the exception's message and the exception itself.
 */
class NetworkError(@JvmField val request: HttpRequest, @JvmField val cause: IOException) : HttpResult<Nothing>() {
    override fun toString() = "NetworkError(request=$request, cause=$cause)"
}

/** An HTTP answer outside 2xx (HttpErrorResponse). */
abstract class HttpError : HttpResult<Nothing>()

/** The whole call did not end in time. */
class ParseErrorResponse(@JvmField val message: String?) : HttpResult<Nothing>() {
    /**
     * The label matches its use in orderStatus, which emits this type when the validation timeout
     * expires.
     */
    override fun toString() = "Timeout(message=$message)"
}

/**
 * Each alias is just another name for its target type, so values pass between them with no
 * conversion.
 */
typealias ParseError = ParseFailure
typealias NetworkErrorResult = NetworkError
typealias HttpErrorResult = HttpErrorResponse
typealias ApiRequest = HttpRequest
internal typealias ApiClient = DefaultHttpExecutor
typealias PaymentLinkParams = CancelSessionRequest
typealias LogLevelCatalog = Json

/** The SDK's JSON format: unknown keys are skipped, so the server may add fields. */
val paymentJson = Json {
    ignoreUnknownKeys = true
    // With coerceInputValues, a null or unknown enum value for a non-nullable property that has a
    // default decodes to that default instead of failing.
    coerceInputValues = true
    // With explicitNulls off, null properties are left out when encoding, and missing nullable
    // properties decode as null.
    explicitNulls = false
}

/**
 * The status code and body text of one call before decoding; body is an empty string when the
 * connection offers no stream.
 */
class RawHttpResponse(@JvmField val code: Int, @JvmField val body: String) {
    override fun toString() = "RawHttpResponse(code=$code, body=$body)"
}

/** Sends the request on this thread with HttpURLConnection. */
internal fun sendRequest(request: HttpRequest): RawHttpResponse {
    // buildUrl supplies the full address; the cast holds for http and https URLs, whose
    // connections are HttpURLConnection.
    val connection = URL(request.buildUrl()).openConnection() as HttpURLConnection
    try {
        connection.requestMethod = request.method
        // Connecting and each read wait at most 15 s, then fail with SocketTimeoutException, an
        // IOException.
        connection.connectTimeout = 15000
        connection.readTimeout = 15000
        for ((key, value) in request.headers) {
            connection.setRequestProperty(key, value)
        }
        val body = request.body
        if (body != null) {
            // doOutput must be set before outputStream is opened, and is only set when there is a
            // body, so a body-less GET writes nothing.
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
        }
        // Reading responseCode sends the request and blocks until the status line arrives.
        val code = connection.responseCode
        // For 4xx and 5xx the body is in errorStream, because inputStream throws for those codes;
        // errorStream can be null.
        val stream = if (code >= 400) connection.errorStream else connection.inputStream
        // Reads the whole body as UTF-8 and closes the reader; a null stream gives an empty
        // string.
        val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
        return RawHttpResponse(code, text)
    } finally {
        // Runs on every path, including an exception from the write or responseCode, so the
        // connection is always released.
        connection.disconnect()
    }
}

/** Poll rules of WithRetryConfig: an order is polled while no final event has come. */
class PollCallback private constructor(private val rule: (Any?) -> Boolean) : (Any?) -> Boolean {
    /**
     * Delegates to the stored rule, so a PollCallback works wherever an (Any?) -> Boolean is
     * expected.
     */
    override fun invoke(data: Any?) = rule(data)

    companion object {
        // True, so polling goes on, when the data is not an OrderStatusResponse, has no event, or
        // its event has no type; only a typed event gives false.
        @JvmField val POLL_WHILE_DEFAULT = PollCallback { (it as? OrderStatusResponse)?.event?.type == null }
        // Constant rules that ignore the data: never and always.
        @JvmField val POLL_CONSUME_DEFAULT = PollCallback { false }
        @JvmField val POLL_CONSUME_ALTERNATE = PollCallback { true }
    }
}

/** The HTTP codes a request is retried on. */
class RetryCodes private constructor(val codes: IntRange) {
    override fun toString() = "RetryCodes($codes)"

    companion object {
        /**
         * Covers every 5xx status, 500 through 599; 4xx answers are outside the range.
         */
        @JvmField val DEFAULT = RetryCodes(500..599)
    }
}

/** Timeouts and retries of one kind of request. */
class RetryConfig(val timeoutMillis: Long, val retryDelayMillis: Long, val maxAttempts: Int)

/**
 * Filled by HttpConfig.pollingSettings from the boot settings; orderStatus uses timeout as its
 * whole window in milliseconds.
 */
class PollingSettings(val retryCount: Int, val rate: Long, val timeout: Long)

/**
 * HttpConfig.policyFor builds one from a RetryConfig with pollCount and mask 0; toRetryConfig
 * turns it into the executor's WithRetryConfig.
 */
class ExecutionPolicy(
    val retryDelayMillis: Long,
    val maxAttempts: Int,
    val timeoutMillis: Long,
    val pollCount: Int,
    mask: Int,
) {
    /** Every policy checks the network when its call times out: offline, the timeout is a network error. */
    val checkConnectivity = true

    /**
     * maxAttempts is raised to at least 1, so a policy of 0 still tries once; timeoutMillis fills
     * both timeout slots, and the last value is 0 for polling and 128 otherwise, e.g.
     * policyFor(retryConfig()) gives WithRetryConfig(3, 1000, 15000, 15000, 128).
     */
    fun toRetryConfig(polling: Boolean) = WithRetryConfig(
        maxAttempts.coerceAtLeast(1), retryDelayMillis, timeoutMillis, timeoutMillis, if (polling) 0 else 128,
    )

    override fun toString() = "ExecutionPolicy(retryDelayMillis=$retryDelayMillis, maxAttempts=$maxAttempts, timeoutMillis=$timeoutMillis, pollCount=$pollCount)"
}

internal object HttpConfig {
    /**
     * Created on first access, then shared by every caller of client.value.
     */
    val client: Lazy<DefaultHttpExecutor> = lazy { DefaultHttpExecutor(paymentJson, null, null) }

    /**
     * 15 s timeout, 1 s between attempts, at most 3 attempts.
     */
    fun retryConfig() = RetryConfig(15000, 1000, 3)

    fun policyFor(config: RetryConfig) = ExecutionPolicy(config.retryDelayMillis, config.maxAttempts, config.timeoutMillis, 0, 0)

    /** Order validation from the boot data: poll rate, attempts and the whole validation timeout. */
    fun pollingSettings(): PollingSettings? =
        CheckoutConfigUtils.getCurrentSettings()?.let { PollingSettings(it.retry, it.rate.toLong(), it.timeout.toLong()) }
}

object EmptyBody {
    /**
     * A Unit serializer for calls whose result carries no data.
     */
    @JvmField val DEFAULT: KSerializer<Unit> = Unit.serializer()
}

/**
 * Returns a suspend block instead of running the call, so the caller picks the scope; kind 1 gets
 * the polling config, any other kind the non-polling one.
 */
internal fun ExecuteRequestBlock(
    client: DefaultHttpExecutor,
    request: HttpRequest,
    policy: ExecutionPolicy,
    serializer: KSerializer<*>,
    unused: Any?,
    kind: Int,
): suspend CoroutineScope.() -> HttpResult<*> = {
    @Suppress("UNCHECKED_CAST")
    client.executeWithRetry(request, policy.toRetryConfig(kind == 1), serializer as KSerializer<Any>)
}

/**
 * Always passes the non-polling config, whatever kind is.
 */
internal fun ExecuteUnitRequestBlock(
    client: DefaultHttpExecutor,
    request: HttpRequest,
    policy: ExecutionPolicy,
    reader: KSerializer<Unit>,
    unused: Any?,
    kind: Int,
): suspend CoroutineScope.() -> HttpResult<*> = executeWithRetryBlock(client, request, policy.toRetryConfig(false), reader)

/**
 * Follows the device's connectivity: registered on init, unregistered when the SDK is initialized
 * again.
 */
class NetworkObserver(context: Context, kind: Int) {
    @JvmField val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // Declared after connectivityManager, which currentlyConnected reads, so the first value is
    // the connectivity at construction, available before any callback fires.
    private val state = MutableStateFlow(currentlyConnected())

    /** The connectivity as a flow: true while a network is available. */
    val connectivity: StateFlow<Boolean> = state

    @JvmField val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // A new network means connectivity, so true is set directly.
        override fun onAvailable(network: Network) {
            state.value = true
        }

        override fun onLost(network: Network) {
            // Another network may still be active after one is lost, so the state is recomputed
            // instead of set to false.
            state.value = currentlyConnected()
        }
    }

    init {
        // Follows the system default network, so switches between networks are reported here.
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    private fun currentlyConnected(): Boolean {
        // Falls back to the older NetworkInfo check when there is no active network or it has no
        // capabilities.
        val network = connectivityManager.activeNetwork ?: return connectivityManager.activeNetworkInfo?.isConnected == true
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return connectivityManager.activeNetworkInfo?.isConnected == true
        // INTERNET means the network claims internet access; whether it was validated is not
        // checked.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    fun isConnected(): Boolean {
        // Refreshes the stored state on each call, so flow collectors also see the fresh value.
        state.value = currentlyConnected()
        return state.value
    }

    fun isOnline(): Boolean = isConnected()

    suspend fun awaitOnline() {
        if (isConnected()) return
        // Suspends until the flow holds true; there is no timeout of its own.
        connectivity.first { it }
    }

    fun unregister() {
        // The platform throws IllegalArgumentException for a callback that is not registered, so
        // this may run only once per instance.
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}

/**
 * Maps a failed HTTP result to the SDK error the game is told. 401 and 403 name the rejected
 * checkout token, other 4xx and 5xx answers are HTTP errors, anything else an undefined HTTP error.
 */
internal open class HttpErrorMapper(@JvmField val source: Any?) {
    open fun mapHttpError(response: HttpErrorResponse): InternalSdkError {
        val code = response.code
        // A blank body is replaced by the status, e.g. a 502 with no body gives "HTTP 502".
        val message = response.body.takeIf { it.isNotBlank() } ?: "HTTP $code"
        if (code == 401 || code == 403) {
            // The token reported is the header sent with the request, or "Not Found" when it was
            // absent.
            val token = response.request.headers["X-Checkout-Token"]
            return InternalSdkError(TokenErrorType(token ?: "Not Found"), message)
        }
        // Codes outside 400..599, such as a 3xx, get the "Undefined HTTP Error - " prefix.
        return if (code in 400..599) {
            InternalSdkError(HttpErrorType, message)
        } else {
            InternalSdkError(HttpErrorType, "Undefined HTTP Error - $message")
        }
    }

    open fun mapNetworkError(failure: ParseFailure): InternalSdkError = InternalSdkError(HttpErrorType, failure.message, failure.cause)

    open fun mapTimeoutError(response: ParseErrorResponse): InternalSdkError = InternalSdkError(TimeoutErrorType, response.message)

    /**
     * The three typed cases go through the open map methods, so a subclass changes them; any other
     * result, including an HttpSuccess, becomes UNKNOWN_ERROR with its toString.
     */
    fun map(result: HttpResult<*>): InternalSdkError = when (result) {
        is HttpErrorResponse -> mapHttpError(result)
        is ParseFailure -> mapNetworkError(result)
        is ParseErrorResponse -> mapTimeoutError(result)
        is NetworkError -> InternalSdkError(GenericErrorType.GENERIC, result.cause.message, result.cause)
        else -> InternalSdkError(SdkErrors.UNKNOWN_ERROR, result.toString())
    }
}

/** What a use case tells its caller: started, the data on success, the SDK error on failure. */
internal class FlowCollector2 {
    /**
     * Every callback is optional; a null one is skipped.
     */
    @JvmField var onStart: Function0<Unit>? = null
    @JvmField var onSuccess: Function1<Any?, Unit>? = null
    @JvmField var onFailure: Function1<InternalSdkError, Unit>? = null
    /** Runs after a success, once onSuccess has run. */
    @JvmField var onCompletion: Function0<Unit>? = null
}

object RequestMapper {
    /**
     * Each writes one log line when invoked.
     */
    @JvmField val BOOT_INIT: Function0<Unit> = { Logger.log(tag = "CheckoutController.boot", message = "Requesting boot data") }
    @JvmField val ORDER_INIT: Function0<Unit> = { Logger.log(tag = "CheckoutController.startOrderSession", message = "Validating the order") }
}

internal object UseCases {
    /** Collects the use case's results in the scope and hands them to the collector. */
    @JvmStatic
    fun collectIn(results: Flow<HttpResult<*>>, mapper: HttpErrorMapper, collector: FlowCollector2, scope: CoroutineScope): Job =
        scope.launch {
            // Runs inside the launched coroutine, before collecting starts the cold flow and so
            // before the request.
            collector.onStart?.invoke()
            try {
                // Each result is handled on its own; the use cases here emit at most one.
                results.collect { result ->
                    if (result is HttpSuccess<*>) {
                        collector.onSuccess?.invoke(result.data)
                        collector.onCompletion?.invoke()
                    } else {
                        collector.onFailure?.invoke(mapper.map(result))
                    }
                }
            } catch (e: kotlinx.coroutines.CancellationException) {
                // Cancellation is rethrown so the job ends cancelled instead of reporting a
                // failure.
                throw e
            } catch (e: Exception) {
                // Any other exception, such as the IllegalStateException from paths() or a failed
                // cast of the request data, reaches onFailure as UNKNOWN_ERROR.
                collector.onFailure?.invoke(InternalSdkError(SdkErrors.UNKNOWN_ERROR, e.message, e))
            }
        }

    fun boot(): Flow<HttpResult<*>> = flow {
        val request = HttpRequest("GET", CheckoutConfigUtils.buildBootConfigUrl(true), CheckoutConfigUtils.buildHeaders(), null, null, 24)
        // Up to 3 attempts 1 s apart, with timeouts of 15000 and 5000 ms.
        emit(HttpConfig.client.value.executeWithRetry(request, WithRetryConfig(3, 1000, 15000, 5000, 128), BootResponseSerializer))
    }

    /**
     * Throws while no boot data is stored, so each use case that reads paths works only after a
     * successful boot.
     */
    private fun paths(): PathsDTO = ConfigManager.engine?.paths ?: throw IllegalStateException("No boot data")

    fun orderStatus(data: CancelSessionRequest): Flow<HttpResult<*>> = flow {
        // data.event must be a SessionRequest; any other type throws ClassCastException, which
        // collectIn reports.
        val session = data.event as SessionRequest
        val meta = data.metadata
        // trimEnd drops trailing slashes from baseUrl, so a path starting with "/" gives no double
        // slash; the placeholders take the customer and session ids.
        val url = paths().baseUrl.trimEnd('/') + paths().getOrderPath
            .replace("{playerId}", session.customerId)
            .replace("{purchaseId}", session.id)
        // LinkedHashMap keeps the parameters in insertion order; without metadata the query is
        // empty.
        val query = LinkedHashMap<String, String>()
        if (meta != null) {
            query["platform"] = meta.platform
            query["sdk_version"] = meta.sdkVersion
            query["engine_name"] = meta.engineName
            query["engine_version"] = meta.engineVersion
            query["package_name"] = meta.packageName
        }
        val request = HttpRequest("GET", url, CheckoutConfigUtils.buildHeaders(), null, query, 8)
        // The window comes from the boot settings, or 90 s when none are stored.
        val timeout = HttpConfig.pollingSettings()?.timeout ?: 90000L
        // The caller gets the order event of the final status.
        when (val result = withTimeoutOrNull(timeout) { getOrderStatus(data, request) }) {
            // The window ended first; withTimeoutOrNull cancels getOrderStatus and yields null.
            null -> emit(ParseErrorResponse("Validation timeout reached"))
            is HttpSuccess<*> -> emit(HttpSuccess((result.data as OrderStatusResponse).event ?: OrderEvent()))
            else -> emit(result)
        }
    }

    fun cancel(data: CancelSessionRequest): Flow<HttpResult<*>> = flow {
        // Here data.event holds the session token as a String.
        val token = data.event as String
        val url = paths().baseUrl.trimEnd('/') + paths().cancelPath.replace("{sessionToken}", token)
        emit(cancelSession(data, HttpRequest("POST", url, CheckoutConfigUtils.buildHeaders(), "{\"sessionToken\":\"$token\"}", null, 16)))
    }

    fun log(data: CancelSessionRequest): Flow<HttpResult<*>> = flow {
        val body = paymentJson.encodeToString(LogEventRequestSerializer.INSTANCE as KSerializer<LogEventRequest>, data.event as LogEventRequest)
        // The body is encoded before this check, so a missing log URL ends the flow with no
        // emission, and collectIn then runs only onStart.
        val url = ConfigManager.bootLog?.logUrl ?: return@flow
        emit(postLogEvent(data, HttpRequest("POST", url, CheckoutConfigUtils.buildHeaders(), body, null, 16)))
    }

    fun analytics(data: CancelSessionRequest): Flow<HttpResult<*>> = flow {
        val body = paymentJson.encodeToString(AnalyticEventRequestDTOSerializer, data.event as AnalyticEventRequestDTO)
        // As in log: without an events URL nothing is emitted.
        val url = ConfigManager.bootLog?.eventsUrl ?: return@flow
        emit(postAnalyticsEvent(data, HttpRequest("POST", url, CheckoutConfigUtils.buildHeaders(), body, null, 16)))
    }
}

class RequestState {
    @JvmField var ioErrorOccurred = false
}
