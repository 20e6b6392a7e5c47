/*
 * Helpers for the SDK's networking and coroutine code. They render a slice of an array as text,
 * await a Play services Task from a coroutine, and read a client response body as a byte channel
 * or as decoded text. They also write the bytes of a Long as pairs of table characters, and report
 * an unhandled coroutine exception first to registered handlers and then to the thread's handler.
 * The functions do not depend on each other. The two snapshot properties are the only shared data
 * declared here. runInContext keeps a context's thread state installed only until the block first
 * suspends or finishes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmMultifileClass
@file:JvmName("ApiUtilsKt")

package unnamed

import com.solvivo.paymentlinks.models.ConfigModel
import com.solvivo.paymentlinks.models.InternalSdkError
import com.solvivo.paymentlinks.models.Product
import com.google.android.gms.tasks.Task
import java.nio.charset.Charset
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.typeOf
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException
import kotlinx.coroutines.internal.ExceptionSuccessfullyProcessed
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Top-level, so every caller reads and writes the same value; it is null until something assigns
 * it.
 */
var currentSnapshot: StateSnapshot? = null

val emptySnapshot = StateSnapshot(null, null, null)

internal fun rangeContentToString(
    elements: Array<*>,
    offset: Int,
    length: Int,
    thisCollection: CollectionBuilder<*>,
): String {
    // The capacity is only a starting estimate; for length 4 it is 14, and the builder grows if
    // elements print longer.
    val builder = StringBuilder(length * 3 + 2)
    builder.append("[")
    for (i in 0 until length) {
        if (i > 0) {
            builder.append(", ")
        }
        val element = elements[offset + i]
        // The comparison is by identity, so a collection that holds itself prints a marker instead
        // of being rendered recursively.
        if (element === thisCollection) {
            builder.append("(this Collection)")
        } else {
            builder.append(element)
        }
    }
    return builder.append("]").toString()
}

internal suspend fun <T> Task<T>.awaitTask(): T {
    // Fast path: a finished task is answered without suspending. A stored exception wins over the
    // cancelled flag.
    if (isComplete) {
        val e = exception
        if (e != null) throw e
        if (isCanceled) throw CancellationException("Task $this was cancelled normally.")
        return result
    }

    // Otherwise the coroutine suspends until the completion listener resumes it. cont.cancel()
    // makes the awaiting caller see a CancellationException, just like the fast path.
    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener(ImmediateExecutor) { task ->
            val e = task.exception
            if (e == null) {
                if (task.isCanceled) cont.cancel() else cont.resume(task.result)
            } else {
                cont.resumeWithException(e)
            }
        }
    }
}

internal suspend fun ClientResponse.readByteChannel(): ByteReadChannel {
    // If building the full KType throws, the descriptor is built with the class alone instead of
    // failing the read.
    val kType = try {
        typeOf<ByteReadChannel>()
    } catch (e: Throwable) {
        null
    }
    return call.receiveBody(TypeDescriptor(ByteReadChannel::class, kType)) as ByteReadChannel
}

/**
 * Reads the response body as text, decoding it with the charset of the Content-Type header
 * or with [fallbackCharset] when the header names none.
 */
internal suspend fun ClientResponse.readText(fallbackCharset: Charset): String {
    val contentType = headers["Content-Type"]?.let { MediaType.parse(it) }
    // A Content-Type without a charset parameter, or no header at all, falls back to the given
    // charset.
    val decoder = (contentType?.charset() ?: fallbackCharset).newDecoder()
    val kType = try {
        typeOf<Source>()
    } catch (e: Throwable) {
        null
    }
    val source = call.receiveBody(TypeDescriptor(Source::class, kType)) as Source
    return decoder.decodeText(source)
}

internal fun checkState(value: Boolean) {
    check(value)
}

/**
 * Throws IllegalArgumentException when the character differs. An index outside the string fails on
 * the lookup before the message is built.
 */
internal fun checkHyphenAt(index: Int, uuidString: String) {
    require(uuidString[index] == '-') {
        "Expected '-' (hyphen) at index $index, but was '${uuidString[index]}'"
    }
}

