package com.my.app.model.trigger

import com.google.gson.annotations.SerializedName

/**
 * Whether the user has paid before; codeInfo 0 means the check succeeded.
 */
data class FirstMonthTrialResponse(
    @SerializedName("code") val codeInfo: Int? = null,
    @SerializedName("result") val firstPayResult: FirstPayResult? = null
) {
    data class FirstPayResult(
        @SerializedName("has_first_pay") val firstPay: Boolean? = null
    ) {
        fun hasFirstPay(): Boolean = firstPay == true
    }
}
