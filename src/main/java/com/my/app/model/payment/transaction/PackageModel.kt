package com.my.app.model.payment.transaction

import com.google.gson.annotations.SerializedName

/**
 * One purchased package. Dates are display strings.
 */
data class PackageModel(
    val name: String?,
    val description: String?,
    @SerializedName("is_recurring") val isRecurring: Boolean = false,
    @SerializedName("is_user_status_recurring") val isUserStatusRecurring: Boolean = false,
    val next_recurring_date: String?,
    val expired_date: String?
)
