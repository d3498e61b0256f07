package com.my.app.fragment.episode

/**
 * Which list the episode panel of the detail screen shows.
 */
enum class DetailType {
    EPISODE,
    RELATION,
    SUGGESTION
}
