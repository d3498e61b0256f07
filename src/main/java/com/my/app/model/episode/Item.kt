package com.my.app.model.episode

import com.my.app.model.Images

/**
 * An episode card.
 */
data class Item(
    val title: String? = null,
    val type: Int? = null,
    val episode: Int = 0,
    val current_episode: String? = null,
    val label_subtitle_audio: String? = null,
    val is_premium: Int? = null,
    val is_premium_display: String? = null,
    val is_new: Int? = null,
    val ranking: Int? = null,
    val images: Images? = null
) {
    /** is_premium 1 marks VIP content. */
    val isVipContent: Boolean
        get() = is_premium == 1
}
