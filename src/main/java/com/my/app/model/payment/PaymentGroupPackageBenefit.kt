/*
 * Groups VIP privilege strings, benefits and group packages, each read by Gson from its snake_case
 * JSON key and left null when absent.
 */
package com.my.app.model.payment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PaymentGroupPackageBenefit(
        @SerializedName("vip_privilege")
        val vipPrivilege: List<String>? = null,
        @SerializedName("benefits")
        val benefits: List<BenefitModel>? = null,
        @SerializedName("packages")
        val packages: List<PaymentGroupPackage>?=null


) : Serializable
