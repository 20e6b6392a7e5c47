/*
 * Pipeline interceptors for an HTTP client: one turns outgoing payloads into request bodies, one
 * wraps a response channel as an InputStream, one reports receive failures before rethrowing, and
 * two run a supplied transform with the pipeline context.
 */
package unnamed

import java.io.InputStream
import kotlinx.coroutines.Job

internal suspend fun PipelineContext<Any, HttpRequestBuilder>.transformStringBody(payload: Any) {
    // Adds a catch-all Accept header only when none is set, so a value the caller chose is kept.
    if (context.headers.get("Accept") == null) {
        context.headers.append("Accept", "*/*")
    }

    val contentType = context.contentType()
    // A payload that matches no branch becomes null, and the subject is then left unchanged.
    val bytes = when (payload) {
        is String -> StringRequestBody(payload, contentType ?: TextMediaTypes.DEFAULT)
        is ByteArray -> ByteArrayRequestBody(contentType, payload)
        is ReadChannel -> ProxyRequestBody(this, contentType, payload)
        is HttpRequestBody -> payload
        // Only plain input streams are wrapped when no other body type matched
        else -> if (payload is InputStream) ProxyRequestBody(context, contentType, payload) else null
    }

    // Proceeds only when the body exists and has a content type. The builder's Content-Type header
    // is removed so that the body's own type is the one that applies.
    if (bytes?.contentType() != null) {
        context.headers.values.remove("Content-Type")
        TransformLogging.logger.log("Transformed with default transformers request body for ${context.url} from ${payload::class}")

        proceedWith(bytes)
    }
}

internal suspend fun PipelineContext<ResponseContainer, ClientCall>.transformInputStreamBody(input: ResponseContainer) {
    val typeInfo = input.typeInfo
    val body = input.body
    // Only a ReadChannel body requested as InputStream is replaced; every other response passes on
    // unchanged.
    if (body is ReadChannel && typeInfo.type == InputStream::class) {
        val job = context.coroutineContext[Job]
        proceedWith(ResponseContainer(typeInfo, StreamWrapper(StreamWrapper(body, 0), 1)))
    }
}

internal suspend fun PipelineContext<ResponseContainer, ClientCall>.retryOnFailure(client: HttpClient) {
    try {
        proceed()
    } catch (ex: Throwable) {
        val monitor = client.monitor
        val event = ClientEvents.RECEIVE_FAILED
        context.response()
        HandlerCalls.invokeAll((monitor.delegate as HandlerRegistry).handlersFor(event))
        throw ex
    }
}

internal suspend fun PipelineContext<Any, HttpRequestBuilder>.invokeBlock(transform: suspend SuspendScope.(Any, Any) -> Unit) {
    SuspendScope().transform(context, subject)
}

internal suspend fun PipelineContext<Any, HttpRequestBuilder>.invokeDirect(transform: suspend (Any) -> Unit) {
    transform(context)
}
