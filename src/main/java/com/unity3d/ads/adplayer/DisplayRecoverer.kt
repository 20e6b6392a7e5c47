/*
 * Recovers a fullscreen ad display whose Activity was destroyed from outside by relaunching the
 * display Activity onto a focused host Activity, then waiting for it to report ready. start
 * subscribes to this opportunity's visibility messages to record when the display was first
 * hidden, and that timestamp later limits how long recovery stays possible. handleExternalDestroy
 * lets one caller through an atomic flag and runs attemptDisplayRecovery. That method checks, in
 * order, for WebView-less loading, task removal, background age, a focused host and a matching
 * show Activity before it launches. Each rejection sends a failure diagnostic with a reason
 * string, and stop stops the task-removal detection service.
 */
package com.unity3d.ads.adplayer

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.data.repository.FocusRepository
import com.unity3d.ads.core.data.repository.FocusState
import com.unity3d.ads.core.data.repository.OrientationRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

/**
 * Relaunches the fullscreen ad display after its Activity was destroyed externally, so the
 * opportunity can continue.
 *
 * Diagnostics: `native_show_display_external_destroy`, `native_show_display_recovery_attempt`,
 * `native_show_display_recovery_success`, and `native_show_display_recovery_failure`.
 */
internal class DisplayRecoverer(
    private val opportunityId: String,
    private val adObject: AdObject?,
    private val sessionRepository: SessionRepository,
    private val focusRepository: FocusRepository,
    private val sendDiagnosticEvent: SendDiagnosticEvent,
    private val context: Context,
    private val orientationRepository: OrientationRepository,
    private val showOptions: AndroidShowOptions
) {

    /**
     * Set by the first call to handleExternalDestroy and cleared only after a successful recovery.
     * After a failure, task removal or exception it stays set, so later calls return true at once.
     */
    private val incidentInProgress = AtomicBoolean(false)
    /**
     * Elapsed-realtime milliseconds when the display was first hidden in the current episode. 0
     * means visible or never hidden, and attemptDisplayRecovery then applies no age limit.
     */
    private val displayHiddenAtMs = AtomicLong(0L)

    /** At most one recovery runs; concurrent destroy signals for the same opportunity collapse. */
    suspend fun handleExternalDestroy(isTaskRemoved: Boolean): Boolean {
        // While the flag is set, a call returns true without sending any diagnostic or attempting
        // recovery.
        if (!incidentInProgress.compareAndSet(false, true)) return true
        return try {
            sendDiagnosticEvent("native_show_display_external_destroy", adObject = adObject)
            // Consume the removal signal now, before waiting for the foreground below.
            val taskRemovedSinceDestroy = AdTaskRemovalDetectionService.consumeTaskRemoved()
            // A caller-reported task removal returns false without a recovery attempt, though the
            // service's removal signal has already been consumed above.
            if (isTaskRemoved) {
                false
            } else if (attemptDisplayRecovery(taskRemovedSinceDestroy)) {
                // Clearing the flag only on success lets a later destroy signal start a fresh
                // recovery.
                incidentInProgress.set(false)
                true
            } else {
                false
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            false
        }
    }

    /** Attaches the visibility-timestamp subscription whose lifetime follows [scope]. */
    fun start(scope: CoroutineScope) {
        // Only VisibilityChanged messages for this opportunity update the timestamp, and the
        // subscription ends when the scope is cancelled.
        AndroidFullscreenWebViewAdPlayer.displayMessages
            .filterIsInstance<DisplayMessage.VisibilityChanged>()
            .filter { it.opportunityId == opportunityId }
            .onEach { message ->
                if (message.isVisible) {
                    // Becoming visible ends the episode, so the next hide records a new start
                    // time.
                    displayHiddenAtMs.set(0L)
                } else {
                    // compareAndSet keeps the first hidden timestamp of an episode.
                    displayHiddenAtMs.compareAndSet(0L, SystemClock.elapsedRealtime())
                }
            }
            .launchIn(scope)
    }

    fun stop() {
        AdTaskRemovalDetectionService.stop(context)
    }

    private suspend fun attemptDisplayRecovery(taskRemovedSinceDestroy: Boolean): Boolean {
        sendDiagnosticEvent("native_show_display_recovery_attempt", adObject = adObject)

        // WebView-less loading is not recoverable.
        if (adObject?.webViewLessLoadingRequiredData != null) {
            fail("webview_less_unsupported")
            return false
        }
        if (taskRemovedSinceDestroy) {
            fail("task_removed")
            return false
        }
        // Example: hidden at 100_000 and now 131_000 with the default limit gives an age of 31_000
        // > 30_000, so recovery fails. An age of exactly 30_000 passes because the comparison is
        // strict.
        val hiddenAtMs = displayHiddenAtMs.get()
        if (hiddenAtMs != 0L &&
            SystemClock.elapsedRealtime() - hiddenAtMs > maxBackgroundAgeMs()
        ) {
            fail("background_age_exceeded")
            return false
        }

        // Wait for a focused host Activity, ignoring the plugin display itself.
        val hostActivity = withTimeoutOrNull(RECOVERY_TIMEOUT_MS) {
            focusRepository.focusState
                .mapNotNull { focus ->
                    (focus as? FocusState.Focused)?.activity?.get()
                        ?.takeIf { it !is FullScreenWebViewDisplay }
                }
                .first()
        }
        if (hostActivity == null) {
            fail("foreground_timeout")
            return false
        }
        // If show() was given its own Activity, recover only onto that same Activity.
        if (adObject?.activity?.get().let { showActivity -> showActivity != null && showActivity != hostActivity }) {
            fail("host_mismatch")
            return false
        }

        // Subscribe before launching so the fresh reattach's DisplayReady cannot be missed.
        val displayReady = withTimeoutOrNull(RECOVERY_TIMEOUT_MS) {
            coroutineScope {
                // Completed from onStart, which runs once collection begins. Awaiting it ensures
                // the collector is active before startActivity is called.
                val subscribed = CompletableDeferred<Unit>()
                val ready = async {
                    AndroidFullscreenWebViewAdPlayer.displayMessages
                        .onStart { subscribed.complete(Unit) }
                        .first { it is DisplayMessage.DisplayReady && it.opportunityId == opportunityId }
                }
                subscribed.await()
                // A failed launch cancels the collector and yields null, which is reported as
                // confirm_timeout. This wait has its own 5 s budget, separate from the focus wait.
                launchDisplay(hostActivity).fold(
                    onSuccess = { ready.await() },
                    onFailure = {
                        ready.cancel()
                        null
                    }
                )
            }
        }
        if (displayReady == null) {
            fail("confirm_timeout")
            return false
        }

        sendDiagnosticEvent("native_show_display_recovery_success", adObject = adObject)
        return true
    }

    /**
     * Launches the display Activity with the configured intent flags, falling back to the
     * default flags when a configured override fails.
     */
    private fun launchDisplay(activity: Context): Result<Unit> {
        // A configured value of 0 means no override. In that case the default is NEW_TASK combined
        // with NO_ANIMATION.
        val flags = sessionRepository.nativeConfiguration.overwriteIntentFlagActivity.takeIf { it != 0 }
            ?: (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        val first = runCatching { activity.startActivity(getIntent(activity, flags)) }
        // A failing flag override retries once with the default flags.
        return if (first.isSuccess || flags == (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)) {
            first
        } else {
            runCatching {
                activity.startActivity(
                    getIntent(activity, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
                )
            }
        }
    }

    private fun getIntent(activity: Context, flags: Int): Intent = Intent(activity, FullScreenWebViewDisplay::class.java).apply {
        putExtra("opportunityId", opportunityId)
        showOptions.unityAdsShowOptions?.let {
            // The show options map is passed as a JSON string extra.
            putExtra("showOptions", JSONObject(it).toString())
        }
        addFlags(flags)
        // Passes the orientation of the currently resumed Activity so the display can match it.
        putExtra("orientation", orientationRepository.resumedActivityOrientation.value)
        putExtra(EXTRA_RECOVERY_REATTACH, true)
    }

    private fun maxBackgroundAgeMs(): Long =
        sessionRepository.featureFlags.getRecoverFullscreenDisplayMaxBackgroundAgeMs().takeIf {
            it != 0
        }?.toLong() ?: DEFAULT_MAX_BACKGROUND_AGE_MS

    /**
     * The failure diagnostic carries a single-entry tag map holding the reason.
     */
    private fun fail(reason: String) {
        sendDiagnosticEvent(
            "native_show_display_recovery_failure",
            null,
            Collections.singletonMap("reason", reason),
            adObject = adObject
        )
    }

    companion object {
        /**
         * How long after hiding a fullscreen WebView episode remains recoverable.
         * A non-zero feature-flag value overrides this.
         */
        const val DEFAULT_MAX_BACKGROUND_AGE_MS = 30_000L

        /** Marks a [FullScreenWebViewDisplay] launch as a recovery reattach. */
        const val EXTRA_RECOVERY_REATTACH = "isRecoveryReattach"

        /**
         * Applied separately to the focus wait and to the ready wait, so a recovery attempt can
         * take about 10 s in total.
         */
        private const val RECOVERY_TIMEOUT_MS = 5_000L
    }
}
