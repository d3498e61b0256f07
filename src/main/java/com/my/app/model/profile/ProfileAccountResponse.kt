/*
 * Wraps nullable profile details and finds the one matching the saved profile.
 */
package com.my.app.model.profile

import android.content.Context
import com.my.app.commons.PreferencesUtils
import java.io.Serializable

data class ProfileAccountResponse(
        val items: List<ProfileDetailAccountResponse>?
) : Serializable {
    /**
     * Returns null with no saved id, null items or no match; duplicate ids yield the first.
     */
    fun getProfileDefault(context: Context): ProfileDetailAccountResponse? {
        val id = PreferencesUtils.getUserProfile(context)?.id ?: return null
        return items?.find { it.id == id }
    }
}
