/*
 * Bundles unrelated helpers. One group decodes Global Privacy Platform (GPP) consent strings: a
 * Fibonacci-coded header lists section ids, and each id picks the section class that decodes the
 * matching "~"-separated part. Another group wraps coroutine jobs, continuations and dispatchers,
 * keeping thread context and an event-loop use count balanced around each resume. The rest sniff
 * MP4 files for a compatible brand, forward messages to Unity through reflection, map HTTP connect
 * timeouts to a Ktor exception, copy channel bytes to a file and convert text through charsets.
 */
package unnamed

import android.util.Log
import com.google.android.exoplayer2.extractor.ExtractorInput
import com.google.android.exoplayer2.util.ParsableByteArray
import com.unity3d.player.UnityPlayer
import com.usercentrics.gpp.core.errors.GppDecodingError
import com.usercentrics.gpp.core.errors.GppFieldError
import io.ktor.client.network.sockets.ConnectTimeoutException
import java.io.IOException
import java.lang.reflect.Method
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.nio.charset.Charset
import java.nio.charset.CharsetDecoder
import java.nio.charset.CharsetEncoder
import kotlinx.coroutines.DispatchException

/**
 * Holds no state of its own apart from the cached unityPlayer class. GPP decoding also reads
 * SharedStatics.gvl, which must be set elsewhere before any TCF section is decoded.
 */
object MiscHelpers {

    /**
     * Splits on "~", so part 0 is the header and parts 1..n are sections in header order. The
     * Base64-decoded header is read as a string of '0'/'1' characters: 6 bits of type, 6 bits of
     * version, 12 bits of entry count, then Fibonacci-coded id entries. Each section's result is
     * stored under its own sectionId().
     */
    @Throws(GppDecodingError::class, GppFieldError::class)
    fun decodeGppString(gppString: String): DecodedGpp {
        if (gppString.isBlank()) throw GppDecodingError("Cannot decode empty GPP string", null)

        val sections = gppString.split("~")
        if (sections.isEmpty()) throw GppDecodingError("Invalid GPP string format", null)

        val headerString = sections[0]

        val decodedHeaderStr = try {
            Base64Codec.fromBase64UrlSafe(headerString)
        } catch (e: Exception) {
            throw GppDecodingError("Failed to decode Base64 URL string: ${e.message}", e)
        }

        // substring throws StringIndexOutOfBoundsException, not GppDecodingError, if the decoded
        // header is shorter than the fields read here.
        val headerType = SharedHelpers.parseBits(decodedHeaderStr.substring(0, 6))
        if (headerType != 3) throw GppDecodingError("Invalid header type: expected 3, got $headerType", null)

        val version = SharedHelpers.parseBits(decodedHeaderStr.substring(6, 12))
        if (version != 1) throw GppDecodingError("Unsupported GPP version: $version", null)

        var offset = 12

        val sectionCountBits = decodedHeaderStr.substring(offset, offset + 12)
        offset += 12

        val sectionCount = try {
            FixedIntegerEncoder.decode(12, sectionCountBits)
        } catch (e: Exception) {
            throw GppDecodingError("Failed to decode bit string to integer: ${e.message}", e)
        }

        // Ids are delta-coded: each entry adds its Fibonacci value to currentRangeEnd. A range
        // entry then adds a length and emits every id from the start through start+length
        // inclusive. For example, a single entry with diff 2 gives id 2; a following range entry
        // with diff 5 and length 6 gives ids 7 through 13.
        val sectionIds = mutableListOf<Int>()
        var currentRangeEnd = 0
        repeat(sectionCount.toInt()) {
            val isRange = decodedHeaderStr[offset] == '1'
            offset++

            val (diff, newOffset) = readFibonacciRun(offset, decodedHeaderStr)
            offset = newOffset
            currentRangeEnd += diff

            if (isRange) {
                val (rangeLength, rangeOffset) = readFibonacciRun(offset, decodedHeaderStr)
                offset = rangeOffset

                val rangeLast = rangeLength + currentRangeEnd
                for (id in currentRangeEnd..rangeLast) {
                    sectionIds.add(id)
                }

                currentRangeEnd = rangeLast
            } else {
                sectionIds.add(currentRangeEnd)
            }
        }

        // Compares against the expanded id list, not sectionCount, because one range entry can
        // yield several ids.
        val expectedSectionCount = sections.size - 1
        if (expectedSectionCount != sectionIds.size) {
            throw GppDecodingError(
                "Section count mismatch: header declares ${sectionIds.size} sections, " +
                    "but found $expectedSectionCount section strings",
                null
            )
        }

        val decodedGpp = DecodedGpp()
        sectionIds.forEachIndexed { index, sectionId ->
            val sectionString = sections[1 + index]
            val section: GppSection = when (sectionId) {
                2 -> {
                    // A missing GVL raises IllegalStateException through error(), outside the try,
                    // so it is not wrapped in GppDecodingError.
                    val localGVL = SharedStatics.gvl
                        ?: error("GVL must be set before decoding TCF sections. Call GppSectionFactory.setGVL() first.")
                    try {
                        TcfEuV2Section(TcString.decode(sectionString, TcModel(localGVL)))
                    } catch (e: Exception) {
                        throw GppDecodingError("Failed to decode TCF EU v2 section: ${e.message}", e)
                    }
                }
                6 -> {
                    val uspSection = UspV1Section()
                    // This section gets its Base64 decoding done here. The other US sections
                    // receive the raw string and decode it themselves.
                    val decodedSection = try {
                        Base64Codec.fromBase64UrlSafe(sectionString)
                    } catch (e: Exception) {
                        throw GppDecodingError("Failed to decode Base64 URL string: ${e.message}", e)
                    }
                    uspSection.decode(decodedSection)
                    uspSection
                }
                7 -> {
                    UsNatSection().also { it.decode(sectionString) }
                }
                8 -> {
                    UsCaSection().also { it.decode(sectionString) }
                }
                9 -> {
                    UsVaSection().also { it.decode(sectionString) }
                }
                10 -> {
                    UsCoSection().also { it.decode(sectionString) }
                }
                11 -> {
                    UsUtSection().also { it.decode(sectionString) }
                }
                12 -> {
                    UsCtSection().also { it.decode(sectionString) }
                }
                13 -> {
                    UsFlSection().also { it.decode(sectionString) }
                }
                else -> throw GppDecodingError("Unsupported section ID: $sectionId", null)
            }
            decodedGpp.sections.put(section.sectionId(), section)
        }

        return decodedGpp
    }

