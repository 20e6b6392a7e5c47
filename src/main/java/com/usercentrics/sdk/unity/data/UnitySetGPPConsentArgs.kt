/*
 * Holds serialized arguments for setting one GPP field and turns the JSON value back into a plain
 * Kotlin value.
 */
package com.usercentrics.sdk.unity.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.longOrNull

@Serializable
data class UnitySetGPPConsentArgs(
    val sectionName: String,
    val fieldName: String,
    val value: JsonElement
) {
    fun resolveValue(): Any {
        // Arrays and objects are passed on as their JSON text.
        if (value !is JsonPrimitive) {
            return value.toString()
        }
        value.booleanOrNull?.let { return it }
        // Whole numbers within Int range become Int; 5000000000 is out of range and falls through
        // to Double.
        value.longOrNull
            ?.takeIf { it in Int.MIN_VALUE..Int.MAX_VALUE }
            ?.let { return it.toInt() }
        // Decimals such as 1.5 become Double; anything else, JSON null included, returns its raw
        // content text.
        value.content.toDoubleOrNull()?.let { return it }
        return value.content
    }
}
