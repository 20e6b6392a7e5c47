/*
 * Runs one image request from input data to a finished drawable. execute applies the registered
 * data transformers, builds a cache key through the request delegate and returns a cached value on
 * a hit. On a miss it hands the rest to a continuation run on the request's fetcher dispatcher.
 * executeImageRequest picks the first fetcher that accepts the data and decodes its source on the
 * decoder dispatcher. It then closes that source and applies the request's transformations on the
 * request dispatcher. Fetchers, decoders and transformers all come from the shared component set
 * in the context, and each list is tried in order, so earlier entries take precedence.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import java.util.concurrent.CancellationException

class ImageLoaderEngine(
    val context: ImageLoaderContext,
    val imageLoader: ImageLoader
) {
    /**
     * Shared by every call to execute, which uses it to build cache keys and read cached values.
     */
    val requestDelegate: RequestDelegate = RequestDelegate(context, imageLoader)

    /**
     * Tries decoders in their registered order and returns the first non-null decode as an
     * ImageResult that keeps the fetch's data source. Returns null after logging when no decoder
     * succeeds, including when the list is empty.
     */
    suspend fun decodeWithDecoders(
        input: SuccessResult,
        components: ComponentSet,
        request: ImageRequest2,
        data: Any,
        options: RequestOptions,
        scope: RequestScope
    ) : ImageResult? {
        for (i in 0 until components.decoders.size) {
            val factory = components.decoders[i]
            val result = DecoderInstance(input.source, options, factory.factory).decode()

            if (result != null) {
                val source = input.source
                // The extra value is null unless the fetched source is a MetadataSource.
                val extra = (source as? MetadataSource)?.extra
                return ImageResult(result.drawable, result.extra, input.dataSource, extra)
            }
        }

        CronetLog.unsupported(data, "Unable to create a decoder that supports: ")
        return null
    }

    suspend fun executeImageRequest(
        request: ImageRequest2,
        data: Any,
        options: RequestOptions,
        scope: RequestScope
    ) : ImageResult {
        val components = context.components

        var options = options
        var fetchResult: FetchResult? = null

        // fetchResult is declared outside the try so the finally block can still reach and close
        // the source when fetching or decoding throws.
        val decoded = try {
            if (Build.VERSION.SDK_INT >= 26 && options.config == Bitmap.Config.HARDWARE &&
                !(imageLoader.hardwareSupport as InstanceCreator).allowsHardware()) {
                // hardware bitmaps are not allowed here, so fall back to ARGB_8888
                options = RequestOptions.copyOf(options)
            }

            fetchResult = fetchSource(components, request, data, options, scope)

            // An ErrorResult becomes an ImageResult carrying the error without decoding. A null
            // result, which fetchSource returns when no fetcher applies, falls to the else branch
            // and throws.
            when (val fetched = fetchResult) {
                is SuccessResult -> CoroutineBuilders.runInContext(request.decoderDispatcher) {
                    decodeWithDecoders(fetched, components, request, data, options, scope)
                } as ImageResult

                is ErrorResult -> ImageResult(fetched.error, fetched.target, fetched.kind, null)

                else -> throw NoWhenBranchMatchedException()
            }
        } finally {
            // the fetched source is always closed once decoding is over
            (fetchResult as? SuccessResult)?.let { IoUtils.closeQuietly(it.source) }
        }

        val transformations = request.transformations
        // Transformations run only when the decoded drawable is a BitmapDrawable or the request
        // allows inexact output. An empty list or any other drawable returns the decoded result
        // unchanged.
        val transformed = if (transformations.isNotEmpty() &&
            (decoded.drawable is BitmapDrawable || request.allowInexact)) {
            CoroutineBuilders.runInContext(
                request.dispatcher,
                TransformationContinuation(this, decoded, options, transformations, scope, request, null)
            ) as ImageResult
        } else {
            decoded
        }

        val drawable = transformed.drawable
        val bitmap = drawable as? BitmapDrawable
        // Non-bitmap drawables skip this step, because the safe cast yields null.
        bitmap?.bitmap?.prepareToDraw()

        return transformed
    }

    /**
     * Each fetcher entry pairs a factory with a data class. For example, String data passes an
     * entry registered for CharSequence but skips one registered for Integer. A factory returning
     * null also skips the entry, and the first non-null fetch result is returned.
     */
    suspend fun fetchSource(
        components: ComponentSet,
        request: ImageRequest2,
        data: Any,
        options: RequestOptions,
        scope: RequestScope
    ) : FetchResult? {
        var i = 0
        while (i < components.fetchers.size) {
            val entry = components.fetchers[i]
            // The index is advanced before the checks so that each continue moves on to the next
            // entry.
            i++
            if (!entry.second.isAssignableFrom(data.javaClass))
                continue

            val fetcher = entry.first.create(data, options) ?: continue

            val result = fetcher.fetch()
            try {
                if (result != null)
                    return result
            } catch (e: Throwable) {
                (result as? SuccessResult)?.let { IoUtils.closeQuietly(it.source) }
                throw e
            }
        }

        CronetLog.unsupported(data, "Unable to create a fetcher that supports: ")
        return null
    }

    /**
     * Every failure except cancellation is turned into an error result for the request.
     * CancellationException is rethrown so that coroutine cancellation keeps propagating.
     */
    suspend fun execute(request: ImageOptions): Any? {
        try {
            val options2 = request.imageRequest
            var data = options2.data
            val targetInfo = request.targetInfo
            val predefined = request.scope
            val requestOptions = imageLoader.optionsFor(options2, targetInfo)
            val options = requestOptions.mode

            val transformations = context.components.transformations
            var i = 0
            // Data transformers run in order, each seeing the previous one's output. A transformer
            // is applied only when its registered class matches the current data's class, and a
            // null result leaves the data as it was.
            while (i < transformations.size) {
                val entry = transformations[i]
                val transformer = entry.first
                if (!entry.second.isAssignableFrom(data.javaClass)) {
                    i++
                    continue
                }
                val transformedData = transformer.transform(data, requestOptions)
                if (transformedData != null) {
                    data = transformedData
                }
                i++
            }

            val cacheKey = requestDelegate.newCacheKey(options2, data, requestOptions, predefined)
            // Without a cache key the memory cache is never consulted and the request always goes
            // on to load.
            val cachedValue = if (cacheKey != null) {
                requestDelegate.getCacheValue(options2, cacheKey, targetInfo, options)
            } else {
                null
            }

            // A cache hit returns at once without fetching or decoding anything.
            if (cachedValue != null) {
                return RequestDelegate.createSuccessResult(request, options2, cacheKey, cachedValue)
            } else {
                return CoroutineBuilders.runInContext(
                    options2.fetcherDispatcher,
                    MediaCacheLoadContinuation(this, options2, data, requestOptions, predefined, cacheKey, request, null)
                )
            }
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            }
            return ImageLoader.errorResult(request.imageRequest, e)
        }
    }
}
