// Stand-in for the Moloco ad SDK (not served): its crash-report uploader. It POSTs the body to the
// report's url and sorts the answer: 2xx accepted; 429 retry after the Retry-After seconds; 5xx or
// no answer retryable; any other status discarded.
package com.moloco.sdk.internal.error.crash.data.network

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

sealed interface SendResult

object SendAccepted : SendResult

data class SendRetryAfter(val retryAfterMs: Long?) : SendResult

object SendRetryable : SendResult

object SendDiscard : SendResult

class CrashReportNetworkClient {
    fun send(url: String, body: ByteArray): SendResult {
        val connection = try {
            URL(url).openConnection() as HttpURLConnection
        } catch (e: IOException) {
            return SendRetryable
        }
        return try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/octet-stream")
            connection.outputStream.use { it.write(body) }
            val code = connection.responseCode
            when {
                code in 200..299 -> SendAccepted
                code == 429 -> SendRetryAfter(connection.getHeaderField("Retry-After")?.toLongOrNull()?.times(1000))
                code >= 500 -> SendRetryable
                else -> SendDiscard
            }
        } catch (e: IOException) {
            SendRetryable
        } finally {
            connection.disconnect()
        }
    }
}
