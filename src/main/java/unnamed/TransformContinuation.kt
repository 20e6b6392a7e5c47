package unnamed

internal suspend fun PipelineContext<Any, HttpRequestBuilder>.transformPipeline(
    payload: Any,
    transform: suspend (HttpRequestBuilder, Any) -> HttpRequestBody?
) {
    // Non-HttpRequestBody payloads are skipped, and a null transform result leaves the subject
    // unchanged.
    if (payload !is HttpRequestBody) return
    val transformed = transform(context, payload) ?: return
    proceedWith(transformed)
}

internal suspend fun PipelineContext<Any, HttpRequestBuilder>.transformPipelineNullable(
    payload: Any,
    transform: suspend (HttpRequestBuilder, Any) -> HttpRequestBody?
) {
    // Unlike transformPipeline, the transform receives payloads of any type.
    val transformed = transform(context, payload) ?: return
    proceedWith(transformed)
}
