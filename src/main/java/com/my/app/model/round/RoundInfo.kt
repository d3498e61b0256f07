package com.my.app.model.round

import com.google.gson.annotations.SerializedName
import com.my.app.model.artist.ArtistInfo
import com.my.app.model.chapter.ChapterInfo

/**
 * A game show round; startedAt is in epoch seconds.
 */
class RoundInfo {

    @SerializedName("id")
    var roundId: Int? = null

    @SerializedName("started_at")
    var startedAt: Long? = null

    @SerializedName("status_enable")
    var statusEnable: Boolean? = null

    var chapterInfoList: ArrayList<ChapterInfo>? = null

    var artistInfoList: ArrayList<ArtistInfo>? = null

    /**
     * The start time, 0 when unknown.
     */
    val localStartTime: Long
        get() = startedAt ?: 0

    /**
     * The last enabled chapter, or the first one when none is enabled.
     */
    val chapterActive: ChapterInfo?
        get() {
            val list = chapterInfoList
            if (list.isNullOrEmpty()) return null
            return list.lastOrNull { it.statusEnable == true } ?: list[0]
        }
}
