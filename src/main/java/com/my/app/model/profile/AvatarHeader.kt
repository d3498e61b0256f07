package com.my.app.model.profile

/**
 * One avatar group (a row on the avatar page); pos is its index across all pages.
 */
data class AvatarHeader(
    val id: Long,
    val name: String?,
    val avatarList: List<AvatarItem>
) {
    var pos: Int = 0
}