    // Reads one Fibonacci-coded value; returns the value and the offset after its terminating "11".
    fun readFibonacciRun(offset: Int, bits: String): Pair<Int, Int> {
        // Fibonacci terms are added only as the bit index grows, so fc[i] exists before bit i is
        // weighed. Bit 0 counts 1, bit 1 counts 2, bit 2 counts 3, bit 3 counts 5, and so on. If
        // the string ends without "11", the sum so far and bits.length are returned.
        val fc = mutableListOf(1, 2)
        var value = 0
        var currentIndex = 0
        var currentOffset = offset
        var previousBit = false

        while (currentOffset < bits.length) {
            val bit = bits[currentOffset] == '1'
            currentOffset++
            if (bit && previousBit) break
            previousBit = bit

            while (fc.size <= currentIndex){
                fc.add(fc[fc.lastIndex]+fc[fc.lastIndex-1])
            }
            if (bit) value += fc[currentIndex]
            currentIndex++
        }
        return Pair(value, currentOffset)
    }

    /**
     * Builds the greedy Zeckendorf form, lowest term first, and appends a '1' so the last set bit
     * forms the "11" terminator. For 4, the terms are [1,2,3,5]. Greedy picks 3 then 1, giving
     * bits 1,0,1 and then "1011". readFibonacciRun reads that back as 1+3=4.
     */
    fun fibonacciEncode(value: Int): String {
        require(value > 0) { "Fibonacci encoding requires value > 0, got $value" }
        val fiboSequence = mutableListOf(1, 2)
        while (fiboSequence.last() < value) {
            fiboSequence.add(fiboSequence[fiboSequence.lastIndex] + fiboSequence[fiboSequence.lastIndex - 1])
        }

        val codeBits = BooleanArray(fiboSequence.size)
        var remainingValue = value

        for (i in fiboSequence.size - 1 downTo 0) {
            if (fiboSequence[i] <= remainingValue) {
                codeBits[i] = true
                remainingValue -= fiboSequence[i]
            }
        }

        // Trailing unset bits after the highest term are dropped, so the terminator directly
        // follows the last '1'.
        var highestSetBit = -1
        codeBits.forEachIndexed { idx, bit -> if (bit) highestSetBit = idx}

        return StringBuilder().apply {
            codeBits.forEachIndexed { index, bit ->
                if (index <= highestSetBit) {
                    append(if (bit) '1' else '0')
                }
            }
            append('1')
        }.toString()
    }

