package com.my.app.database

import androidx.room.Dao
import androidx.room.Query

@Dao
interface ProfileSubtitleSizeDao {
    /**
     * Removes the rows of every profile not in profileIds; an empty list removes all rows.
     */
    @Query("DELETE FROM ProfileSubSizeTable WHERE profileId NOT IN (:profileIds)")
    fun deleteProfilesNotIn(profileIds: List<String>)

    /**
     * Removes the rows stored under any other account, including rows with no account.
     */
    @Query("DELETE FROM ProfileSubSizeTable WHERE accountId IS NOT :accountId")
    fun deleteOtherAccounts(accountId: String)
}
