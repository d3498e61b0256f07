package com.my.app.fragment.profile

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.my.app.commons.MessageUtils
import com.my.app.commons.PreferencesUtils
import com.my.app.customview.CustomToast
import com.my.app.model.config.AgeData
import com.my.app.model.config.GenderData
import com.my.app.model.profile.ProfileDetailAccountResponse

/**
 * The checks of the lobby and the profile screens, kept apart so each reads as one rule.
 */
object ProfileValidator {

    /**
     * True when there is no error message. Otherwise the message is shown as an error toast and
     * false is returned, so callers take their error path.
     */
    fun isShowErrorMessage(context: Context?, message: String?): Boolean {
        if (message.isNullOrEmpty()) return true
        context?.let { MessageUtils(it).showMessage(message, CustomToast.ERROR) }
        return false
    }

    /**
     * True in add mode (no profile given), false when an existing profile is edited.
     */
    fun isAddOrEditProfile(profile: ProfileDetailAccountResponse?): Boolean = profile == null

    /**
     * True unless the profile is a kid profile (none counts as not kid): leaving it needs no
     * kid-exit warning.
     */
    fun isProfileKid(profile: ProfileDetailAccountResponse?): Boolean = profile?.isKid != true

    /**
     * The current profile (none counts as non-kid) and the target have the same kid flag.
     */
    fun isTheSameKidProfile(current: ProfileDetailAccountResponse?, isKid: Boolean?): Boolean =
        (current?.isKid == true) == (isKid == true)

    /**
     * Two ids name the same profile; a null id never matches.
     */
    fun isTheSameProfile(firstId: String?, secondId: String?): Boolean =
        firstId != null && firstId == secondId

    /**
     * Whether the selected profile is still among the loaded ones. With no selection there is
     * nothing to drop, so it counts as existing.
     */
    fun isProfileExist(profileId: String?, profiles: List<ProfileDetailAccountResponse>?): Boolean =
        profileId == null || profiles?.any { it.id == profileId } == true

    /**
     * The deleted profile is the one stored as the main account's profile.
     */
    fun isProfileDefaultHasBeenDeleted(context: Context, profileId: String?): Boolean =
        isTheSameProfile(PreferencesUtils.getProfileByMainAccount(context)?.id, profileId)

    fun isPositionLobbyValid(position: Int): Boolean = position != RecyclerView.NO_POSITION && position >= 0

    /**
     * The focused lobby slot was an add slot: the new profile is last, so focus at or past it
     * moves onto it.
     */
    fun isFocusProfileHasBeenCreated(position: Int, size: Int): Boolean = position >= size - 1

    fun isUpdateLobbyWhenEditProfile(value: Boolean?): Boolean = value == true

    fun isUpdateLobbyWhenDeleteProfile(value: Boolean?): Boolean = value == true

    fun isUpdateLobbyWhenCreateProfile(value: Boolean?): Boolean = value == true

    fun isUserNameNotEmpty(userName: String?): Boolean = !userName.isNullOrBlank()

    fun isPinCodeNotEmpty(pinCode: String?): Boolean = !pinCode.isNullOrEmpty()

    /**
     * The PIN row turns the PIN on when none is enabled yet (so the entry page opens) and off
     * otherwise.
     */
    fun isProfileHasPinCode(isHasEnablePinCode: Boolean?): Boolean = isHasEnablePinCode != true

    fun isAgeListNotEmpty(ages: List<AgeData>?): Boolean = !ages.isNullOrEmpty()

    fun isGenderListNotEmpty(genders: List<GenderData>?): Boolean = !genders.isNullOrEmpty()

    /**
     * The screen can close only while its views exist (the binding is not yet released).
     */
    fun isRemoveFragmentValid(avatarFrameLayout: View?, drawerContainer: View?): Boolean =
        avatarFrameLayout != null && drawerContainer != null
}
