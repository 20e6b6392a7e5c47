/*
 * Two interceptors that replace the pipeline subject with the result of a transform, and proceed
 * only when that result is non-null.
 */
package unnamed

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.content.OutgoingContent
import io.ktor.util.pipeline.PipelineContext

internal suspend fun PipelineContext<Any, HttpRequestBuilder>.transformPipeline(
    payload: Any,
    transform: suspend (HttpRequestBuilder, Any) -> OutgoingContent?
) {
    // Non-OutgoingContent payloads are skipped, and a null transform result leaves the subject
    // unchanged.
    if (payload !is OutgoingContent) return
    val transformed = transform(context, payload) ?: return
    proceedWith(transformed)
}

/**
 * Unlike transformPipeline, this hands any payload to transform without first checking that it is
 * OutgoingContent.
 */
internal suspend fun PipelineContext<Any, HttpRequestBuilder>.transformPipelineNullable(
    payload: Any,
    transform: suspend (HttpRequestBuilder, Any) -> OutgoingContent?
) {
    val transformed = transform(context, payload) ?: return
    proceedWith(transformed)
}
