/*
 * Rows are written straight into the ProfileSubtitleSizeDatabase table with raw SQL, and
 * ProfileSubtitleSizeUtils.checkValidProfileAccount is then called with a null list, a list of
 * profiles and an account id. The stored profileIds are read back after each call, and each step
 * sees the rows the step before left.
 */
package com.my.app.database

import android.content.Context
import androidx.room.Room
import com.my.app.model.profile.ProfileDetailAccountResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProfileSubtitleSizeUtilsTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    // The same database file the app builds, opened beside it to store and read rows.
    private val db = Room.databaseBuilder(context, ProfileSubtitleSizeDatabase::class.java, "ProfileSubtitleSizeDatabase")
        .allowMainThreadQueries().build().openHelper.writableDatabase

    /**
     * Every row gets subtitleId 1; only the profile, size and account differ.
     */
    private fun store(profileId: String, size: Int, accountId: String?) = db.execSQL(
        "INSERT INTO ProfileSubSizeTable (profileId, subtitleId, subtitleSize, accountId) VALUES (?, ?, ?, ?)",
        arrayOf<Any?>(profileId, 1, size, accountId)
    )

    /**
     * Sorting by profileId keeps the compared lists stable; the cursor moves once for each
     * element.
     */
    private fun storedProfiles(): List<String> = db.query("SELECT profileId FROM ProfileSubSizeTable ORDER BY profileId").use { c ->
        List(c.count) { c.moveToNext(); c.getString(0) }
    }

    @Test
    fun sizesOfRemovedProfilesAndOtherAccountsAreDropped() {
        store("p1", 20, "acc1")
        store("p2", 24, "acc1")
        store("p3", 28, "acc2")

        // a list that was not loaded drops nothing
        ProfileSubtitleSizeUtils.checkValidProfileAccount(context, null as List<ProfileDetailAccountResponse>?)
        assertEquals(listOf("p1", "p2", "p3"), storedProfiles())

        // p2 is not in the list and is dropped; p3 stays although its account is acc2.
        ProfileSubtitleSizeUtils.checkValidProfileAccount(context, listOf(ProfileDetailAccountResponse(id = "p1"), ProfileDetailAccountResponse(id = "p3")))
        assertEquals(listOf("p1", "p3"), storedProfiles())

        // Only rows of acc1 stay: p3 (acc2) goes, p1 is kept.
        ProfileSubtitleSizeUtils.checkValidProfileAccount(context, "acc1")
        assertEquals(listOf("p1"), storedProfiles())
    }
}
