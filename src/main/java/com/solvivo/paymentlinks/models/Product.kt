/*
 * Serializable product entry made of name, sku and quantity strings; the secondary constructor
 * copies those three fields from ProductParts.
 */
package com.solvivo.paymentlinks.models

import kotlinx.serialization.Serializable
import unnamed.ProductParts

@Serializable
data class Product(
    val name: String,
    val sku: String,
    val quantity: String,
) {
    constructor(parts: ProductParts) : this(parts.name, parts.sku, parts.quantity)
}
