// Stand-in for the Moloco ad SDK (not served): its store of crash reports waiting for delivery, kept
// in memory (the SDK keeps them in its Room database).
package com.moloco.sdk.internal.error.crash.data

/** One stored report: the event JSON, where it goes, and its delivery state. */
data class CrashReportRecord(
    val id: Long,
    val eventId: String,
    val json: String,
    val appVersion: String,
    val url: String,
    val attempts: Int,
    val notBefore: Long,
    val createdAt: Long,
)

/** A report handed to delivery scheduling: its row, event id and the time it may go out. */
data class PendingCrashReport(val rowId: Long, val eventId: String, val timestampMillis: Long)

class CrashReportDataSource(reports: List<CrashReportRecord> = emptyList()) {
    private val records = LinkedHashMap<Long, CrashReportRecord>().apply { reports.forEach { put(it.id, it) } }

    val localSource = LocalSource()

    fun loadPendingReports(claimedAt: Long): List<PendingCrashReport> = synchronized(records) {
        records.values.map { PendingCrashReport(it.id, it.eventId, maxOf(it.notBefore, claimedAt)) }
    }

    fun getPendingReports(now: Long): List<CrashReportRecord> = synchronized(records) {
        records.values.filter { it.notBefore <= now }
    }

    fun delete(id: Long) {
        synchronized(records) { records.remove(id) }
    }

    inner class LocalSource {
        val dao = Dao()

        fun getReport(id: Long): CrashReportRecord? = synchronized(records) { records[id] }
    }

    inner class Dao {
        fun updateNotBefore(notBeforeMs: Long, id: Long) = update(id) { it.copy(notBefore = notBeforeMs) }

        fun recordAttempt(id: Long) = update(id) { it.copy(attempts = it.attempts + 1) }

        private fun update(id: Long, change: (CrashReportRecord) -> CrashReportRecord) {
            synchronized(records) { records[id]?.let { records[id] = change(it) } }
        }
    }
}
