package com.my.app.player.rest.model.detailcontent

import com.google.gson.annotations.SerializedName
import com.my.app.model.detailvod.CommonContentDetail
import com.my.app.model.tVod.PersonalTVodInfo

/**
 * The play link of a VOD content or episode, with the user's state on it. progress is in
 * seconds.
 */
data class LinkPlayVod(
    @SerializedName("group_id")
    val groupId: String? = null,
    @SerializedName("permission")
    val permission: Int? = null,
    @SerializedName("is_vip")
    val isVip: Int? = null,
    @SerializedName("is_watchlater")
    val isWatchlater: Boolean? = null,
    @SerializedName("progress")
    val progress: Int? = null,
    @SerializedName("view_format")
    val viewFormat: String? = null,
    @SerializedName("subtitles")
    val subtitles: List<Subtitle>? = null,
    @SerializedName("audios")
    val audios: List<Audio>? = null,
    @SerializedName("qualities")
    val qualities: List<MovieQuality>? = null
) : CommonContentDetail() {

    val progress_2: Int?
        get() = progress

    val isTVodContent: Boolean
        get() = isTVodContentItem()

    val itemId: String
        @JvmName("itemIdValue") get() = getItemId()

    /**
     * The user's rental of this content, set locally after the billing lookup; setting it also
     * fills tVodInfo and bizInfo.
     */
    @Transient
    var personalTVodInfo: PersonalTVodInfo? = null
        @JvmName("personalTVodInfoUpdate") set(value) {
            field = value
            setPersonalTVodInfo(value)
        }
}
