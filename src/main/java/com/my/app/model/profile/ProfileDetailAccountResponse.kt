package com.my.app.model.profile

import android.content.Context
import com.my.app.R
import com.my.app.model.config.GenderData
import java.io.Serializable

/**
 * One profile of the account; gender and ageRange are ids of GenderData and AgeData.
 */
data class ProfileDetailAccountResponse(
    val id: String? = null,
    val name: String? = null,
    val avatarUrl: String? = null,
    val gender: Int? = null,
    val ageRange: Int? = null,
    val isKid: Boolean = false,
    val hasPinCode: Boolean = false
) : Serializable {

    fun getGender(genderList: List<GenderData>): GenderData? = genderList.firstOrNull { it.id == gender }

    /**
     * The kid or non-kid label, as profile type for tracking.
     */
    fun getIsKidOrNonKid(context: Context?): String? =
        context?.getString(if (isKid) R.string.kid_label else R.string.men_label)

    companion object {
        /**
         * A stand-in profile that only carries a display name.
         */
        fun getFakeDataProfileDefault(name: String?): ProfileDetailAccountResponse =
            ProfileDetailAccountResponse(name = name)
    }
}
