package com.my.app.model.common

import com.google.gson.annotations.SerializedName

/**
 * Envelope of the v2 endpoints. A request that failed locally is wrapped with e instead, which
 * Gson never reads or writes.
 */
data class CommonResponse<T>(
    @Transient
    val e: Throwable? = null,
    @SerializedName("error_code")
    val errorCode: Int? = null,
    @SerializedName("error_message")
    val errorMessage: String? = null,
    @SerializedName("data")
    val data: T? = null
) {
    /**
     * data typed as T; it is still null when the body has no data.
     */
    @Suppress("UNCHECKED_CAST")
    val dataInfo: T
        get() = data as T

    /** The server reports success with error code 0. */
    fun isSuccess(): Boolean = e == null && errorCode == 0
}
