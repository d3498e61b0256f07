/*
 * Holds one chapter as Gson reads it from JSON, with each annotated field taking its named key.
 * The fields pos and artistInfoList carry no annotation, so Gson, if it fills them, matches their
 * Kotlin names.
 */
package com.my.app.model.chapter

import com.google.gson.annotations.SerializedName
import com.my.app.model.artist.ArtistInfo

class ChapterInfo {

    var pos = 0

    @SerializedName("id")
    var chapterId: Int? = null

    @SerializedName("started_at")
    var startedAt: Long? = null

    @SerializedName("ended_at")
    var endedAt: Long? = null

    @SerializedName("content")
    var chapterContent: String? = null

    @SerializedName("status_enable")
    var statusEnable: Boolean? = null

    @SerializedName("display_type")
    var displayType: Int? = null

    @SerializedName("partner_id")
    var partnerId: String? = null

    @SerializedName("partner_id_type")
    var partnerIdType: Int? = null

    @SerializedName("campaign_id")
    var campaignId: Int? = null

    var artistInfoList: ArrayList<ArtistInfo>? = null

    /**
     * Each round check compares displayType to a single code, so a null or unknown type makes all
     * three checks false.
     */
    fun isVotingRound(): Boolean {
        return displayType == 2
    }

    fun isTopRound(): Boolean {
        return displayType == 3
    }

    fun isOptionRound(): Boolean {
        return displayType == 1
    }

}
