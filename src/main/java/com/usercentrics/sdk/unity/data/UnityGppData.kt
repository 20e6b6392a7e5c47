/*
 * Converts the SDK's GppData into a serializable copy whose section field values are JSON
 * elements, so kotlinx.serialization can encode the whole structure.
 */
package com.usercentrics.sdk.unity.data

import com.usercentrics.sdk.services.gpp.GppData
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

@Serializable
data class UnityGppData(
    val gppString: String,
    val applicableSections: List<Int>,
    val sections: Map<String, Map<String, JsonElement>>
) {
    /**
     * Each field value keeps its kind as a JSON primitive; types other than Boolean, Int, Long,
     * Double and String fall back to their toString text.
     */
    internal constructor(data: GppData) : this(
        gppString = data.gppString,
        applicableSections = data.applicableSections,
        sections = data.sections.mapValues { section ->
            section.value.mapValues { field ->
                when (val value = field.value) {
                    // A null field becomes JsonNull, so its key stays in the section.
                    null -> JsonNull
                    is Boolean -> JsonPrimitive(value)
                    is Int -> JsonPrimitive(value)
                    is Long -> JsonPrimitive(value)
                    is Double -> JsonPrimitive(value)
                    is String -> JsonPrimitive(value)
                    else -> JsonPrimitive(value.toString())
                }
            }
        }
    )
}