    /**
     * Alternates characters, starting with first, which must be as long as second or one character
     * longer. "ace" and "bd" give "abcde". Any other length difference throws.
     */
    fun interleaveStrings(first: String, second: String): String {
        val diffSize = first.length - second.length
        if (diffSize !in 0..1) {
            throw IllegalArgumentException("Invalid input received")
        }

        val totalSize = first.length + second.length
        return buildString(totalSize) {
            for (i in first.indices) {
                append(first[i])
                if (second.length > i) {
                    append(second[i])
                }
            }
        }
    }

    fun createJob() = DefaultJob(null)

    /**
     * CancellableJobImpl gets the internal registration with the handler object. Any other job
     * gets the public API with the handler's onCancelling flag and its invoke method.
     */
    fun invokeOnCompletion(
        job: CancellableJob,
        invokeImmediately: Boolean,
        handler: CancellableBase
    ): Disposable = when (job) {
        is CancellableJobImpl -> job.invokeOnCompletionInternal(invokeImmediately, handler)
        else -> job.invokeOnCompletion(handler.onCancelling, invokeImmediately, handler::invoke)
    }

    @JvmField
    val UNDEFINED = NamedSymbol("UNDEFINED", 6, false)

    @JvmField
    val REUSABLE_CLAIMED = NamedSymbol("REUSABLE_CLAIMED", 6, false)

    /**
     * The deferred is initialised with a null parent job before it is returned.
     */
    fun createCompletableDeferred() =
        CompletableDeferredImpl(true).apply { initParentJob(null) }

    /**
     * Set once on first use and reused on later calls.
     */
    lateinit var unityPlayer: Class<*>

    fun sendUnityMessage(methodName: String, message: String) {
        try {
            // Reading the static currentActivity field forces the UnityPlayer class to be loaded
            // and initialised before its Class object is cached.
            if (!::unityPlayer.isInitialized) {
                UnityPlayer.currentActivity
                unityPlayer = UnityPlayer::class.java
            }
            // The method is looked up by reflection on every call. Because it is invoked with the
            // class as receiver, it is treated as static. Any failure, including a missing Unity
            // runtime, is only logged.
            val method: Method = unityPlayer.getMethod(
                "UnitySendMessage",
                String::class.java,
                String::class.java,
                String::class.java
            )
            method.invoke(unityPlayer, "UnityFacebookSDKPlugin", methodName, message)

        } catch (e: Exception) {
            Log.e("tl0", "Failed to send message to Unity", e)
        }
    }

    /**
     * Returns the last value reached when stepping from start toward end, comparing residues
     * modulo the step. For 1, 10, 3 the residues match, so the result is 10 (1,4,7,10). For 0, 10,
     * 3 the result is 9. For 10, 1, -3 the result is 1 (10,7,4,1).
     */
    fun alignToStep(start: Int, end: Int, step: Int): Int {
        return when {
            step > 0 && start < end -> {
                val remainder = (end % step).let { if (it < 0) it + step else it }
                val startAdjusted = (start % step).let { if (it < 0) it + step else it }
                val difference = (remainder - startAdjusted) % step
                end - (if (difference < 0) difference + step else difference)
            }

            step < 0 && start > end -> {
                val positiveStep = -step
                val startAdjusted = (start % positiveStep).let { if (it < 0) it + positiveStep else it }
                val remainder = (end % positiveStep).let { if (it < 0) it + positiveStep else it }
                val difference = (startAdjusted - remainder) % positiveStep
                (if (difference < 0) difference + positiveStep else difference) + end
            }

            step == 0 -> {
                throw IllegalArgumentException("Step is zero.")
            }

            else -> {
                // The range is empty or a single point (for example start==end, or step>0 with
                // start>end), so end is returned unchanged.
                end
            }
        }
    }

    /**
     * A context without a Job counts as active.
     */
    fun isJobActive(context: CoroutineContext2): Boolean {
        return (context[JobKeys.JOB] as CancellableJob?)?.isActive ?: true
    }

    /**
     * Throws the job's own cancellation exception, so callers see the real cause. Contexts without
     * a Job never throw.
     */
    fun checkCancelled(context: CoroutineContext2) {
        val job = context[JobKeys.JOB] as CancellableJob?
        if (job != null && !job.isActive) {
            throw job.getCancellationException()
        }
    }

    fun requireJob(context: CoroutineContext2): CancellableJob {
        return context[JobKeys.JOB] as CancellableJob?
            ?: throw IllegalStateException("Current context doesn't contain Job in it: $context")
    }

