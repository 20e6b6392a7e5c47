/*
 * Holds a single string payload as an immutable data class value.
 */
package com.usercentrics.sdk.services.gpp

internal data class GppSectionChangePayload(val data: String)
