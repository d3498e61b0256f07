package com.my.app.database

import android.content.Context
import androidx.room.Room
import com.my.app.model.profile.ProfileDetailAccountResponse

/**
 * Keeps the stored subtitle sizes in step with the profiles and the account on this device.
 */
object ProfileSubtitleSizeUtils {
    private const val DATABASE_NAME = "ProfileSubtitleSizeDatabase"

    @Volatile
    private var database: Pair<Context, ProfileSubtitleSizeDatabase>? = null

    // Built once for the application (a new application, as each host run makes, gets its own).
    // The callers run on the main thread and each call is one small delete, hence
    // allowMainThreadQueries.
    private fun getDatabase(context: Context): ProfileSubtitleSizeDatabase =
        database?.takeIf { it.first === context.applicationContext }?.second ?: synchronized(this) {
            Room.databaseBuilder(
                context.applicationContext,
                ProfileSubtitleSizeDatabase::class.java,
                DATABASE_NAME
            )
                .allowMainThreadQueries()
                .build()
                .also { database = context.applicationContext to it }
        }

    /**
     * Drops the sizes of profiles that are not in the loaded profile list. A null list is not
     * loaded, so nothing is dropped.
     */
    fun checkValidProfileAccount(context: Context?, profiles: List<ProfileDetailAccountResponse>?) {
        if (context == null || profiles == null) return
        getDatabase(context).profileSubtitleDao().deleteProfilesNotIn(profiles.mapNotNull { it.id })
    }

    /**
     * Keeps only the sizes stored under accountId and drops those of any other account.
     */
    fun checkValidProfileAccount(context: Context?, accountId: String) {
        if (context == null) return
        getDatabase(context).profileSubtitleDao().deleteOtherAccounts(accountId)
    }
}
