/*
 * Per-session settings keyed by a fixed sessionId; every other field is a var with a default, so
 * the model can be created from the id alone and filled in later.
 */
package com.solvivo.paymentlinks.models

import unnamed.BrowserMode
import unnamed.BrowserModeType

/**
 * Because fields are vars, equals and hashCode change as they are updated.
 */
data class SessionInfoModel(
    val sessionId: String,
    var traceId: String = "",
    var customerId: String = "",
    var engineName: String = "",
    var engineVersion: String? = null,
    var engineSdkVersion: String = "",
    var isCheckoutServiceEnabled: Boolean = true,
    var isDebugEnabled: Boolean = false,
    var isPortraitLockEnabled: Boolean = false,
    var browserMode: BrowserMode? = null,
    var browserModeType: BrowserModeType? = null
)
