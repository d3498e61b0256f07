/*
 * Content details of a Sentry event, kept under the content_extra key of EventProperties params.
 */
package com.my.app.model.sentry

import com.google.gson.annotations.SerializedName

data class SentryAddContentExtra(
    @SerializedName("content_name") val contentName: String? = null,
    @SerializedName("content_type") val contentType: String? = null,
    @SerializedName("ids") val ids: String? = null
)
