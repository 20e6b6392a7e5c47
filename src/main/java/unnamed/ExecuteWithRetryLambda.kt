/*
 * Wraps a Unit-typed executeWithRetry call in a coroutine-scope lambda that runs only when
 * invoked.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer

internal fun executeWithRetryBlock(
    executor: DefaultHttpExecutor,
    request: HttpRequest,
    policy: WithRetryConfig,
    serializer: KSerializer<Unit>,
): suspend CoroutineScope.() -> HttpResult<Unit> = {
    executor.executeWithRetry(request, policy, serializer)
}