    fun cancelWithMessage(job: CancellableJob, message: String, cause: Throwable?) {
        job.cancel(CoreHelpers.cancellationException(message, cause))
    }

    /**
     * cancel comes first so that join waits for the job to finish cancelling rather than running
     * to normal completion.
     */
    suspend fun cancelAndAwait(job: CancellableJob) {
        job.cancel(null)
        job.join()
    }

    fun firstNonNull(a: Any?, b: Any?): Any {
        return a ?: b ?: throw NullPointerException("Both parameters are null")
    }

    /**
     * Plain continuations resume directly. ContinuationImpl5 resumes through its dispatcher if one
     * is needed. Otherwise it runs in place on the thread's event loop, or is queued there once
     * the loop's use count reaches its threshold.
     */
    fun resumeDispatched(continuation: Continuation2, result: Any?) {
        if (continuation !is ContinuationImpl5) {
            continuation.resumeWith(result)
            return
        }

        val dispatcher = continuation.dispatcher
        val delegate = continuation.delegate
        val failure = ResultUtils.exceptionOrNull(result)
        // Failures are stored as FailedResult so the state kept on the continuation for a later
        // dispatch still carries the exception.
        val resultAsState = when (failure) {
            null -> result
            else -> FailedResult(false, failure)
        }

        // The state and resumeMode are stored before dispatch because the dispatched run reads
        // them instead of the result argument.
        if (isDispatchNeeded(dispatcher, delegate.getContext())) {
            continuation.state = resultAsState
            continuation.resumeMode = 1
            dispatchSafely(dispatcher, delegate.getContext(), continuation)
            return
        }

        val eventLoop = ThreadLocalHolder.currentHolder()
        if (eventLoop.useCount >= 4294967296L) {
            continuation.state = resultAsState
            continuation.resumeMode = 1
            eventLoop.dispatchUnconfined(continuation)
            return
        }

        // This increment is matched by exactly one decrement on every exit: the normal end, or the
        // rethrow of an exception raised by handleFatalException.
        eventLoop.incrementUseCount(true)
        try {
            val job = delegate.getContext()[JobKeys.JOB] as CancellableJob?
            if (job != null && !job.isActive) {
                val cause = job.getCancellationException()
                continuation.resumeWith(ResultFactory.createFailure(cause))
            } else {
                val countOrElement = continuation.countOrElement
                val newContext = delegate.getContext()
                val oldValue = ThreadContextUtils.updateThreadContext(newContext, countOrElement)
                // When updateThreadContext returns a real old value, updateUndispatchedCompletion
                // may take over restoring it. The local restore then runs only if that helper is
                // absent or clearThreadContext() returns true.
                val undispatched = if (oldValue !== ThreadContextUtils.NO_THREAD_ELEMENTS) {
                    UndispatchedHelper.updateUndispatchedCompletion(delegate, newContext, oldValue)
                } else {
                    null
                }
                try {
                    delegate.resumeWith(result)
                } finally {
                    if (undispatched == null || undispatched.clearThreadContext()) {
                        ThreadContextUtils.restoreThreadContext(newContext, oldValue)
                    }
                }
            }
            // Drains the unconfined events queued on this loop, including ones queued during the
            // resume, before the use count drops.
            do {
            } while (eventLoop.processUnconfinedEvent())
        } catch (e: Throwable) {
            try {
                continuation.handleFatalException(e)
            } catch (fatal: Throwable) {
                eventLoop.decrementUseCount(true)
                throw fatal
            }
        }
        eventLoop.decrementUseCount(true)
    }

    /**
     * Any throwable from the dispatcher is rethrown as DispatchException carrying the dispatcher
     * and context.
     */
    fun isDispatchNeeded(dispatcher: CoroutineDispatcher2, context: CoroutineContext2): Boolean {
        return try {
            dispatcher.isDispatchNeeded(context)
        } catch (t: Throwable) {
            throw DispatchException(t, dispatcher, context)
        }
    }

    fun dispatchSafely(dispatcher: CoroutineDispatcher2, context: CoroutineContext2, runnable: Runnable) {
        try {
            dispatcher.dispatch(context, runnable)
        } catch (t: Throwable) {
            throw DispatchException(t, dispatcher, context)
        }
    }

