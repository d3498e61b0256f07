/*
 * Describes a payment status with its transaction reference and the details of the purchased
 * package.
 */
package com.my.app.model.payment

/**
 * Amount, duration and error code all arrive as strings, and nothing here parses them.
 */
data class AsiaPayStatus(val status: String,
                         val message:String,
                            val txn_ref:String,
                            val amount:String,
                            val package_id:String,
                         val package_group_id:String,
                         val package_name:String,
                         val package_duration:String,
val error_code:String)
