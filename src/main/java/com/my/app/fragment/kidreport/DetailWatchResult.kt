package com.my.app.fragment.kidreport

import com.google.gson.annotations.SerializedName

/**
 * total counts every watched item of the profile; dataList holds only the requested page.
 */
data class DetailWatchResult(
    val total: Int?,
    @SerializedName("data")
    val dataList: List<DataDetailWatch>?
)
