/*
 * Immutable voucher record; start and expiry dates stay unparsed strings, and prices and duration
 * are plain ints.
 */
package com.my.app.model.voucher

data class VoucherCodeModel(
    val id: Int,
    val name: String,
    val price: Int,
    val old_price: Int,
    val duration: Int,
    val expired_date: String,
    val start_date: String,
    val name_group:String,
    val gift:String,
)
