/*
 * Sends HTTP requests and turns raw responses into typed HttpResult values, retrying or polling
 * under a WithRetryConfig. executeWithRetry loops: optionally waiting for the network, sending on
 * the IO dispatcher, then handing the raw response to map. map picks success, parse error or error
 * response. The loop then decides from that result whether to return, retry after a delay, or poll
 * again. Network state comes from the shared ConfigManager observer.
 */
package unnamed

import com.solvivo.paymentlinks.config.ConfigManager
import java.io.IOException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

internal class DefaultHttpExecutor(
    val converter: LogLevelCatalog,
    val timeoutMillis: Int?,
    val retryCount: Int?
) {

    /**
     * map compares serializers against this instance by identity, so a Unit request with a blank
     * 2xx body succeeds without decoding.
     */
    val unitSerializer = Unit.serializer()

   suspend fun <S : Any> executeWithRetry(
        request: HttpRequest,
        policy: WithRetryConfig,
        serializer: KSerializer<S>
    ): HttpResult<S> {
        Logger.log(
            tag = "DefaultHttpExecutor.executeWithRetryPolling",
            message = "request: $request, policy: $policy"
        )
        require(policy.maxAttempts > 0) { "maxAttempts must be > 0" }
        var attempt = 0
            do {
            // When offline, the loop waits at most networkTimeout ms for connectivity. If the wait
            // times out, the request is still sent.
            if (policy.observeNetwork) {
                val connected = ConfigManager.networkObserver.isOnline()
                    if (!connected) {
                        withTimeoutOrNull(policy.networkTimeout.milliseconds) {
                            ConfigManager.networkObserver.awaitOnline()
                        }
                    }
            }
             // Only IOException becomes a NetworkError; any other exception from sending or
             // mapping propagates out of the loop.
             val last: HttpResult<S> = try {
                 Logger.log(AttemptEvent(attempt))
                 val response = withContext(Dispatchers.IO) { sendRequest(request) }
                 map(response, serializer, request)
             } catch (e: IOException) {
                 NetworkError(request, e)
             }

             when (val r = last) {
                 is HttpSuccess -> {
                     val shouldPoll = policy.pollWhile ?: return r
                     if (!shouldPoll(r.data)) return r
                     // Polls whose data is not consumed never count toward maxAttempts. Polling
                     // goes on, with delays, for as long as pollWhile holds.
                     val shouldConsume = policy.pollConsume(r.data)
                     if (shouldConsume) {
                         attempt += 1
                         if (attempt >= policy.maxAttempts) return r
                     }
                     delay(policy.delayBetweenMs)
                 }

                 is ParseError -> {
                     return r
                 }

                 is NetworkError -> {
                     // attempt counts failed tries. With maxAttempts 3, failures bring it to 1 and
                     // 2 with a retry each time, and at 3 the last error is returned, so at most
                     // three requests are made.
                     attempt += 1
                     if (attempt >= policy.maxAttempts) return r
                     delay(policy.delayBetweenMs)
                 }

                 is HttpErrorResponse -> {
                     // Only 5xx is retried, and only when enabled. A 503 retries, while a 404
                     // returns at once.
                     val should = policy.retryOnServerError && (r.code in 500..599)
                     if (!should) return r
                     attempt += 1
                     if (attempt >= policy.maxAttempts) return r
                     delay(policy.delayBetweenMs)
                 }

                 else -> {
                 }
             }
        } while (true)
    }


    fun <T : Any> map(response: RawHttpResponse, serializer: KSerializer<T>, req: HttpRequest): HttpResult<T> {
        Logger.log(tag = "DefaultHttpExecutor.mapResponse", message = "Mapping response: $response")
        val code = response.code
        val body = response.body
        return when (code) {
            in 200..299 -> {
                // Only a blank body gets this Unit shortcut; any other body for Unit is decoded
                // normally.
                if (serializer === unitSerializer && body.isBlank()) {
                    @Suppress("UNCHECKED_CAST")
                    return HttpSuccess(Unit as T)
                }
                try {
                    HttpSuccess(converter.decodeFromString(serializer, body))
                } catch (e: Exception) {
                     // Decoding failures keep the exception and use its message, or "parse error"
                     // when it has none.
                     ParseError(
                        req,
                        e,
                        e.message ?: "parse error"
                    )
                }
            }

            else -> HttpErrorResponse(code, req, body)
        }
    }

}
