/*
 * Pairs an optional id with optional benefits that Gson reads from the benefits key.
 */
package com.my.app.model.payment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PaymentGroupPackage(
        val id: String? = null,
        @SerializedName("benefits")
        val benefits: List<BenefitModel>? = null
) : Serializable
