/*
 * Groups two URL strings, one for logs and one for events, with a severity string.
 */
package com.solvivo.paymentlinks.models

data class BootLogModel(
    val logUrl: String,
    val eventsUrl: String,
    val severity: String
)
