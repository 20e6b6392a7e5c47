/*
 * Wraps the SDK's section-change payload in a serializable class holding only its data string.
 */
package com.usercentrics.sdk.unity.data

import com.usercentrics.sdk.services.gpp.GppSectionChangePayload
import kotlinx.serialization.Serializable

@Serializable
data class UnityGppSectionChangePayload(
    val data: String
) {
    internal constructor(payload: GppSectionChangePayload) : this(payload.data)
}
