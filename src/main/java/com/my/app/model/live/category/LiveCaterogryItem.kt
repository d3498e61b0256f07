package com.my.app.model.live.category

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.my.app.model.live.details.Item

/**
 * A live TV ribbon. type 102 is favourite channels, 103 recently watched and 11110 the local
 * "all channels" entry; items are loaded separately.
 */
data class LiveCaterogryItem(
    @SerializedName("items")
    var items: List<Item>? = null,
    @SerializedName("id")
    var id: String = "",
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("type")
    var type: Int? = null
) {
    /** Where the ribbon stands in the category list. */
    var pos: Int = 0

    /**
     * Turns this into the "all channels" entry placed at position. Its id stays empty, which
     * tracking reports as "tat_ca_id".
     */
    fun initTotalCategoryDefault(context: Context?, position: Int) {
        id = ""
        type = TOTAL_CHANNEL_TYPE
        name = "Tất cả"
        pos = position
    }

    companion object {
        const val TOTAL_CHANNEL_TYPE = 11110
    }
}
