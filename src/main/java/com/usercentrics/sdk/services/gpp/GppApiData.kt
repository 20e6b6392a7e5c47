/*
 * Immutable snapshot of GPP API state; its defaults describe a hidden, loaded CMP whose signal is
 * not ready, with no sections and an empty string.
 */
package com.usercentrics.sdk.services.gpp

data class GppApiData(
    val cmpId: Int = CMP_ID,
    val cmpDisplayStatus: CmpDisplayStatus = CmpDisplayStatus.HIDDEN,
    val cmpStatus: CmpStatus = CmpStatus.LOADED,
    val signalStatus: SignalStatus = SignalStatus.NOT_READY,
    val supportedAPIs: Map<Int, String> = SUPPORTED_APIS,
    val applicableSections: List<Int> = emptyList(),
    val gppString: String = "",
    val parsedSections: Map<String, Map<String, Any>> = emptyMap()
) {
    companion object {
        const val CMP_ID = 5
        /**
         * Default for supportedAPIs, mapping an integer id to a short name; every instance that
         * keeps the default shares this one map.
         */
        val SUPPORTED_APIS = mapOf(7 to "usnat", 13 to "usfl")
    }
}
