package com.my.app.model.payment

import android.text.Spanned

import androidx.core.text.HtmlCompat

import com.google.gson.annotations.SerializedName

/**
 * The description stays private, so callers only get the HTML-rendered form; "method" and "desc"
 * are the JSON keys.
 */
data class PromotionProgramInfo(
    @SerializedName("method")
    var paymentMethod: String? = null,
    @SerializedName("desc")
    private var paymentDescription: String? = null
) {
    // The raw description is HTML; expose it rendered as styled text
    fun getPaymentDescription(): Spanned?
            = paymentDescription?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
}
