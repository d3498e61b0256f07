package com.my.app.interfaces

import com.my.app.fragment.episode.DetailType

/**
 * Click on an episode, chapter or related item row.
 */
interface IItemOnClick {
    fun <T> onClickItem(data: T, groupId: String?, position: Int, type: DetailType?)
}