    /**
     * Walks top-level atoms by peeking, without consuming input, within the first 4096 bytes (or
     * the whole input if shorter). Returns true only if an ftyp brand matched and the presence of
     * moof/mvex agrees with fragmented. An unfragmented file with an isom brand and no mvex
     * therefore passes only when fragmented is false.
     */
    @Throws(IOException::class)
    fun sniffMp4Brand(
        input: ExtractorInput,
        fragmented: Boolean,
        acceptHeic: Boolean
    ): Boolean {
        val inputLength = input.length
        val inputLengthKnown = inputLength != -1L
        var bytesToSearch = (if (inputLengthKnown && inputLength <= 4096L) inputLength else 4096L).toInt()
        val scratchParsableByteArray = ParsableByteArray(64)
        var inputPosition = 0

        var header = false
        var foundCompatibleBrand = false
        while (true) {
            if (inputPosition >= bytesToSearch) break
            scratchParsableByteArray.reset(8)

            // With allowEndOfInput set, a clean end of input ends the scan instead of throwing.
            if (!input.peekFully(scratchParsableByteArray.data, 0, 8, true)) break

            var atomSize = scratchParsableByteArray.readUnsignedInt()
            val atomType = scratchParsableByteArray.readInt()

            var headerSize = 8
            when (atomSize) {
                1L -> {
                    // Extended size.
                    headerSize = 16
                    input.peekFully(scratchParsableByteArray.data, 8, 8)
                    scratchParsableByteArray.setLimit(16)
                    atomSize = scratchParsableByteArray.readLong()
                }

                // If the input length is unknown, atomSize stays 0 and the size check below
                // returns false.
                0L -> {
                    // Atom extends until end of file.
                    val endPosition = input.length
                    if (endPosition != -1L) {
                        atomSize = endPosition - input.peekPosition + headerSize
                    }
                }
            }

            // Sizes smaller than their own header are malformed, for example the 0 left above or
            // an extended size under 16.
            if (atomSize < headerSize) return false

            inputPosition += headerSize
            // Only the header was peeked, so continuing scans the children of this atom. The
            // window grows by its size, capped at the input length.
            if (atomType == 1836019574) {
                // 'moov'
                bytesToSearch += atomSize.toInt()
                if (inputLengthKnown && bytesToSearch > inputLength) {
                    bytesToSearch = inputLength.toInt()
                }
                continue
            }
            // 'moof' or 'mvex'
            if (atomType == 1836019558 || atomType == 1836475768) {
                header = true
                break
            }

            // An atom whose end falls at or past the search window stops the scan. Any brand
            // already found still stands.
            if (inputPosition + atomSize - headerSize >= bytesToSearch) break

            val bytesToSkip = (atomSize - headerSize).toInt()
            inputPosition += bytesToSkip
            if (atomType == 1718909296) {
                // 'ftyp'
                if (bytesToSkip < 8) return false

                scratchParsableByteArray.reset(bytesToSkip)
                input.peekFully(scratchParsableByteArray.data, 0, bytesToSkip)

                // The body is read in 4-byte slots: slot 0 is the major brand, slot 1 is skipped,
                // and later slots are compatible brands. The break leaves only the slot loop, so
                // the outer scan continues.
                val brandCount = bytesToSkip / 4
                for (i in 0 until brandCount) {
                    if (i == 1) {
                        // This index refers to the minorVersion, not a brand, so skip it.
                        scratchParsableByteArray.skipBytes(4)
                    } else {
                        val brand = scratchParsableByteArray.readInt()
                        // '3gp' prefix, 'heic' when allowed, or a listed brand
                        if ((brand ushr 8) == 3368816 ||
                            (brand == 1751476579 && acceptHeic) ||
                            brand in mp4CompatibleBrands) {
                            foundCompatibleBrand = true
                            break
                        }
                    }
                }
                if (!foundCompatibleBrand) {
                    return false
                }
            } else if (bytesToSkip != 0) {
                input.advancePeekPosition(bytesToSkip)
            }
        }
        return foundCompatibleBrand && fragmented == header
    }

    /**
     * Each ftyp brand other than the minor version is tested for membership in this list.
     */
    @JvmField
    val mp4CompatibleBrands = intArrayOf(
        1769172845, // isom
        1769172786, // iso2
        1769172787, // iso3
        1769172788, // iso4
        1769172789, // iso5
        1769172790, // iso6
        1769172793, // iso9
        1635148593, // avc1
        1752589105, // hvc1
        1751479857, // hev1
        1635135537, // av01
        1836069937, // mp41
        1836069938, // mp42
        862401121, // 3g2a
        862401122, // 3g2b
        862417462, // 3gr6
        862417718, // 3gs6
        862414134, // 3ge6
        862414646, // 3gg6
        1295275552, // M4V
        1295270176, // M4A
        1714714144, // f4v
        1801741417, // kddi
        1295275600, // M4VP
        1903435808, // qt
        1297305174, // MSNV
        1684175153, // dby1
        1769172332, // isml
        1885955686, // piff
    )

