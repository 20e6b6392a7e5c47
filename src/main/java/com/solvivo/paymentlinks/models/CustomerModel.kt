/*
 * Serializable customer record with a mutable id and email, both required strings.
 */
package com.solvivo.paymentlinks.models

import kotlinx.serialization.Serializable

@Serializable
data class CustomerModel(
    var id: String,
    var email: String
)
