package com.solvivo.paymentlinks.models

import unnamed.SdkError

/**
 * Represents an internal SDK error with associated type, message, and cause.
 */
internal data class InternalSdkError @JvmOverloads constructor(
    val type: SdkError,
    val message: String? = "",
    val cause: Throwable? = null,
) {
    /**
     * Derived from type on every read, so it always matches type.
     */
    val code: Int
        get() = type.code
}
