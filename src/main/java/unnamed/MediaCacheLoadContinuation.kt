/*
 * Runs one of three coroutine bodies, chosen by variant. Variant 0 unwraps three ValueRef holders
 * and forwards everything to ImageLoaderEngine.fetchSource. Variant 1 executes an image request,
 * may write the bitmap into the strong memory cache, and wraps the outcome in a SuccessResult.
 * Variant 2 serializes work per url behind a Mutex. It returns a pending or finished download if
 * one exists, and otherwise marks the url pending, launches a StreamDownloadTask and returns the
 * new download's value. The untyped slots change meaning by variant. In variant 0, options,
 * imageKey and imageOptions hold ValueRefs. In variant 2, engine, options, imageKey and
 * imageOptions store the mutex, repository, url and tag across the lock's suspension.
 */
package unnamed

import android.graphics.drawable.BitmapDrawable
import com.moloco.sdk.internal.MolocoLogger
import java.io.File
import kotlinx.coroutines.sync.Mutex

/**
 * Coroutine body shared by three suspend lambdas. [variant] selects the body that runs;
 * the slot fields hold the captured values of that body and, for variant 2, its saved state.
 */
class MediaCacheLoadContinuation : CoroutineLambda, TwoArgFunction {
    /**
     * 0 before the body starts and 1 after its single suspending call. Any other value fails on
     * resume.
     */
    @JvmField var label: Int = 0
    @JvmField val variant: Int
    /**
     * Holds an ImageRequest in variants 0 and 1 and the url String in variant 2.
     */
    @JvmField val request: Any?
    @JvmField val data: Any?
    @JvmField val scope: Any?
    @JvmField var engine: Any? = null
    @JvmField var options: Any? = null
    @JvmField var imageKey: Any? = null
    @JvmField var imageOptions: Any? = null

    /**
     * Variant 1 stores each argument in the slot whose name and type match.
     */
    constructor(
        engine: ImageLoaderEngine,
        request: ImageRequest,
        data: Any?,
        options: RequestOptions?,
        scope: RequestScope?,
        imageKey: ImageKey?,
        imageOptions: ImageOptions?,
        completion: CoroutineContinuation?,
    ) : super(2, completion) {
        variant = 1
        this.engine = engine
        this.request = request
        this.data = data
        this.options = options
        this.scope = scope
        this.imageKey = imageKey
        this.imageOptions = imageOptions
    }

    /**
     * Variant 0 keeps the three ValueRefs themselves, not their elements, in the options, imageKey
     * and imageOptions slots.
     */
    constructor(
        engine: ImageLoaderEngine,
        sourceRef: ValueRef,
        componentsRef: ValueRef,
        request: ImageRequest,
        data: Any?,
        optionsRef: ValueRef,
        scope: RequestScope?,
        completion: CoroutineContinuation?,
    ) : super(2, completion) {
        variant = 0
        this.engine = engine
        this.options = sourceRef
        this.imageKey = componentsRef
        this.request = request
        this.data = data
        this.imageOptions = optionsRef
        this.scope = scope
    }

    /**
     * Variant 2 sets only request, data and scope. The other slots stay null until the body saves
     * its state.
     */
    constructor(
        url: String,
        repository: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.i,
        requestTag: String,
        completion: CoroutineContinuation?,
    ) : super(2, completion) {
        variant = 2
        this.request = url
        this.data = repository
        this.scope = requestTag
    }

    /**
     * Rebuilds an instance of the same variant from the slots. Variant 2 copies only its three
     * constructor values, so any saved mutex or url state is not carried over.
     */
    public override fun create(value: Any?, completion: CoroutineContinuation): CoroutineContinuation {
        return when (variant) {
            0 -> MediaCacheLoadContinuation(
                engine as ImageLoaderEngine,
                options as ValueRef,
                imageKey as ValueRef,
                request as ImageRequest,
                data,
                imageOptions as ValueRef,
                scope as RequestScope?,
                completion,
            )
            1 -> MediaCacheLoadContinuation(
                engine as ImageLoaderEngine,
                request as ImageRequest,
                data,
                options as RequestOptions?,
                scope as RequestScope?,
                imageKey as ImageKey?,
                imageOptions as ImageOptions?,
                completion,
            )
            else -> MediaCacheLoadContinuation(
                request as String,
                data as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.i,
                scope as String,
                completion,
            )
        }
    }

