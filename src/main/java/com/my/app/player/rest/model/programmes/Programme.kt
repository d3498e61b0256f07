package com.my.app.player.rest.model.programmes

import com.google.gson.annotations.SerializedName

/**
 * The "programme" object of a channel or livestream; callers read only its title.
 */
class Programme(
    @SerializedName("title")
    private val title: String? = null
) {
    fun getTitle(): String? = title
}
