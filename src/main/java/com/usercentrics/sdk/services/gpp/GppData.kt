/*
 * Holds a GPP string, its applicable section ids and a field map for each section keyed by name.
 */
package com.usercentrics.sdk.services.gpp

internal data class GppData(
    val gppString: String,
    val applicableSections: List<Int>,
    val sections: Map<String, Map<String, Any?>>
)