/**
 * Closes this closeable. When [cause] is given, an exception thrown while closing
 * is added to the exceptions suppressed by [cause].
 */
internal fun AutoCloseable?.closeResource(cause: Throwable?): Unit = when {
    this == null -> {
    }

    // Without a cause, an exception from close propagates to the caller unchanged.
    cause == null -> close()
    else -> try {
        close()
    } catch (closeException: Throwable) {
        cause.addSuppressed(closeException)
    }
}

/**
 * Writes the bytes of [value] from [startIndex] until [endIndex], most significant first,
 * as two characters each taken from [DIGITS_99].
 */
internal fun writeLongBytes(
    value: Long,
    bytes: ByteArray,
    offset: Int,
    startIndex: Int,
    endIndex: Int,
) {
    var p = offset

    // The loop walks byte positions from most to least significant. With startIndex 0 and endIndex
    // 8, i runs 7 down to 0 and shifts by 56, 48 … 0 bits. Each step writes two bytes, so 2 ×
    // (endIndex − startIndex) bytes are written from offset.
    for (i in 7 - startIndex downTo 8 - endIndex) {
        val firstDigits = value.ushr(i shl 3).toInt() and 0xff
        val twoDigits = DIGITS_99[firstDigits]
        // The high byte of the table entry goes first, then the low byte.
        bytes[p++] = (twoDigits shr 8).toByte()
        bytes[p++] = twoDigits.toByte()
    }
}

internal fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
    // use additional extension handlers
    for (handler in platformExceptionHandlers) {
        try {
            handler.handleException(context, exception)
        } catch (processed: ExceptionSuccessfullyProcessed) {
            // A handler that signals it has fully processed the exception ends all reporting,
            // including the thread handler below.
            return
        } catch (t: Throwable) {
            // Use thread's handler if custom handler failed to handle exception
            val myException = if (exception === t) exception
            else RuntimeException("Exception while trying to handle coroutine exception", t).also {
                it.addSuppressed(exception)
            }
            val currentThread = Thread.currentThread()
            currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, myException)
        }
    }
    // use thread's handler
    try {
        // Adds the coroutine context as diagnostic data. Any failure here is ignored, so the
        // thread handler is still reached.
        exception.addSuppressed(DiagnosticCoroutineContextException(context))
    } catch (t: Throwable) {
    }
    val currentThread = Thread.currentThread()
    currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, exception)
}

internal fun ByteSegment.indexOfByte(value: Byte, fromIndex: Int, toIndex: Int): Int {
    // An empty segment always fails this check, because fromIndex must be below size.
    require(fromIndex >= 0 && fromIndex < size) { fromIndex.toString() }
    require(toIndex <= size && toIndex >= fromIndex) { toIndex.toString() }

    var index = fromIndex
    while (index < toIndex) {
        // The result is relative to the segment, not to data. With offset 4 and a match at
        // data[6], the call returns 2. It returns -1 when nothing matches before toIndex.
        if (data[offset + index] == value) return index
        index++
    }
    return -1
}

internal fun <E> Array<E?>.clearRange(from: Int, to: Int) {
    // from is inclusive and to is exclusive; when from ≥ to nothing is cleared.
    for (i in from until to) {
        this[i] = null
    }
}

/**
 * Starts [block] with [receiver] in the caller's frame, with the thread context of [context]
 * installed while it runs.
 */
internal suspend fun <R, T> runInContext(
    context: CoroutineContext,
    receiver: R,
    countOrElement: Any?,
    block: suspend (R) -> T,
): T = suspendCoroutineUninterceptedOrReturn { completion ->
    val oldValue = enterThreadContext(context, countOrElement)
    try {
        // If the block suspends, this returns the suspension marker, which the enclosing call
        // passes up. The later result then reaches the caller through the wrapped completion.
        block.startCoroutineUninterceptedOrReturn(receiver, ContextBoundContinuation(completion, context))
    } finally {
        // The finally block restores the previous thread state whether the block finished, threw
        // or suspended.
        exitThreadContext(context, oldValue)
    }
}
