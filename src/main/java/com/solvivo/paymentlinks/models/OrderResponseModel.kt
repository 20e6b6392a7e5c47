/*
 * Turns an order event into a flat, serializable order record whose fields are never null. Missing
 * strings become empty, and a missing date or price becomes zero. Items are converted to products.
 * Both secondary constructors use the caller's purchase id when the event's is null or blank, and
 * an empty string if that is null too.
 */
package com.solvivo.paymentlinks.models

import kotlinx.serialization.Serializable
import unnamed.OrderEvent
import unnamed.toProducts

/**
 * The primary constructor takes every field directly, and kotlinx serialization reads and writes
 * these properties.
 */
@Serializable
data class OrderResponseModel (
    val date: Long,
    val sessionToken: String,
    val offerName: String,
    val offerSku: String,
    val items: List<Product>,
    val price: Int,
    val currency: String,
    val customerId: String,
    val customerCountry: String,
    val paymentMethodName: String,
    val orderId: String,
    val purchaseId: String
) {
    // Blank session token and purchase id in the event fall back to the given values
    constructor(event: OrderEvent, fallbackPurchaseId: String?, fallbackSessionToken: String) : this(
        date = event.date?.toLong() ?: 0L,
        sessionToken = event.sessionToken?.takeIf { it.isNotBlank() } ?: fallbackSessionToken,
        offerName = event.offerName ?: "",
        offerSku = event.offerSku ?: "",
        items = event.items.toProducts(),
        price = event.price?.toInt() ?: 0,
        currency = event.currency ?: "",
        customerId = event.customerId ?: "",
        customerCountry = event.customerCountry ?: "",
        paymentMethodName = event.paymentMethodName ?: "",
        orderId = event.orderId ?: "",
        purchaseId = event.purchaseId.takeIf { !it.isNullOrBlank() } ?: fallbackPurchaseId.orEmpty(),
    )

    /**
     * Keeps the event's session token as it is, even when blank, and uses an empty string only
     * when it is null. For example, a token of " " stays " " here, while the three-argument
     * constructor replaces it with the fallback.
     */
    constructor(event: OrderEvent, fallbackPurchaseId: String? = null) : this(
        date = event.date?.toLong() ?: 0L,
        sessionToken = event.sessionToken ?: "",
        offerName = event.offerName ?: "",
        offerSku = event.offerSku ?: "",
        items = event.items.toProducts(),
        price = event.price?.toInt() ?: 0,
        currency = event.currency ?: "",
        customerId = event.customerId ?: "",
        customerCountry = event.customerCountry ?: "",
        paymentMethodName = event.paymentMethodName ?: "",
        orderId = event.orderId ?: "",
        purchaseId = event.purchaseId.takeIf { !it.isNullOrBlank() } ?: fallbackPurchaseId.orEmpty(),
    )
}