    /**
     * Runs block synchronously. A SocketTimeoutException, or a ConnectException whose message
     * contains "timed out", becomes ConnectTimeoutException. That exception reports the URL and
     * the connect timeout from the request's timeout config, or "unknown". Other throwables are
     * rethrown unchanged after the yield.
     */
    suspend fun invokeWithConnectTimeout(
        connection: HttpURLConnection,
        requestData: RequestData,
        block: (HttpURLConnection) -> Any?
    ): Any? {
        try {
            return block.invoke(connection)
        } catch (cause: Throwable) {
            SharedHelpers.yieldNow()
            val isWrappedTimeout = cause is SocketTimeoutException ||
                (cause is ConnectException && cause.message?.contains("timed out") == true)

            throw if (isWrappedTimeout) {
                val capabilities = requestData.attributes.getOrNull(EngineCapabilityKeys.KEY) as Map<*, *>?
                val connectTimeout = capabilities?.get(TimeoutPlugin.KEY) as TimeoutConfig?
                ConnectTimeoutException(
                    "Connect timeout has expired [url=${requestData.url}, " +
                        "connect_timeout=${connectTimeout?.connectTimeoutMillis ?: "unknown"} ms]", cause
                )
            } else {
                cause
            }
        }
    }

    // Copies at most [limit] bytes from [source] into [channel] and returns the number copied.
    suspend fun copyTo(source: ByteInputChannel, channel: FileChannel, limit: Long): Long {
        // An already-closed source rethrows its close cause or returns 0 without touching the
        // channel.
        require(limit >= 0L) { "Limit shouldn't be negative: $limit" }
        if (source.isClosedForRead) {
            val cause = source.closedCause
            if (cause != null) throw cause
            return 0L
        }

        var copied = 0L
        val copyBlock: (ByteBuffer) -> Unit = { buffer ->
            val remaining = limit - copied
            if (remaining < buffer.remaining()) {
                val oldLimit = buffer.limit()
                buffer.limit(buffer.position() + remaining.toInt())
                // FileChannel.write may write only part of the buffer, so it is repeated until the
                // buffer is drained.
                while (buffer.hasRemaining()) {
                    copied += channel.write(buffer)
                }
                buffer.limit(oldLimit)
            } else {
                while (buffer.hasRemaining()) {
                    copied += channel.write(buffer)
                }
            }
        }

        while (copied < limit && !source.isClosedForRead) {
            if (source.awaitContent(1)) {
                IoExtensions.readTo(source.readBuffer, copyBlock)
            }
        }

        // A close cause is thrown even after a partial copy, so callers lose the count already
        // written.
        val cause = source.closedCause
        if (cause != null) throw cause
        return copied
    }

    fun decodeToString(decoder: CharsetDecoder, input: ByteSource): String {
        // Presizes the builder to the buffered byte count, capped at Int.MAX_VALUE.
        val capacity = minOf(Int.MAX_VALUE.toLong(), input.buffer.size).toInt()
        val builder = StringBuilder(capacity)
        val charset: Charset = decoder.charset()
        // UTF-8 is read through readText. For other charsets all bytes are read (count -1) and
        // converted with the decoder's charset, so the decoder's own state and error settings are
        // not applied.
        if (charset == Charsets.UTF_8) {
            builder.append(CoreHelpers.readText(input))
        } else {
            val bytes = SharedStatics.readByteArray(input, -1)
            builder.append(String(bytes, decoder.charset()))
        }
        return builder.toString()
    }

    /**
     * Encodes the characters from fromIndex to toIndex chunk by chunk, appending each encoded
     * chunk to one new buffer.
     */
    fun encodeToBuffer(encoder: CharsetEncoder, input: CharSequence, fromIndex: Int, toIndex: Int): IoBuffer {
        val buffer = IoBuffer()
        var start = fromIndex
        while (start < toIndex) {
            val bytes = CharsetUtils.encodeChunk(encoder, input, start, toIndex)
            buffer.write(bytes.size, bytes)
            val consumed = bytes.size
            check(consumed >= 0)
            start += consumed
        }
        return buffer
    }
}
