/*
 * Gson model of a response holding a nullable list of subscriptions.
 */
package com.my.app.model.subscription

import com.google.gson.annotations.SerializedName

data class SubscriptionResult(
    @SerializedName("subscriptions") val subscriptions: ArrayList<SubscriptionInfo>? = null
)
