package com.my.app.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The subtitle chosen for one profile and its size; one row per profile, tagged with the account
 * (user id, or the anonymous id for a guest) the profile belongs to.
 */
@Entity(tableName = "ProfileSubSizeTable")
data class ProfileSubtitleSize(
    @PrimaryKey val profileId: String,
    val subtitleId: Int?,
    val subtitleSize: Int?,
    val accountId: String?
)
