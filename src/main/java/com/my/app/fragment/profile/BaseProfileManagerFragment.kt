package com.my.app.fragment.profile

import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.my.app.R
import com.my.app.databinding.FragmentProfileManagerBinding
import com.my.app.fragment.base.BaseFragment
import com.my.app.fragment.profile.adapter.AgeAdapter
import com.my.app.fragment.profile.adapter.GenderAdapter
import com.my.app.fragment.profile.adapter.InfoAdapter
import com.my.app.model.config.AgeData
import com.my.app.model.config.GenderData
import com.my.app.model.profile.ProfileDetailAccountResponse
import com.my.app.model.profile.ProfileInfoConfig
import com.my.app.user.Profile
import com.my.app.viewmodel.profile.CreateProfileViewModel
import com.my.app.viewmodel.profile.ProfileViewModel
import kotlinx.coroutines.launch

/**
 * The state and view plumbing of the add/edit profile screen (ProfileManagerFragment): the edited
 * profile, the lists behind the rows and drawers, the header (name and avatar), the drawer and the
 * focus moves between rows and buttons.
 */
abstract class BaseProfileManagerFragment : BaseFragment() {

    internal var binding: FragmentProfileManagerBinding? = null

    /** The edited profile; null in add mode. */
    internal var profile: ProfileDetailAccountResponse? = null

    /** The signed-in account. */
    internal var mainProfile: Profile? = null

    /** -1 edit mode, -2 first added profile, otherwise the number of the default name. */
    internal var userAddIndex: Int? = null

    /** The kid switch of add mode; null until it is used. */
    internal var isClickKid: Boolean? = null

    internal val infoList: MutableList<ProfileInfoConfig> = mutableListOf()
    internal val genderList: MutableList<GenderData> = mutableListOf()
    internal val ageList: MutableList<AgeData> = mutableListOf()
    internal val kidAgeList: MutableList<AgeData> = mutableListOf()

    internal lateinit var infoAdapter: InfoAdapter
    internal lateinit var genderAdapter: GenderAdapter
    internal lateinit var ageAdapter: AgeAdapter

    // The same instances as the subclass's `by viewModels()` ones (same store, default key).
    private fun createProfileViewModel() = ViewModelProvider(this)[CreateProfileViewModel::class.java]

    private fun profileViewModel() = ViewModelProvider(this)[ProfileViewModel::class.java]

    /**
     * Fills the header and the form: in edit mode from the profile, in add mode with the default
     * name and a random avatar. Then the genders and the kid ages are loaded for the drawers.
     */
    protected fun setTitle() {
        val context = context ?: return
        val isAdd = ProfileValidator.isAddOrEditProfile(profile)
        ProfileTracking.trackProfileLoad(context, isAdd)

        binding?.uiviewmodel?.setUserName(profile?.name, userAddIndex)
        binding?.btnDeleteProfile?.visibility = if (isAdd) View.GONE else View.VISIBLE

        val currentProfile = profile
        if (currentProfile != null) {
            createProfileViewModel().initEditProfile(currentProfile)
            loadAvatar(currentProfile.avatarUrl)
        } else {
            createProfileViewModel().setUserName(binding?.uiviewmodel?.userNameByUser?.value)
            viewLifecycleOwner.lifecycleScope.launch {
                val avatar = profileViewModel().getRandomAvatar()
                avatar?.id?.let { createProfileViewModel().setAvatarId(it) }
                loadAvatar(avatar?.url)
            }
        }
        updateCompletedButton(binding?.btnComplete, createProfileViewModel().isFieldCompleted())

        val manager = this as? ProfileManagerFragment ?: return
        manager.requestGender {
            manager.requestKidAge {}
        }
    }

    private fun loadAvatar(url: String?) {
        val imageView = binding?.ivAvatar ?: return
        Glide.with(imageView)
            .load(url ?: R.drawable.ic_avatar_temp)
            .placeholder(R.drawable.ic_profile_default)
            .error(R.drawable.ic_profile_default)
            .centerCrop()
            .into(imageView)
    }

    /**
     * The kid switch of add mode: a kid profile has no gender and no PIN (InfoAdapter folds those
     * rows).
     */
    protected fun handleSelectUserType(isKid: Boolean) {
        isClickKid = isKid
        context?.let { ProfileTracking.trackProfileType(it, isKid) }
        // Gender and PIN stay chosen for a switch back; the request leaves them out for a kid.
        createProfileViewModel().setIsKid(isKid)
    }

    /**
     * Shows or hides the drawer (gender or age list). The callback fills it once it is shown; on
     * close both lists are hidden again.
     */
    protected fun openCloseDrawer(isOpen: Boolean, callback: () -> Unit) {
        binding?.apply {
            if (isOpen) {
                drawerContainer.visibility = View.VISIBLE
                tvHeaderTitle.visibility = View.VISIBLE
            } else {
                drawerContainer.visibility = View.GONE
                rvGender.visibility = View.GONE
                rvAge.visibility = View.GONE
                tvHeaderTitle.text = getString(R.string.user_profile_title)
            }
        }
        callback()
    }

    protected fun updateCompletedButton(button: Button?, isEnable: Boolean) {
        button?.isEnabled = isEnable
        button?.isFocusable = isEnable
        button?.alpha = if (isEnable) 1f else 0.5f
    }

    /**
     * Moves focus to the row at nextPosition; past the last row it goes to Complete when that is
     * enabled, else to Delete when shown.
     */
    protected fun checkInfoListRequestFocus(nextPosition: Int, lastPosition: Int) {
        val rvInfo = binding?.rvInfo ?: return
        if (nextPosition > lastPosition && nextPosition >= infoList.size) {
            val button = binding?.btnComplete?.takeIf { it.isEnabled }
                ?: binding?.btnDeleteProfile?.takeIf { it.visibility == View.VISIBLE }
            button?.requestFocus()
            return
        }
        rvInfo.smoothScrollToPosition(nextPosition)
        rvInfo.findViewHolderForAdapterPosition(nextPosition)?.itemView?.requestFocus()
    }

    override fun handleTopRequestFocus() {
        binding?.rvInfo?.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()
    }
}
