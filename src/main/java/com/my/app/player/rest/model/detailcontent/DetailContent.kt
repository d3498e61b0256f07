package com.my.app.player.rest.model.detailcontent

import com.my.app.model.detailvod.CommonContentDetail
import com.my.app.model.tVod.TVodShortInfo

/**
 * A content's detail as the detail API returns it.
 */
class DetailContent : CommonContentDetail() {

    /** Set by the caller when the detail is also wanted as the episode detail. */
    var needDetailsEpisode: Boolean = false

    /**
     * The short info shown in the TVOD dialogs, with the first bizInfo entry if any.
     */
    fun generateTVodShortInfo(): TVodShortInfo {
        val info = TVodShortInfo(id, title, getItemType(), images?.poster_v4)
        bizInfo?.firstOrNull()?.let { info.bizInfo = it }
        return info
    }
}
