/*
 * Decodes one bitmap from a video at a millisecond offset, and returns null instead of throwing
 * when reading fails. Each call creates its own retriever and releases it on every path.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build
import com.moloco.sdk.internal.MolocoLogger

/**
 * Extracts a single frame from a video URL at a specific position.
 * Uses [MediaMetadataRetriever] to read the frame.
 */
internal class FreezeFrameExtractor(
    private val videoUrl: String,
    private val positionMs: Long
) {
    fun extract(): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(videoUrl)
            // The retriever takes times in microseconds, so 1500 ms becomes 1,500,000 µs.
            val timeUs = positionMs * 1000L
            retriever.getFrameAtTime(
                timeUs,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    MediaMetadataRetriever.OPTION_CLOSEST
                } else {
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                }
            )
        } catch (e: Exception) {
            MolocoLogger.warn("VideoFrameExtractor", "Failed to extract freeze frame at ${positionMs}ms", e)
            null
        } finally {
            // Errors from release are swallowed, so they cannot replace the bitmap or null already
            // being returned.
            runCatching { retriever.release() }
        }
    }
}
