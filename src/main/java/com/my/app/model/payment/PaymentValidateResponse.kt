/*
 * Single nullable field, read from the JSON key "result" through Gson.
 */
package com.my.app.model.payment

import com.google.gson.annotations.SerializedName

data class PaymentValidateResponse(
    @SerializedName("result") val result: Result?
)
