/*
 * Sends four payment-link requests (session cancellation, order status, analytics event and log
 * event) in the same way: log the call, take the ApiClient from HttpConfig, build an execution
 * policy, then run an ExecuteRequestBlock or ExecuteUnitRequestBlock under withTimeout. The
 * timeout covers the whole block, not a single attempt inside it. A timeout never reaches the
 * caller. It becomes NetworkErrorResult when the policy asks for a connectivity check and the
 * network observer reports no connection, and otherwise HttpErrorResult with code 500.
 */
package unnamed

import com.solvivo.paymentlinks.config.ConfigManager
import java.io.IOException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.KSerializer

suspend fun cancelSession(
    params: PaymentLinkParams,
    request: ApiRequest,
): HttpResult<*> {
    Logger.log(tag = "PaymentLinksRepoImpl.cancelSession", message = "Posting session cancellation: $params")

    // The client value is cast to ApiClient, so any other type throws ClassCastException here.
    val client = HttpConfig.client.value as ApiClient
    val policy = HttpConfig.policyFor(HttpConfig.retryConfig())
    Logger.log(tag = "DefaultHttpExecutor.execute", message = "Executing request: $request. policy: $policy")
    // The response body is decoded through this serializer, so the result carries a
    // CancelSessionResponse.
    val serializer: KSerializer<CancelSessionResponse> = CancelSessionResponse.serializer()
    return try {
        withTimeout(
            policy.timeoutMillis.toDuration(DurationUnit.MILLISECONDS),
            ExecuteRequestBlock(client, request, policy, serializer, null, 0)
        )
    } catch (e: TimeoutCancellationException) {
        // Only TimeoutCancellationException is mapped here; any other exception from the block
        // propagates to the caller unchanged.
        if (policy.checkConnectivity && !ConfigManager.getNetworkObserver().isConnected()) {
            NetworkErrorResult(request, IOException("Timeout reached! No internet!"))
        } else {
            HttpErrorResult(500, request, "Timeout!")
        }
    }
}

/**
 * Builds its own ExecutionPolicy rather than using policyFor. This lets it carry the polling retry
 * count, which is 0 when no polling settings exist, and the boot's order-validation timeout, which
 * bounds the polling.
 */
suspend fun getOrderStatus(
    params: PaymentLinkParams,
    request: ApiRequest,
): HttpResult<*> {
    // Same flow as cancelSession apart from the policy, which is built here rather than by
    // policyFor.
    Logger.log(tag = "PaymentLinksRepoImpl.getOrderStatus", message = "Fetching order status: $params")

    val config = HttpConfig.retryConfig()
    val client = HttpConfig.client.value as ApiClient
    val polling = HttpConfig.pollingSettings()
    // A polling timeout replaces the retry config's timeout in both the policy and the withTimeout
    // call below; for example, a polling timeout of 60000 with a config value of 15000 gives 60000
    // ms.
    val timeoutMillis = polling?.timeout ?: config.timeoutMillis
    val policy = ExecutionPolicy(
        config.retryDelayMillis,
        config.maxAttempts,
        timeoutMillis,
        polling?.retryCount ?: 0,
        32
    )
    Logger.log(tag = "DefaultHttpExecutor.execute", message = "Executing request: $request. policy: $policy")
    val serializer: KSerializer<OrderStatusResponse> = OrderStatusResponse.serializer()
    return try {
        withTimeout(
            timeoutMillis.toDuration(DurationUnit.MILLISECONDS),
            ExecuteRequestBlock(client, request, policy, serializer, null, 1)
        )
    } catch (e: TimeoutCancellationException) {
        // Same timeout mapping as in cancelSession, with the connectivity check read from the
        // locally built policy.
        if (policy.checkConnectivity && !ConfigManager.getNetworkObserver().isConnected()) {
            NetworkErrorResult(request, IOException("Timeout reached! No internet!"))
        } else {
            HttpErrorResult(500, request, "Timeout!")
        }
    }
}

suspend fun postAnalyticsEvent(
    params: PaymentLinkParams,
    request: ApiRequest,
): HttpResult<*> {
    // Same flow as cancelSession except that the unit block is used and it is handed
    // EmptyBody.DEFAULT where the other two calls pass a serializer.
    Logger.log(tag = "PaymentLinksRepoImpl.postAnalyticsEvent", message = "Posting analytics: $params")

    val client = HttpConfig.client.value as ApiClient
    val policy = HttpConfig.policyFor(HttpConfig.retryConfig())
    Logger.log(tag = "DefaultHttpExecutor.execute", message = "Executing request: $request. policy: $policy")
    val reader = EmptyBody.DEFAULT
    return try {
        withTimeout(
            policy.timeoutMillis.toDuration(DurationUnit.MILLISECONDS),
            ExecuteUnitRequestBlock(client, request, policy, reader, null, 0)
        )
    } catch (e: TimeoutCancellationException) {
        if (policy.checkConnectivity && !ConfigManager.getNetworkObserver().isConnected()) {
            NetworkErrorResult(request, IOException("Timeout reached! No internet!"))
        } else {
            HttpErrorResult(500, request, "Timeout!")
        }
    }
}

suspend fun postLogEvent(
    params: PaymentLinkParams,
    request: ApiRequest,
): HttpResult<*> {
    // Same flow as postAnalyticsEvent; only the log tag and the final block argument, 1 instead of
    // 0, differ.
    Logger.log(tag = "PaymentLinksRepoImpl.postLogEvent", message = "Posting log: $params")

    val client = HttpConfig.client.value as ApiClient
    val policy = HttpConfig.policyFor(HttpConfig.retryConfig())
    Logger.log(tag = "DefaultHttpExecutor.execute", message = "Executing request: $request. policy: $policy")
    val reader = EmptyBody.DEFAULT
    return try {
        withTimeout(
            policy.timeoutMillis.toDuration(DurationUnit.MILLISECONDS),
            ExecuteUnitRequestBlock(client, request, policy, reader, null, 1)
        )
    } catch (e: TimeoutCancellationException) {
        if (policy.checkConnectivity && !ConfigManager.getNetworkObserver().isConnected()) {
            NetworkErrorResult(request, IOException("Timeout reached! No internet!"))
        } else {
            HttpErrorResult(500, request, "Timeout!")
        }
    }
}
