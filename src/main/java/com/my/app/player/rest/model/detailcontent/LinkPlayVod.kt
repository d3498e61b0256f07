package com.my.app.player.rest.model.detailcontent

import com.google.gson.annotations.SerializedName
import com.my.app.model.detailvod.CommonContentDetail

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
    val audios: List<Audio>? = null
) : CommonContentDetail() {

    val progress_2: Int?
        get() = progress
}
