/*
 * Gson model of an access package read from server JSON. Its dialog type is private and is read
 * only through its getter.
 */
package com.my.app.player.rest.model

import com.google.gson.annotations.SerializedName

/**
 * A package that gives access to a content.
 */
data class Package(
    @SerializedName("text_id")
    val textId: String? = null,
    @SerializedName("package_name")
    val packageName: String? = null,
    @SerializedName("content_payment_info")
    val contentPaymentInfo: String? = null,
    @SerializedName("payment_request_dialog_type")
    private val paymentRequestDialogType: String? = null
) {
    /**
     * Returns payment_request_dialog_type, or null when the JSON omits it.
     */
    fun getPaymentRequestDialogType(): String? = paymentRequestDialogType
}
