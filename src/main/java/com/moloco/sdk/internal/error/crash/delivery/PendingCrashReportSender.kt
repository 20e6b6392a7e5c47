/*
 * Sends stored crash reports to each record's saved URL, either one record at a time or as a
 * pending batch. sendReport loads a record and first applies drop rules, deleting the record when
 * it fails them. It then defers when the record's notBefore is still ahead or the device is
 * offline. Otherwise it builds a three-part newline-separated body and maps the network outcome to
 * a delete, a new notBefore or a counted attempt. sendAndNotify hands every result and its
 * correlation id to the callback, and sendAllPending walks pending reports with a pause between
 * sends.
 */
package com.moloco.sdk.internal.error.crash.delivery

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.error.crash.CrashSendConfig
import com.moloco.sdk.internal.error.crash.data.CrashReportDataSource
import com.moloco.sdk.internal.error.crash.data.network.CrashReportNetworkClient
import com.moloco.sdk.internal.error.crash.data.network.SendAccepted
import com.moloco.sdk.internal.error.crash.data.network.SendDiscard
import com.moloco.sdk.internal.error.crash.data.network.SendRetryAfter
import com.moloco.sdk.internal.error.crash.data.network.SendRetryable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.Json
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Delivers stored crash reports, with retry and rate-limit handling.
 */
