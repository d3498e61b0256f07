/*
 * Describes a purchasable package: its details, accepted payment methods, items, and whether and
 * until when the user has bought it.
 */
package com.my.app.model.payment

data class Packages(
    val id: String,
    val name: String,
    val description: String,
    val image: String,
    val is_public: Int,
    val public_type: Int,
    val payment_methods: List<String>,
    val items: List<PackageItems>,
    val created_date: String,
    val user_is_buy: Boolean,
    val user_expired_date: String,
    val banner: String
)
