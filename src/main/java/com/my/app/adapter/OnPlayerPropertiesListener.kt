package com.my.app.adapter

/**
 * A row of the player properties panel was chosen: a Float speed, or an Audio, Subtitle,
 * SubtitleSize or MovieQuality.
 */
interface OnPlayerPropertiesListener {
    fun onClickItem(position: Int, item: Any)
}
