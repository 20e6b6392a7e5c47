/*
 * Packs many small two-argument functions into one BinaryFunction whose behavior is chosen by the
 * selector fixed at construction. invoke casts both arguments to the types the selected case
 * expects, so a mismatch throws ClassCastException. The cases cover character lookup, string and
 * coroutine-context folding, thread-bound element counting, lookup and entry, retry delay and
 * retry logging callbacks, serializer lookup, and forwarding to helpers. The cases keep no state
 * of their own; state moves only through the arguments, such as the ThreadState that case 15
 * updates.
 */
package unnamed

import android.content.Intent
import android.content.pm.PackageManager
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.MolocoSamplesKt
import com.moloco.sdk.publisher.NativeAd
import com.moloco.sdk.publisher.RewardedInterstitialAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.m
import com.unity3d.services.core.network.domain.CleanupDirectory
import java.io.File
import kotlin.reflect.KClass

/**
 * Selectors 0 through 22 pick a case, and any other value, negative ones included, falls to the
 * final branch.
 */
class MultiplexFunction(val selector: Int) : BinaryFunction {

    /**
     * The receiver argument is discarded; only the selector is kept.
     */
    constructor(receiver: Any?, selector: Int) : this(selector)

    override fun invoke(p0: Any?, p1: Any?): Any? {
        val unit = UnitValue
        return when(selector) {
            // An index outside the sequence throws from get.
            0 -> (p0 as CharSequence).get(p1 as Int)
            1 -> (p0 as TextHolder).text[p1 as Int]
            2 -> CleanupDirectory.a(p0 as ValuePair, p1 as File)
            3 -> {
                val s = p0 as String
                val element = p1 as ContextElement

                // Folds elements into a comma-separated string: starting from "" with A gives "A",
                // then with B gives "A, B".
                if (s.isEmpty())
                    element.toString()
                else
                    "$s, $element"
            }
            4 -> {
                // Adds element to context with any entry under the same key removed. With context
                // [X, D], where D is the dispatcher, adding E gives Joined(D, Joined(E, X)). With
                // context [D] alone it gives Joined(D, E).
                val context = p0 as CoroutineContext2
                val element = p1 as ContextElement
                var result: CoroutineContext2 = element

                val rest = context.minusKey(element.key)
                // When the only entry shared the element's key, or the context was empty, the
                // result is the element by itself.
                if (rest != EmptyContext) {
                    val key = DispatcherKey.KEY
                    val dispatcher = rest.get(key)
                    if (dispatcher == null) {
                        result = JoinedContext(element, rest)
                    } else {
                        // the dispatcher always ends up outermost
                        val remaining = rest.minusKey(key)
                        if (remaining == EmptyContext) {
                            result = JoinedContext(dispatcher, result)
                        } else {
                            result = JoinedContext(dispatcher, JoinedContext(element, remaining))
                        }
                    }
                }
                result
            }
            5 -> {
                // Returns the Boolean argument unchanged and ignores the second.
                val b = p0 as Boolean
                b
            }
            // Cases 6 and 7 both add the element to the context with plus.
            6 -> (p0 as CoroutineContext2).plus(p1 as ContextElement)
            7 -> (p0 as CoroutineContext2).plus(p1 as ContextElement)
            8 -> {
                // A retry callback that does nothing and returns Unit.
                val state = p0 as RetryState
                val builder = p1 as RequestBuilder
                unit
            }
            9 -> {
                val f = p0 as RetryContext
                val i = p1 as Int
                // exponential backoff capped at one minute
                val multiplied = (1000.0 * Math.pow(2.0, (i - 1).toDouble())).toLong()
                multiplied.coerceAtMost(60000L) + RandomBase.randomSource.nextMillis()
            }
            10 -> {
                // Counts elements by returning the running total plus one, whatever the element
                // is.
                val i = p0 as Int
                val element = p1
                i + 1
            }
            11 -> {
                val kc = p0 as KClass<*>
                val types = p1 as List<*>
                // Resolves serializers for the type arguments, then a built-in serializer for the
                // class, with the lambda supplying the type arguments.
                val result = AbstractSerialDecoder.serializersOf(EmptySerializers, types, true)
                AbstractSerialDecoder.builtinSerializer(kc, result) { types }
            }
            12 -> {
                val kc = p0 as KClass<*>
                val types = p1 as List<*>
                val result = AbstractSerialDecoder.serializersOf(EmptySerializers, types, true)
                // Same as case 11, but a serializer that is found is wrapped as nullable; a
                // missing one stays null.
                AbstractSerialDecoder.builtinSerializer(kc, result) { types }?.let { NullableSerializers.nullable<Any>(it) }
            }
            13 -> {
                // Non-thread-bound elements pass the accumulator through. For a thread-bound one,
                // a non-Int accumulator counts as 1, a count of 0 yields the element itself, and
                // any other count goes up by one.
                val element = p1 as ContextElement
                if (element is ThreadBoundElement<*>) {
                    val count = (p0 as? Int) ?: 1
                    if (count == 0) element else count + 1
                } else {
                    p0
                }
            }
            14 -> {
                // Keeps the first thread-bound element seen: once current is set it is returned
                // for every later element.
                val current = p0 as ThreadBoundElement<*>?
                val element = p1
                if (current != null) {
                    current
                } else if (element is ThreadBoundElement<*>) {
                    element
                } else {
                    null
                }
            }
            15 -> {
                // Each thread-bound element enters the state's context, and the value it returns
                // is stored at the shared index in values, with the element stored at the same
                // index in elements. The index then advances, so both arrays need room for every
                // thread-bound element folded in.
                val state = p0 as ThreadState
                val element = p1 as ContextElement
                if (element is ThreadBoundElement<*>) {
                    val threadElement = element as ThreadBoundElement<Any?>
                    val value = threadElement.enterContext(state.context)
                    val index = state.index
                    state.values[index] = value
                    state.index = index + 1
                    state.elements[index] = threadElement
                }
                state
            }
            16 -> {
                // Cases 16 to 18 cast the ad and its creation error and return whatever the helper
                // returns.
                p0 as RewardedInterstitialAd
                val p1 = (p1 as MolocoAdError.AdCreateError)
                MolocoSamplesKt.k(p0 as RewardedInterstitialAd, p1)
            }
            17 -> {
                p0 as NativeAd
                val p1 = p1 as MolocoAdError.AdCreateError
                MolocoSamplesKt.i(p0 as NativeAd, p1)
            }
            18 -> {
                p0 as InterstitialAd
                p1 as MolocoAdError.AdCreateError
                MolocoSamplesKt.c(p0 as InterstitialAd, p1)
            }
            19 -> {
                // Cases 19 and 21 return the same delay of 100 for every attempt.
                val f = p0 as RetryContext
                val int = p1 as Int
                100L
            }
            20 -> {
                val state = p0 as RetryState
                val builder = p1 as RequestBuilder
                // Cases 20 and 22 log the attempt number and the source URL under each
                // downloader's tag, then return Unit.
                MolocoLogger.info(
                    "ChunkedMediaDownloader",
                    "Retry attempt #" + state.attempt + " for " + state.source.url
                )
                unit
            }
            21 -> {
                val f = p0 as RetryContext
                val int = p1 as Int
                100L
            }
            22 -> {
                val state = p0 as RetryState
                val builder = p1 as RequestBuilder
                MolocoLogger.info(
                    "LegacyMediaDownloader",
                    "Retry attempt #" + state.attempt + " for " + state.source.url
                )
                unit
            }
            else -> {
                // Reached for every selector outside 0 to 22, and returns the helper's result for
                // the package manager and intent.
                val packageManager = p0 as PackageManager
                val intent = p1 as Intent
                m.a(packageManager, intent)
            }
        }
    }
}
