/*
 * Grabs a frame from the overlay's source at the position its renderer reports. The frame is shown
 * only if the overlay's dispatcher value is still true when extraction ends.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze

import android.view.View
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.publisher.StateCollector
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

internal class FreezeFrameLoader(private val overlay: FreezeFrameView) {
    suspend fun loadFrame() {
        val frame = withContext(overlay.frameBuffer.b as CoroutineContext) {
            FreezeFrameExtractor(
                videoUrl = overlay.placementId,
                positionMs = overlay.renderer.invoke()
            ).extract()
        }
        // Cleared whether or not a frame came back.
        overlay.frameCaptured = false
        when {
            frame == null -> MolocoLogger.info(
                "FreezeFrameOverlay",
                "[freeze] no frame extracted \u2014 overlay stays hidden"
            )

            // Only show the frame while the overlay is still requested
            overlay.dispatcher.value -> {
                // Keeps the bitmap on the overlay as well as displaying it.
                overlay.capturedFrame = frame
                overlay.setImageBitmap(frame)
                overlay.setVisibility(View.VISIBLE)
            }
        }
    }

    suspend fun observeVisibility() {
        // Suspends while dispatcher is collected, passing each value to a StateCollector built on
        // this overlay.
        overlay.dispatcher.collect(StateCollector(overlay, 5))
    }
}
