/*
 * Pairs a package_key with screen settings, reusing the PromotionScreenConfig type that
 * ClientConfig also holds.
 */
package com.my.app.model.promotion

import com.google.gson.annotations.SerializedName

data class PromotionConfig(
    @SerializedName("package_key") var packageKey: String? = null,
    @SerializedName("promotion_screen_config") var promotionScreenConfig: PromotionScreenConfig? = null,
)
