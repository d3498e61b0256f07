/*
 * Holds one page of transaction history with items, metadata and paging fields, where
 * SerializedName maps snake_case JSON keys onto the camelCase properties for Gson.
 */
package com.my.app.model.payment

import com.google.gson.annotations.SerializedName
import com.my.app.model.ribbon.details.Metadata

/**
 * Every field is nullable, and the previous- and next-page flags are integers rather than
 * booleans.
 */
data class TransactionHistory(
    @SerializedName("items") val items: List<TransactionHistoryItem>?,
    val metadata: Metadata?,
    @SerializedName("page_index") val pageIndex: Int?,
    @SerializedName("page_size") val pageSize: Int?,
    @SerializedName("page_total") val pageTotal: Int?,
    @SerializedName("has_pre_page") val hasPrePage: Int?,
    @SerializedName("has_next_page") val hasNextPage: Int?
)
