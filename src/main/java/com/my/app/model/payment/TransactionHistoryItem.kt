/*
 * Holds one transaction history record read by Gson: keys marked with @SerializedName map onto
 * Kotlin names, and the other fields keep their JSON key names. Helper methods classify the record
 * from statusCode and txnType, and reformat UTC timestamp strings for display through
 * GenerateDateUtils.
 */
package com.my.app.model.payment

import com.google.gson.annotations.SerializedName
import com.my.app.utils.GenerateDateUtils

data class TransactionHistoryItem (
    @SerializedName("txn_id")
    val txnRef : String,
    @SerializedName("duration_msg")
    val duration : String?,
    @SerializedName("product_name_msg")
    val name : String?,
    val package_value: Int?,
    val payment_method : String?,
    @SerializedName("payment_service_msg")
    val serviceName : String?,
    @SerializedName("expiry_date")
    val expiryDate : String?,
    @SerializedName("status_msg")
    val statusMessage : String?,
    @SerializedName("status_code")
    val statusCode : Int?,
    @SerializedName("amount_msg")
    val amountMessage : String?,
    val amount: Int?,
    val promotion : Int?,
    @SerializedName("txn_date")
    val createdDate : String?,
    @SerializedName("discount_msg")
    val percentDiscount : String?,
    @SerializedName("price_msg")
    val priceMessage : String?,
    val price: Int?,
    val old_price : Int?,
    @SerializedName("recurring")
    val recurring : Int?,
    @SerializedName("txn_type")
    val txnType : Int?,
    @SerializedName("next_recurring_date")
    val nextRecurringDate : String?
    ) {

    /**
     * Codes 2, 3 and 4 count as unsuccessful, 1 as success and 0 as pending. A null statusCode
     * makes all three checks return false, and so does any other code such as 5.
     */
    fun isUnSuccessTxn() : Boolean = statusCode?.let {
        statusCode == 2 || statusCode == 3 || statusCode == 4
    } ?: false

    fun isSuccessTxn() : Boolean = statusCode?.let {
        statusCode == 1
    } ?: false

    fun isPendingTxn() : Boolean = statusCode?.let {
        statusCode == 0
    } ?: false

    /**
     * stringDate must match the UTC pattern with a literal Z; it is turned into local time, then
     * rendered in the caller's format.
     */
    fun getTimeFormat(stringDate: String?,format: String) = GenerateDateUtils.convertDate(GenerateDateUtils.formatUTCToLocalDate(stringDate,
        "yyyy-MM-dd'T'HH:mm:ss'Z'"),
        format)

    /**
     * Only txnType 1 counts as renting; null gives false.
     */
    fun isRentingTxn() : Boolean = txnType?.let { it == 1 } ?: false
}
