/*
 * Turns a profile's age range and user name into display strings, publishing each through its own
 * LiveData; setAge and setUserName write separate fields, so their call order doesn't matter.
 */
package com.my.app.viewmodel.profile

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.my.app.R
import com.my.app.fragment.profile.ProfileValidator
import com.my.app.model.config.AgeData
import com.my.app.model.profile.ProfileDetailAccountResponse
import com.my.app.viewmodel.BaseViewModel
import java.util.Locale

class ProfileUIViewModel(val app: Application) : BaseViewModel(app) {
    private val _userNameByUser: MutableLiveData<String> by lazy { MutableLiveData() }
    private val _ageUser: MutableLiveData<String> by lazy { MutableLiveData() }

    val userNameByUser: LiveData<String> get() = _userNameByUser
    val ageUser: LiveData<String> get()= _ageUser

    fun setAge(profile: ProfileDetailAccountResponse?, ageList: List<AgeData>) {
        profile?.let {
            val profileAgeIndex = profile.ageRange
            // Marks each entry whose id equals ageRange as checked, mutating the caller's list in
            // place; non-matching entries keep their previous check value.
            ageList.forEach { age ->
                if (profileAgeIndex == age.id)
                    age.check = true
            }
            val selectedAge = ageList.firstOrNull { it.id == profileAgeIndex }
            val strAge = selectedAge?.name
            // A matched, non-empty name is formatted into the age label; no match or an empty name
            // falls through to the empty string.
            strAge?.takeIf { it.isNotEmpty() }?.let {
                _ageUser.value = String.format(
                    Locale.US,
                    app.getString(R.string.age_below_label_format),
                    strAge
                )
                // Non-local return out of setAge through the inline let, skipping the fallback
                // below.
                return
            }
            _ageUser.value = ""
        }
    }

    // -2 and -1 are special indices; any other value is formatted into the label
    private fun getUserName(userAddIndex: Int?): String {
        // Both -2 and -1 give the close-account text; any other value, null included, goes into
        // the format string.
        return when (userAddIndex) {
            -2 -> app.getString(R.string.menu_account_close)
            -1 -> app.getString(R.string.menu_account_close)
            else -> String.format(Locale.US, app.getString(R.string.add_user_format), userAddIndex)
        }
    }

    fun setUserName(username: String?, userIndex: Int?) {
        // A non-empty name wins; otherwise the label comes from userIndex.
        if (ProfileValidator.isUserNameNotEmpty(username)) {
            _userNameByUser.value = username ?: app.getString(R.string.menu_account_close)
            return
        }
        _userNameByUser.value = getUserName(userIndex)
    }
}
