/*
 * Top-level campaign payload with a name, start and end times kept as raw strings, client
 * configuration and a per-model benefit list, and every field defaults to null.
 */
package com.my.app.model.promotion

import com.google.gson.annotations.SerializedName

data class PromotionConfigResponse(
    @SerializedName("campaign_name") var campaignName: String? = null,
    @SerializedName("time_start_apply") var timeStartApply: String? = null,
    @SerializedName("time_end_apply") var timeEndApply: String? = null,
    @SerializedName("client_config") var clientConfig: ClientConfig? = null,
    @SerializedName("model_benefit") var modelBenefit: List<ModelBenefit>? = null
)
