package com.my.app.model.tVod

import com.google.gson.annotations.SerializedName
import java.util.Calendar

/**
 * The current offer of a TVOD product.
 */
data class OfferTVodInfo(
    @SerializedName("android_product_id") val androidProductId: String? = null,
    @SerializedName("until") val until: Long? = null
) {
    /**
     * Expired when the offer has ended (until, epoch seconds, has passed) or is for none of the
     * given Google product ids.
     */
    fun isExpiredPreOrder(ggProductIdList: ArrayList<String>): Boolean {
        val now = Calendar.getInstance().timeInMillis / 1000
        if (until != null && until > 0 && now >= until) return true
        return androidProductId != null && ggProductIdList.none { it.equals(androidProductId, true) }
    }
}
