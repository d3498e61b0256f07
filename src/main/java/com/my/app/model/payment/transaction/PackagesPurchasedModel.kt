/*
 * One group of purchased packages; null or empty items drop the group.
 */
package com.my.app.model.payment.transaction

data class PackagesPurchasedModel(
    val items: List<PackageModel>?
)
