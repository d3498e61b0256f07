/*
 * Holds one avatar's nullable id, name and url, plus a mutable pos.
 */
package com.my.app.model.profile

data class AvatarItem(
        var pos: Int,
        val id: Int?,
        val name: String?,
        val url: String?
)
