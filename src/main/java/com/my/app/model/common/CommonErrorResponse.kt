package com.my.app.model.common

import android.content.Context
import com.google.gson.annotations.SerializedName

/**
 * Error body of the v2 endpoints ({"error_code", "error_message"}). It is also built locally, for
 * example from a Play Billing result, so it is a Throwable that can be emitted as an error.
 */
class CommonErrorResponse(
    @SerializedName("error_code")
    val errorCode: Int? = null,
    @SerializedName("error_message")
    val errorMessage: String? = null
) : Throwable(errorMessage) {

    /**
     * The same value as errorCode, for callers that use the getter form.
     */
    @JvmName("errorCodeValue")
    fun getErrorCode(): Int? = errorCode

    /**
     * Play Billing codes are small numbers (below 100) and carry the store's debug message; server
     * codes give null so the caller keeps its own text.
     */
    fun checkBillingServiceError(context: Context): String? {
        val code = errorCode ?: return null
        return if (code < 100) errorMessage else null
    }
}
