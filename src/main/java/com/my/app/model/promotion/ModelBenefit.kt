/*
 * Ties a model string to its Benefit, and both stay null when missing.
 */
package com.my.app.model.promotion

import com.google.gson.annotations.SerializedName

data class ModelBenefit(
    @SerializedName("model") var model: String? = null,
    @SerializedName("benefit") var benefit: Benefit? = null
)
