package com.my.app.model.config

/**
 * What the player activity reported on return, kept until the main screen handles it.
 */
data class PlayerActivityConfig(
    var isFromBackground: Boolean? = null,
    var resultCode: Int? = null,
    var isReload: Boolean? = null,
    var hasFavoriteContent: Boolean? = null
)