    /**
     * Every variant creates a fresh instance and starts it with Unit, leaving the receiver
     * unchanged.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = UnitValue.INSTANCE
        val completion = p2 as CoroutineContinuation
        return when (variant) {
            0 -> (create(p1, completion) as MediaCacheLoadContinuation).invokeSuspend(unit)
            1 -> (create(p1, completion) as MediaCacheLoadContinuation).invokeSuspend(unit)
            else -> (create(p1, completion) as MediaCacheLoadContinuation).invokeSuspend(unit)
        }
    }

    public override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        when (variant) {
            0 -> {
                val label = this.label
                if (label != 0) {
                    if (label == 1) {
                        ResultChecks.throwOnFailure(result)
                        // A resumed fetch returns whatever fetchSource delivered.
                        return result
                    }
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                ResultChecks.throwOnFailure(result)
                val engine = this.engine as ImageLoaderEngine?
                val sourceResult = (options as ValueRef).element as SourceResult?
                val componentRegistry = (imageKey as ValueRef).element as ComponentRegistry?
                val imageRequest = request as ImageRequest?
                val requestOptions = (imageOptions as ValueRef).element as RequestOptions?
                val requestScope = scope as RequestScope?
                this.label = 1
                // The label becomes 1 before the call, and the call's value, including a
                // suspension marker, is returned directly.
                return ImageLoaderEngine.fetchSource(
                    engine,
                    sourceResult,
                    componentRegistry,
                    imageRequest,
                    data,
                    requestOptions,
                    requestScope,
                    this,
                )
            }
            1 -> {
                val engine = this.engine as ImageLoaderEngine
                // The key is read before the label check, because the cache step below needs it on
                // both the direct path and the resumed path.
                val baseKey = this.imageKey as ImageKey?
                val label = this.label
                val executed: Any?
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                    executed = result
                } else {
                    ResultChecks.throwOnFailure(result)
                    val imageRequest = request as ImageRequest?
                    val requestOptions = options as RequestOptions?
                    val requestScope = scope as RequestScope?
                    this.label = 1
                    executed = ImageLoaderEngine.executeImageRequest(
                        engine,
                        imageRequest,
                        data,
                        requestOptions,
                        requestScope,
                        this,
                    )
                    if (executed === suspended) {
                        return suspended
                    }
                }
                val executeResult = executed as ExecuteResult
                val holder = engine.requestDelegate
                var cached = false
                // The cache write is attempted only when the request's memory cache policy allows
                // writes.
                if (CachePolicyUtils.isWriteEnabled((request as ImageRequest).memoryCachePolicy)) {
                    val memoryCache = (holder.loader as MediaCacheOwner).memoryCache.value as BitmapMemoryCache?
                    if (memoryCache != null && baseKey != null) {
                        // Only a BitmapDrawable with a non-null bitmap is cached. Other drawables
                        // leave cached false.
                        val bitmap = (executeResult.drawable as? BitmapDrawable)?.bitmap
                        if (bitmap != null) {
                            // The extras always record the sampled flag and add the disk cache key
                            // only when one exists. For example, a sampled result with no disk key
                            // yields a single entry.
                            val extras = LinkedHashMap<String, Any>()
                            extras["coil#is_sampled"] = executeResult.isSampled
                            val diskCacheKey = executeResult.diskCacheKey
                            if (diskCacheKey != null) {
                                extras["coil#disk_cache_key"] = diskCacheKey
                            }
                            // The entry's key is rebuilt from the base key with an immutable copy
                            // of its extras.
                            memoryCache.strongCache.set(
                                ImageKey(baseKey.key, CollectionUtils.toImmutableMap(baseKey.extras)),
                                bitmap,
                                CollectionUtils.toImmutableMap(extras),
                            )
                            cached = true
                        }
                    }
                }
                // The placeholder flag is false when imageOptions is null.
                val imageOptions = this.imageOptions as ImageOptions?
                return SuccessResult(
                    executeResult.drawable,
                    request as ImageRequest,
                    executeResult.dataSource,
                    if (cached) baseKey else null,
                    executeResult.diskCacheKey,
                    executeResult.isSampled,
                    imageOptions != null && imageOptions.isPlaceholderCached,
                )
            }
            else -> {
                var repository = data as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.i
                var url = request as String
                val label = this.label
                val mutex: Mutex
                val requestTag: String
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // On resume, the mutex, repository, url and tag come back from the slots that
                    // were filled before locking.
                    requestTag = imageOptions as String
                    url = imageKey as String
                    repository = options as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.i
                    mutex = engine as Mutex
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    MolocoLogger.info("MediaCacheRepository", StringUtils.concat("Streaming media for: ", url))
                    // An empty url returns immediately, without logging further, taking a lock or
                    // touching the maps.
                    if (url.length == 0) {
                        return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.d(
                            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.f.k
                        )
                    }
                    // One lock per url, shared between concurrent callers.
                    val locks = repository.e
                    // If another caller stores a mutex first, putIfAbsent returns that one, so
                    // every caller for the url ends up holding the same lock.
                    var lock: Any? = locks.get(url)
                    if (lock == null) {
                        lock = Mutexes.newMutex()
                        val existing = locks.putIfAbsent(url, lock)
                        if (existing != null) {
                            lock = existing
                        }
                    }
                    mutex = lock as Mutex
                    requestTag = scope as String
                    // These fields are saved before lock, because a suspension resumes at label 1
                    // and reads them back from here.
                    this.engine = mutex
                    this.options = repository
                    this.imageKey = url
                    this.imageOptions = requestTag
                    this.label = 1
                    if ((mutex as MutexLock).lock(this) === suspended) {
                        return suspended
                    }
                }
                // The finally block unlocks the mutex on every exit after it is held, including
                // the early returns and any throw.
                try {
                    val status = repository.b()
                    val pendingUrls = repository.f_2
                    val downloads = repository.g_2
                    // Only these two status types are handled. Any other type throws
                    // NoWhenBranchMatchedException, and the finally block still unlocks.
                    if (status is com.moloco.sdk.internal.r0) {
                        return status.a
                    }
                    if (status !is com.moloco.sdk.internal.s0) {
                        throw NoWhenBranchMatchedException()
                    }
                    // The value held by the status is used as the parent directory, and the file
                    // name is derived from the url.
                    val file = File(status.a as File, com.facebook.appevents.i.j(url))
                    MolocoLogger.info(
                        "MediaCacheRepository",
                        "Going to download the media file to location: " + file.absolutePath
                    )
                    val existingDownload =
                        downloads.get(url) as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.b?
                    val isDownloading = pendingUrls.contains(url)
                    val inProgress = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.h.a
                    // When the url is already pending, no new download starts. The stored
                    // download's value is returned, or a new in-progress value built from the file
                    // if none is stored.
                    if (isDownloading) {
                        MolocoLogger.info(
                            "MediaCacheRepository",
                            "Media file is already being downloaded, so returning in progress status for url: " + url
                        )
                        return if (existingDownload != null) {
                            existingDownload.a
                        } else {
                            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.e(file, inProgress)
                        }
                    }
                    // When this check on the file passes, the file is returned without marking the
                    // url pending.
                    if (com.moloco.sdk.internal.error.crash.data.network.b.j(file)) {
                        return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.c(file)
                    }
                    MolocoLogger.info("MediaCacheRepository", "Media file needs to be downloaded: " + url)
                    // The url is marked pending while the lock is still held, so later callers for
                    // the same url take the pending branch above.
                    pendingUrls.add(url)
                    var download: Any? = downloads.get(url)
                    if (download == null) {
                        download = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.b(
                            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.e(file, inProgress)
                        )
                        // The same putIfAbsent pattern keeps a single download object per url even
                        // if one was stored concurrently.
                        val existing = downloads.putIfAbsent(url, download)
                        if (existing != null) {
                            download = existing
                        }
                    }
                    val job = download as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.b
                    // The download task is launched in the repository's scope and is not awaited,
                    // so the lock is released right after this launch.
                    CoroutineBuilders.launch(
                        repository.d,
                        null,
                        StreamDownloadTask(repository, url, file, requestTag, job, null, 2),
                        3
                    )
                    // Returns the download's current value at once, before the launched task has
                    // done any work that this call waits for.
                    return job.a
                } finally {
                    (mutex as MutexLock).unlock(null)
                }
            }
        }
    }
}
