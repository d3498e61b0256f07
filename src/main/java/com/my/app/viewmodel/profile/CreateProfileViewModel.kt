package com.my.app.viewmodel.profile

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.my.app.model.profile.CreateProfileAccountRequest
import com.my.app.model.profile.ProfileDetailAccountResponse
import com.my.app.model.profile.UpdateProfileAccountRequest
import com.my.app.viewmodel.BaseViewModel

/**
 * The form of the add/edit profile screen: what the user has chosen so far, and the requests built
 * from it. updateField tells the screen after each change whether the form is complete.
 */
class CreateProfileViewModel(app: Application) : BaseViewModel(app) {

    private val _updateField = MutableLiveData<Boolean>()
    val updateField: LiveData<Boolean> get() = _updateField

    private var userName: String? = null
    private var avatarId: Int? = null
    private var gender: Int? = null
    private var ageRange: String? = null
    private var isKid: Boolean? = null

    // The PIN of a new profile, and the new PIN of an edited one.
    private var pinCode: String? = null
    private var newPinCode: String? = null

    // Whether the PIN switch is on; null until the profile or the user sets it.
    private var tempEnablePinCode: Boolean? = null

    // The edited profile had a PIN when the screen opened, and the PIN it was opened with.
    private var hasPinCodeProfile = false
    private var currentPinCodeProfile: String? = null

    /**
     * Edit mode starts from the profile's saved values, so only real changes need an update.
     */
    fun initEditProfile(profile: ProfileDetailAccountResponse) {
        userName = profile.name
        gender = profile.gender
        ageRange = profile.ageRange?.toString()
        isKid = profile.isKid
        hasPinCodeProfile = profile.hasPinCode
        tempEnablePinCode = profile.hasPinCode
        notifyField()
    }

    fun setCurrentPinCodeProfile(pinCode: String?) {
        currentPinCodeProfile = pinCode
    }

    fun getCurrentPinCodeProfile(): String? = currentPinCodeProfile

    fun setUserName(userName: String?) {
        this.userName = userName
        notifyField()
    }

    fun getUserName(): String? = userName

    fun setAvatarId(avatarId: Int) {
        this.avatarId = avatarId
        notifyField()
    }

    fun setGender(gender: Int?) {
        this.gender = gender
        notifyField()
    }

    fun setAge(ageRange: String?) {
        this.ageRange = ageRange
        notifyField()
    }

    fun setAge(ageId: Int?) = setAge(ageId?.toString())

    fun setIsKid(isKid: Boolean?) {
        this.isKid = isKid
        notifyField()
    }

    fun setPinCode(pinCode: String?) {
        this.pinCode = pinCode
    }

    fun getPinCode(): String? = pinCode

    fun setNewPinCode(pinCode: String?) {
        newPinCode = pinCode
    }

    fun setTempEnablePinCode(isEnable: Boolean) {
        tempEnablePinCode = isEnable
    }

    fun isHasEnablePinCode(): Boolean? = tempEnablePinCode

    /**
     * The PIN switch goes off and any PIN typed so far is forgotten.
     */
    fun resetPinCode() {
        pinCode = null
        newPinCode = null
        tempEnablePinCode = false
    }

    /**
     * A name is needed, and a gender unless the profile is a kid one.
     */
    fun isFieldCompleted(): Boolean = !userName.isNullOrBlank() && (isKid == true || gender != null)

    fun getCreateProfile(): CreateProfileAccountRequest {
        val kid = isKid == true
        return CreateProfileAccountRequest(
            name = userName?.trim(),
            gender = if (kid) null else gender,
            isKid = kid,
            avatarId = avatarId,
            pinCode = if (kid || tempEnablePinCode != true) null else pinCode,
            ageRange = ageRange
        )
    }

    /**
     * Something differs from the saved profile: name, gender, age, a chosen avatar, a new PIN, or
     * a PIN turned off.
     */
    fun isNeedToUpdate(profile: ProfileDetailAccountResponse?): Boolean {
        profile ?: return false
        return userName != profile.name ||
                (!profile.isKid && gender != profile.gender) ||
                (!profile.isKid && ageRange != profile.ageRange?.toString()) ||
                avatarId != null ||
                !newPinCode.isNullOrEmpty() ||
                isPinCodeTurnedOff()
    }

    /**
     * Every editable field; pinCode is the new PIN, an empty one removes the PIN, null keeps it.
     */
    fun getEditProfile(): UpdateProfileAccountRequest = UpdateProfileAccountRequest(
        name = userName?.trim(),
        gender = gender,
        avatarId = avatarId,
        ageRange = ageRange,
        pinCode = if (isPinCodeTurnedOff()) "" else newPinCode?.takeIf { it.isNotEmpty() }
    )

    /**
     * A kid profile has no gender, age or PIN rows, so only the name and avatar are sent.
     */
    fun getEditProfileKid(): UpdateProfileAccountRequest = UpdateProfileAccountRequest(
        name = userName?.trim(),
        avatarId = avatarId
    )

    fun resetData() {
        userName = null
        avatarId = null
        gender = null
        ageRange = null
        isKid = null
        pinCode = null
        newPinCode = null
        tempEnablePinCode = null
        hasPinCodeProfile = false
        currentPinCodeProfile = null
    }

    private fun isPinCodeTurnedOff(): Boolean = hasPinCodeProfile && tempEnablePinCode == false

    private fun notifyField() {
        _updateField.value = isFieldCompleted()
    }
}