internal class PendingCrashReportSender(
    private val localStore: CrashReportDataSource,
    private val networkClient: CrashReportNetworkClient,
    private val appVersionProvider: () -> String,
    private val isOnlineProvider: () -> Boolean,
    private val configProvider: () -> CrashSendConfig,
    private val resultCallback: (DeliveryResult, String) -> Unit,
) {
    /**
     * Read once at the start of sendReport, so the expiry check, the notBefore check, sent_at and
     * any Retry-After deadline all use the same instant.
     */
    private val clockProvider: () -> Long = { System.currentTimeMillis() }

    // ── HTTP delivery ────────────────────────────────────────────────────────

    suspend fun sendReport(recordId: Long): DeliveryResult {
        val now = clockProvider()
        // A missing record is reported as dropped without any store change.
        val record = localStore.localSource.getReport(recordId) ?: return DeliveryDropped(reason = "missing")
        val url = record.url
        val config = configProvider()

        // The first matching case wins, so a record with a blank URL that is also expired is
        // dropped as "bad_url". Example for expiry: with now = 1,000,000 and defaultExpiryMs =
        // 600,000, any record created before 400,000 is dropped.
        val skipReason = when {
            url.isBlank() -> "bad_url"
            record.attempts >= config.maxAttempts -> "max_attempts"
            record.createdAt < now - config.defaultExpiryMs -> "expired"
            else -> null
        }
        if (skipReason != null) {
            localStore.delete(record.id)
            return DeliveryDropped(reason = skipReason)
        }
        // Checked after the drop rules, so an expired record is still deleted even while it is
        // rate limited; a record still waiting is left untouched.
        if (record.notBefore > now) {
            return DeliveryRetryable(notBeforeMs = record.notBefore)
        }

        // Skip when offline without consuming an attempt.
        val isOnline = runCatching { isOnlineProvider() }.getOrDefault(true)
        // A throwing online check counts as online, so only a definite false defers. The null
        // notBeforeMs keeps sendAllPending from stopping.
        if (!isOnline) {
            MolocoLogger.info(TAG, "Offline — deferring crash report delivery (no attempt consumed)")
            return DeliveryRetryable(notBeforeMs = null)
        }

        var eventId = record.eventId
        // sent_at is the time of this attempt, not when the crash was stored.
        var sentAt = formatTimestamp(now)
        var envelopeBytes = record.json

        // Patch only tags + extra before sending.
        val currentVersion = appVersionProvider()
        if (currentVersion.isNotEmpty() && currentVersion != record.appVersion) {
            try {
                // Any failure here, such as stored JSON that is not an object, leaves
                // envelopeBytes as stored because it is only reassigned on the last line of the
                // try block.
                val root = Json.parseToJsonElement(envelopeBytes).jsonObject.toMutableMap()
                val tags = root["tags"]?.jsonObject ?: JsonObject(emptyMap())
                // Map plus replaces an existing key of the same name rather than adding a
                // duplicate.
                val updatedTags = tags + ("appVersionMismatch" to JsonPrimitive("true"))
                root["tags"] = JsonObject(updatedTags)
                val updatedExtra = (root["extra"]?.jsonObject ?: JsonObject(emptyMap())) +
                    ("crashFromOlderAppVersion" to JsonPrimitive(record.appVersion))
                root["extra"] = JsonObject(updatedExtra)
                envelopeBytes = JsonObject(root).toString()
            } catch (e: Exception) {
                MolocoLogger.error(TAG, "appVersionMismatch patch failed, sending unpatched report", e)
            }
        }

        // The item length must be the UTF-8 byte count, not the character count: "é" is 1
        // character but 2 bytes.
        val envelopeUtf8 = envelopeBytes.toByteArray(Charsets.UTF_8)
        val header = JsonObject(mapOf(
            "event_id" to JsonPrimitive(eventId),
            "sent_at" to JsonPrimitive(sentAt),
        )).toString()
        val itemHeader = JsonObject(mapOf(
            "type" to JsonPrimitive("event"),
            "length" to JsonPrimitive(envelopeUtf8.size),
        )).toString()
        val headerUtf8 = header.toByteArray(Charsets.UTF_8)
        val itemHeaderUtf8 = itemHeader.toByteArray(Charsets.UTF_8)
        // Layout is envelope header, newline, item header, newline, then the event JSON, with no
        // trailing newline.
        val body = headerUtf8 + byteArrayOf('\n'.code.toByte()) + itemHeaderUtf8 +
            byteArrayOf('\n'.code.toByte()) + envelopeUtf8

        val result = withContext(Dispatchers.IO) { networkClient.send(url, body) }

        return when (result) {
            is SendAccepted -> {
                localStore.delete(record.id)
                DeliverySuccess
            }
            is SendRetryAfter -> {
                // A missing Retry-After falls back to one minute: with now = 10,000 the record
                // waits until 70,000. No attempt is counted for a rate limit.
                val notBeforeMs = now + (result.retryAfterMs ?: 60_000L)
                localStore.localSource.dao.updateNotBefore(notBeforeMs, record.id)
                DeliveryRetryable(notBeforeMs = notBeforeMs)
            }
            is SendRetryable -> {
                // Counting the attempt lets repeated failures reach maxAttempts, after which the
                // next sendReport deletes the record.
                localStore.localSource.dao.recordAttempt(record.id)
                DeliveryRetryable(notBeforeMs = null)
            }
            is SendDiscard -> {
                localStore.delete(record.id)
                DeliveryDropped(reason = "api_error")
            }
        }
    }

    // ── Callback wrapper ─────────────────────────────────────────────────────

    suspend fun sendAndNotify(recordId: Long, correlationId: String): DeliveryResult {
        val result = sendReport(recordId)
        // The callback runs after the store has been updated, and an exception it throws reaches
        // the caller.
        resultCallback(result, correlationId)
        return result
    }

    // ── Batch delivery ───────────────────────────────────────────────────────

    suspend fun sendAllPending(correlationId: String): List<DeliveryResult> {
        val now = clockProvider()
        val results = mutableListOf<DeliveryResult>()
        val reports = localStore.getPendingReports(now)
        for ((index, record) in reports.withIndex()) {
            val result = sendAndNotify(record.id, correlationId)
            results.add(result)
            // Stop the batch on rate-limit.
            if (result is DeliveryRetryable && result.notBeforeMs != null) {
                MolocoLogger.info(
                    TAG,
                    "sendAllPending stopped early — rate limited (notBeforeMs=${result.notBeforeMs})",
                )
                break
            }
            // The 100 ms pause falls only between sends, never after the last report.
            if (index < reports.size - 1) {
                delay(100)
            }
        }
        return results
    }

    // ── Private helpers ──────────────────────────────────────────────────────

    /**
     * UTC `yyyy-MM-dd'T'HH:mm:ss.SSS'Z'` via [SimpleDateFormat].
     */
    private fun formatTimestamp(timeMs: Long): String {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        fmt.timeZone = TimeZone.getTimeZone("UTC")
        return fmt.format(timeMs)
    }

    companion object {
        private const val TAG = "SendPendingCrashReports"
    }
}
