/*
 * Drives a remote-control screen that creates, edits or deletes one profile, picking the mode from
 * the profile passed in. Each row of the info list opens an age or gender drawer, or a child page
 * for avatar, name or PIN, and each choice is stored in CreateProfileViewModel and echoed on its
 * row. The complete and delete buttons send requests through ProfileViewModel, and the observers
 * set up in initObserver show a toast, notify ProfileManagerEventListener and close the screen.
 * The rows, the inherited gender and age lists and the adapters' selected positions are shared by
 * all handlers. requestGender and requestKidAge must fill those lists before the drawers open, or
 * a generic error is shown instead.
 */
package com.my.app.fragment.profile

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.my.app.R
import com.my.app.commons.MessageUtils
import com.my.app.commons.PreferencesUtils
import com.my.app.customview.CustomToast
import com.my.app.databinding.FragmentProfileManagerBinding
import com.my.app.enums.ResponseErrorCode
import com.my.app.enums.TagNames
import com.my.app.fragment.base.IBaseKeyDownEvent
import com.my.app.fragment.payment.paymentRequest.IPaymentRequestPermissionCallback
import com.my.app.fragment.payment.paymentRequest.PaymentRequestPermissionDialog
import com.my.app.fragment.profile.adapter.AgeAdapter
import com.my.app.fragment.profile.adapter.GenderAdapter
import com.my.app.fragment.profile.adapter.InfoAdapter
import com.my.app.model.config.AgeData
import com.my.app.model.config.AgeResponse
import com.my.app.model.config.GenderData
import com.my.app.model.config.GenderResponse
import com.my.app.model.profile.AvatarHeader
import com.my.app.model.profile.AvatarItem
import com.my.app.model.profile.CreateProfileAccountResponse
import com.my.app.model.profile.ProfileDetailAccountResponse
import com.my.app.model.profile.ProfileInfoConfig
import com.my.app.user.UserManager
import com.my.app.viewmodel.profile.CreateProfileViewModel
import com.my.app.viewmodel.profile.ProfileUIViewModel
import com.my.app.viewmodel.profile.ProfileViewModel
import java.util.Locale
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keys reach this class through dispatchKeyEvent and onKeyDown, which either handle back, drawers
 * and child pages here or forward the event to the page in avatarFrameLayout.
 */
class ProfileManagerFragment : BaseProfileManagerFragment(), InfoAdapter.ProfileInfoEventListener, GenderAdapter.GenderEventListener, AgeAdapter.AgeEventListener, AvatarFragment.AvatarEventListener, IBaseKeyDownEvent {
    companion object {
        const val TAG = "ProfileManagerFragment"
        /**
         * Bundle keys read back in onCreate, so they must match those used in newInstance.
         */
        private const val PROFILE_DETAIL_KEY = "profile_detail_key"
        private const val PROFILE_PINCODE_KEY = "profile_pincode_key"
        private const val PROFILE_USER_ADD_INDEX = "profile_user_add_index"
        /**
         * Milliseconds after which setTimeoutLoadingView hides the loading overlay even if no
         * response has arrived.
         */
        private const val LOADING_TIME_OUT = 5000L

        /**
         * The profile is stored as a Serializable and may be null. Every later add-or-edit branch
         * passes it to ProfileValidator.isAddOrEditProfile, and where that returns true the
         * complete button creates a new profile instead of updating this one.
         */
        fun newInstance(profile: ProfileDetailAccountResponse?, pinCode: String?, userAddIndex: Int): ProfileManagerFragment {
            val fragment = ProfileManagerFragment()
            val args = Bundle()
            args.putSerializable(PROFILE_DETAIL_KEY, profile)
            args.putString(PROFILE_PINCODE_KEY, pinCode)
            args.putInt(PROFILE_USER_ADD_INDEX, userAddIndex)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * All three view models come from viewModels(), so they are scoped to this fragment and
     * survive a view being destroyed and rebuilt. That is why onDestroyView calls resetData.
     */
    val viewModel: ProfileViewModel by viewModels()
    val createProfileViewModel: CreateProfileViewModel by viewModels()
    val profileUIViewModel: ProfileUIViewModel by viewModels()
    /**
     * Holds the dialog most recently opened by showDialog. Each call replaces it with a new
     * instance.
     */
    var accountIssuesDialog: PaymentRequestPermissionDialog? = null

    /**
     * Age id that the USERTYPE row sets when it is clicked while unchecked. KID_AGE_DEFAULT_ID is
     * set when it is checked.
     */
    val AGE_DEFAULT_ID = "18-24"
    private val KID_AGE_DEFAULT_ID = "0-13"

    /**
     * Set each time openAvatarPage runs. closeFragment and closeAvatarPage remove it from the
     * child manager.
     */
    private var avatarFragment: AvatarFragment? = null
    /**
     * Name or PIN entry page, replaced on every navigateToProfileName or navigateToProfilePin
     * call.
     */
    private var profileInputInfoFragment: ProfileInputInfoFragment? = null

    /**
     * PIN passed in through the arguments. It is handed to createProfileViewModel in
     * initInfoAdapter and to the PIN page as its current PIN.
     */
    private var pinCodeProfile: String? = null
    private var profileManagerEventListener: ProfileManagerEventListener? = null
    /**
     * Replaced with a fresh Job each time setTimeoutLoadingView runs.
     */
    private var jobLoading: CompletableJob = Job()

    fun setProfileManagerEventListener(listener: ProfileManagerEventListener) {
        this.profileManagerEventListener = listener
    }

    /**
     * The arguments are read here, before any view exists, so the adapters built in onViewCreated
     * already see profile. A missing user-add-index key gives 0 from getInt, and userAddIndex is
     * null only when there are no arguments at all.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        profile = arguments?.getSerializable(PROFILE_DETAIL_KEY) as? ProfileDetailAccountResponse
        pinCodeProfile = arguments?.getString(PROFILE_PINCODE_KEY)
        mainProfile = UserManager(requireContext()).profile
        userAddIndex = arguments?.getInt(PROFILE_USER_ADD_INDEX)
    }

    /**
     * The loading overlay is bound to profileUIViewModel through data binding. Setting the
     * lifecycle owner lets LiveData updates reach the layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile_manager, container, false)
        binding?.lifecycleOwner = this
        binding?.uiviewmodel = profileUIViewModel

        return binding?.root
    }

    /**
     * Order matters here. The info rows and adapters must exist before initObserver, because the
     * response observers and updateField reach infoAdapter and the buttons. The loading timer
     * starts last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initInfoAdapter()
        setTitle()
        initGenderAdapter()
        initAgeAdapter()
        initEvents()
        initObserver()
        setTimeoutLoadingView()
    }

    /**
     * Shows the loading overlay until the gender response arrives, then fills genderList. The
     * callback runs even when the response is null, so callers continue with an unchanged or empty
     * list.
     */
    fun requestGender(callback: () -> Unit) {
        showOrHideLoading(true)
        viewModel.getGenderResponse { response: GenderResponse? ->
            showOrHideLoading(false)
            setupDataGenderList(response)
            callback()
        }
    }

    /**
     * The response arrives untyped. If it is not an AgeResponse, kidAgeList keeps its earlier
     * contents, and the callback still runs.
     */
    fun requestKidAge(callback: () -> Unit) {
        showOrHideLoading(true)
        viewModel.getKidAge { response: Any? ->
            showOrHideLoading(false)
            val data = response as? AgeResponse
            data?.let {
                kidAgeList.clear()
                kidAgeList.addAll(it.data.items())
            }
            callback()
        }
    }

    private fun showMessageDialog(message: String, type: Int) {
        MessageUtils(requireContext()).showMessage(message, type)
    }

    /**
     * Codes 109 and 110 reload the lobby silently. Code 20 first shows the excessive-profiles
     * message and then reloads. Any other code, including null, does nothing here, so the caller's
     * refocus is the only reaction.
     */
    private fun handleErrorCode(errorCode: Int?) {
        when (errorCode) {
            109,
            110,
            -> {
                reloadLobbyPage(errorCode)
            }

            20 -> {
                val message = getString(R.string.error_profile_excessive)
                showMessageDialog(message, CustomToast.ERROR)

                reloadLobbyPage(errorCode)
            }
        }
    }

    /**
     * The listener is told before closeFragment, so it still receives the profile id and code
     * while this fragment is attached.
     */
    private fun reloadLobbyPage(errorCode: Int?) {
        profileManagerEventListener?.onReloadLobbyPage(profile?.id, errorCode)

        closeFragment()
    }

    /**
     * The three response observers follow one pattern. They hide the loading, turn the response
     * into an error message (null when the response is null), and let
     * ProfileValidator.isShowErrorMessage decide success. On success they notify, show a toast and
     * close. On failure they refocus the pressed button and run handleErrorCode.
     */
    private fun initObserver() {
        viewModel.updateProfileResponse.observe(viewLifecycleOwner) {
            showOrHideLoading(false)

            val message = if (it != null) {
                ResponseErrorCode.getErrorMessage(it, activity, true)
            } else null
            val isValid = ProfileValidator.isShowErrorMessage(requireContext(), message)
            if (isValid) {
                // An edited profile without an id is reported with an empty string.
                profileManagerEventListener?.onEditProfileCompleted(profile?.id ?: "")

                val message = getString(R.string.update_user_successfully)
                showMessageDialog(message, CustomToast.SUCCESS)

                closeFragment()
            } else {
                binding?.btnComplete?.requestFocus()

                handleErrorCode(it?.errorCode)
            }
        }

        // updateField only sets the complete button's enabled state. The delete button is always
        // enabled by handleControlButton.
        createProfileViewModel.updateField.observe(viewLifecycleOwner) {
            handleControlButton(it)
        }

        viewModel.createProfileResponse.observe(viewLifecycleOwner) {
            showOrHideLoading(false)

            val message = if (it != null) {
                ResponseErrorCode.getErrorMessage(it, activity, true)
            } else null
            val isValid = ProfileValidator.isShowErrorMessage(requireContext(), message)
            if (isValid) {
                val message = getString(R.string.add_user_successfully)
                showMessageDialog(message, CustomToast.SUCCESS)

                // The new id is read from the response data. If the data is not a
                // CreateProfileAccountResponse, the listener gets an empty string.
                profileManagerEventListener?.onCreateProfileCompleted((it?.data as? CreateProfileAccountResponse)?.id ?: "")

                closeFragment()
            } else {
                binding?.btnComplete?.requestFocus()

                handleErrorCode(it?.errorCode)
            }
        }

        viewModel.deleteProfileResponse.observe(viewLifecycleOwner) {
            showOrHideLoading(false)

            val message = if (it != null) {
                // Unlike the create and update observers, no third argument is passed to
                // getErrorMessage here.
                ResponseErrorCode.getErrorMessage(it, activity)
            } else null
            val isValid = ProfileValidator.isShowErrorMessage(requireContext(), message)
            if (isValid) {
                // If the deleted profile was the one the validator treats as the default, the
                // stored access token and the profile saved for the main account are both cleared
                // before the listener runs.
                if (ProfileValidator.isProfileDefaultHasBeenDeleted(requireContext(), profile?.id)) {
                    PreferencesUtils.setAccessTokenByProfile(requireContext(), null)
                    PreferencesUtils.setProfileByMainAccount(requireContext(), null)
                }
                profileManagerEventListener?.onDeleteProfileCompleted(profile?.id ?: "")

                val message = getString(R.string.delete_user_successfully)
                showMessageDialog(message, CustomToast.SUCCESS)

                closeFragment()
            } else {
                binding?.btnDeleteProfile?.requestFocus()

                handleErrorCode(it?.errorCode)
            }
        }
    }

    /**
     * A null response leaves ageList untouched. Otherwise the list is replaced, not appended.
     */
    private fun setupDataAgeList(ages: AgeResponse?) {
        ages?.let {
            ageList.clear()
            ageList.addAll(ages.data.items())
        }
    }

    /**
     * The list is handed to infoAdapter before the matching entry is marked checked. The mark is
     * set on the same item objects the loop iterates, and every item whose id equals
     * profile.gender gets it.
     */
    private fun setupDataGenderList(genderList: GenderResponse?) {
        genderList?.let {
            this.genderList.clear()
            this.genderList.addAll(it.data.items())
            infoAdapter.setGenderList(this.genderList)

            profile?.let { profile ->
                this.genderList.forEach {
                    if (profile.gender == it.id) {
                        it.setCheck(true)
                    }
                }
            }
        }
    }

    /**
     * The row is found through infoList, so the type must be one of the rows getInfoConfig kept.
     * The lookup is posted so it runs after the pending layout pass, when the row's view holder
     * can exist.
     */
    fun setAutoFill(type: ProfileInfoConfig, data: String) {
        val position = infoList.indexOf(type)
        binding?.rvInfo?.post {
            binding?.rvInfo?.let { rv ->
                val holder = rv.findViewHolderForAdapterPosition(position)
                val viewHolder = holder as? InfoAdapter.ViewHolder

                viewHolder?.let {
                    // Gender is filled only when isClickKid is not true. Age uses the
                    // three-argument update.
                    if (type == ProfileInfoConfig.GENDER && isClickKid != true) {
                        val content = String.format(Locale.US, getString(R.string.gender_label_format), data)
                        infoAdapter.updateFieldElementUI(viewHolder, content)
                    } else if (type == ProfileInfoConfig.AGE) {
                        val content = String.format(Locale.US, getString(R.string.age_label_format), data)
                        infoAdapter.updateFieldElementUI(viewHolder, content, true)
                    }
                }
            }
        }
    }

    /**
     * A loading shown at 0 ms with no response is hidden at 5000 ms. The timer starts only from
     * onViewCreated, so it bounds only loading that is still showing when it fires.
     */
    private fun setTimeoutLoadingView() {
        jobLoading = Job()
        lifecycleScope.launch(Dispatchers.IO + jobLoading) {
            delay(LOADING_TIME_OUT)

            withContext(Dispatchers.Main) {
                showOrHideLoading(false)
            }
        }
    }

    /**
     * The alpha flag picks the semi-transparent black_60 background over opaque black, and the
     * background is set on hide calls too. While shown, the overlay blocks focus to its
     * descendants and takes focus itself, so D-pad keys cannot reach the rows behind it.
     */
    fun showOrHideLoading(isShow: Boolean, alpha: Boolean = false) {
        binding?.let {
            if (alpha) {
                binding?.loadingContainer?.background = ContextCompat.getDrawable(requireContext(), R.color.black_60)
            } else {
                binding?.loadingContainer?.background = ContextCompat.getDrawable(requireContext(), R.color.black)
            }

            if (isShow) {
                binding?.loadingContainer?.visibility = View.VISIBLE
                binding?.loadingContainer?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                binding?.loadingContainer?.let {
                    it.isFocusableInTouchMode = true
                    it.requestFocus()
                }
            } else {
                // The focus the loading took goes back to the first row; hidden, it would drop to any view.
                if (binding?.loadingContainer?.isFocused == true) handleTopRequestFocus()
                binding?.loadingContainer?.visibility = View.GONE
            }
        }
    }

    /**
     * Item animations are switched off so that list changes do not animate.
     */
    private fun initGenderAdapter() {
        genderAdapter = GenderAdapter()
        genderAdapter.setGenderEventListener(this)
        binding?.rvGender?.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding?.rvGender?.itemAnimator = null
        binding?.rvGender?.adapter = genderAdapter
    }

    private fun initAgeAdapter() {
        ageAdapter = AgeAdapter()
        ageAdapter.setAgeEventListener(this)
        binding?.rvAge?.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding?.rvAge?.itemAnimator = null
        binding?.rvAge?.adapter = ageAdapter
    }

    /**
     * Starts from every enum value in declaration order and clears the USERTYPE check each time.
     * In add mode only CHANGE_PIN and AGE are dropped, so USERTYPE stays. In edit mode a kid
     * profile loses CHANGE_PIN, AGE, GENDER and PIN, a non-kid profile without a PIN loses
     * CHANGE_PIN, and AGE and USERTYPE are always removed.
     */
    private fun getInfoConfig(): List<ProfileInfoConfig> {
        var infoConfigs = ProfileInfoConfig.values().toList()
        ProfileInfoConfig.USERTYPE.setChecked(null)
        return if (ProfileValidator.isAddOrEditProfile(profile)) {
            infoConfigs = infoConfigs.filter { infoConfig -> infoConfig != ProfileInfoConfig.CHANGE_PIN }
            infoConfigs.filter { infoConfig -> infoConfig != ProfileInfoConfig.AGE }
        } else {
            infoConfigs = infoConfigs.filter { infoConfig ->
                !(profile?.isKid == true && (infoConfig == ProfileInfoConfig.CHANGE_PIN || infoConfig == ProfileInfoConfig.AGE  || infoConfig == ProfileInfoConfig.GENDER  || infoConfig == ProfileInfoConfig.PIN))
            }
            infoConfigs = infoConfigs.filter { infoConfig ->
                !(profile != null && profile?.isKid == false && profile?.hasPinCode != true && infoConfig == ProfileInfoConfig.CHANGE_PIN)
            }
            infoConfigs = infoConfigs.filter { infoConfig -> infoConfig != ProfileInfoConfig.AGE }
            infoConfigs.filter { infoConfig -> infoConfig != ProfileInfoConfig.USERTYPE}
        }
    }

    /**
     * infoList is cleared and refilled, so positions used later by indexOf and
     * findViewHolderForAdapterPosition match the adapter's rows. doOnPreDraw defers the first-row
     * focus until the list has laid out its children.
     */
    private fun initInfoAdapter() {
        infoList.clear()
        infoList.addAll(getInfoConfig())

        infoAdapter = InfoAdapter(infoList, profile)
        infoAdapter.setProfileInfoEventListener(this)
        binding?.rvInfo?.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding?.rvInfo?.adapter = infoAdapter
        binding?.rvInfo?.let { rvInfo ->
            rvInfo.doOnPreDraw {
                rvInfo.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()
            }
        }

        createProfileViewModel.setCurrentPinCodeProfile(pinCodeProfile)
    }

    /**
     * Nothing happens unless the validator accepts the avatar frame and drawer container. The
     * avatar child is removed first, then this fragment is removed synchronously, and the back
     * stack is popped up to and including the entry named TAG.
     */
    fun closeFragment() {
        if (ProfileValidator.isRemoveFragmentValid(binding?.avatarFrameLayout, binding?.drawerContainer)) {
            avatarFragment?.let {
                childFragmentManager.beginTransaction().remove(it).commitNow()
            }

            activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commitNow()
            activity?.supportFragmentManager?.popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * Restores the info screen after the avatar page. Focus returns to the row infoAdapter reports
     * as selected, and the control buttons are shown again.
     */
    private fun closeAvatarPage() {
        avatarFragment?.let {
            childFragmentManager.beginTransaction().remove(it).commitNow()
        }

        binding?.avatarFrameLayout?.visibility = View.GONE
        binding?.rvInfo?.let {
            val holder = it.findViewHolderForAdapterPosition(infoAdapter.getPositionSelected())
            holder?.itemView?.requestFocus()
        }
        binding?.controlLayout?.visibility = View.VISIBLE

    }

    /**
     * A new AvatarFragment is created on every open. commitNow attaches it immediately, so its
     * listener is set before any event can arrive.
     */
    private fun openAvatarPage() {
        binding?.avatarFrameLayout?.visibility = View.VISIBLE

        avatarFragment = AvatarFragment.newInstance()
        avatarFragment?.setAvatarEventListener(this)
        childFragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
            .replace(R.id.avatarFrameLayout, avatarFragment!!, "AvatarFragment")
            .commitNow()
    }

    /**
     * Hides the info list and controls so the child page shown in avatarFrameLayout is the only
     * focusable content.
     */
    private fun navigateToAvatarFrameLayoutFragment() {
        binding?.apply {
            avatarFrameLayout.visibility = View.VISIBLE
            controlLayout.visibility = View.GONE
            rvInfo.visibility = View.GONE
        }
    }

    /**
     * Does nothing if the frame is already hidden. Otherwise it removes whichever child sits in
     * the frame, pops the child back stack, and shows the info list and controls again.
     */
    private fun backAvatarFrameLayoutFragment() {
        binding?.avatarFrameLayout?.takeIf { it.visibility == View.VISIBLE }?.let { avatarFrameLayout ->
            childFragmentManager.findFragmentById(R.id.avatarFrameLayout)?.let { fragment ->
                childFragmentManager.beginTransaction().remove(fragment).commitNow()
                childFragmentManager.popBackStack()
            }

            avatarFrameLayout.visibility = View.GONE

            binding?.apply {
                rvInfo.visibility = View.VISIBLE
                controlLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The result listener is registered before the transaction, so the page's reply is caught. An
     * Int result is treated as an error code. Any other result is the new name, which is tracked,
     * shown in tvName and stored only when the validator finds it non-empty.
     */
    private fun navigateToProfileName(userName: String? = null) {
        navigateToAvatarFrameLayoutFragment()

        profileInputInfoFragment = ProfileInputInfoFragment.newInstance(ProfileInputType.NAME, profileName = userName)
        navigateChildFragment("com.vieon.tv.args.PASSING_DATA_KEY", viewLifecycleOwner) { _, results ->
            backAvatarFrameLayoutFragment()

            val data = results.get("com.vieon.tv.args.PASSING_DATA_KEY")
            val errorCode = data as? Int
            if (errorCode != null) {
                handleErrorCode(errorCode)
            } else {
                binding?.rvInfo?.let { rv ->
                    val holder = rv.findViewHolderForAdapterPosition(infoAdapter.getPositionSelected())

                    holder?.let {
                        // A null result gives a null name here, which is passed to the validator
                        // as is.
                        val userName = data?.toString()
                        if (ProfileValidator.isUserNameNotEmpty(userName)) {
                            ProfileTracking.trackAddOrEditUser(requireContext(), ProfileValidator.isAddOrEditProfile(profile), userName, isClickKid)

                            binding?.tvName?.let {
                                it.text = userName
                            }

                            createProfileViewModel.setUserName(userName)
                        }

                        holder.itemView.requestFocus()
                    }
                }
            }
        }

        childFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
            .replace(R.id.avatarFrameLayout, profileInputInfoFragment!!, TagNames.PROFILE_NAME_FRAGMENT.getTagName())
            .commitNow()
    }

    /**
     * Follows the same result contract as the name page: an Int is an error code, and a String is
     * the entered PIN. PIN mode runs updateCreatePin and CHANGE_PIN mode stores a new PIN. Focus
     * and scroll return to the selected row whatever the outcome.
     */
    private fun navigateToProfilePin(type: ProfileInputType) {
        navigateToAvatarFrameLayoutFragment()

        profileInputInfoFragment = ProfileInputInfoFragment.newInstance(type, currentPin = pinCodeProfile)
        navigateChildFragment("com.vieon.tv.args.PASSING_DATA_KEY", viewLifecycleOwner) { _, result ->
            backAvatarFrameLayoutFragment()

            val data = result.get("com.vieon.tv.args.PASSING_DATA_KEY")
            val errorCode = data as? Int
            if (errorCode != null) {
                handleErrorCode(errorCode)
            } else {
                val pinCode = data as? String
                ProfileTracking.trackProfilePinClosed(requireContext(), ProfileValidator.isAddOrEditProfile(profile), isClickKid)

                if (ProfileValidator.isPinCodeNotEmpty(pinCode)) {
                    when (type) {
                        ProfileInputType.PIN -> {
                            ProfileTracking.trackAddProfileConfirmPin(requireContext())
                            updateCreatePin(pinCode)
                        }

                        ProfileInputType.CHANGE_PIN -> {
                            ProfileTracking.trackConfigConfirmPin(requireContext())
                            createProfileViewModel.setNewPinCode(pinCode)
                        }

                        else -> {}
                    }
                }
            }

            binding?.rvInfo?.let { rv ->
                val holder = rv.findViewHolderForAdapterPosition(infoAdapter.getPositionSelected())
                holder?.itemView?.requestFocus()
            }

            binding?.rvInfo?.smoothScrollToPosition(infoAdapter.getPositionSelected())
        }

        // The PIN page is added under the same tag as the name page.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
            .replace(R.id.avatarFrameLayout, profileInputInfoFragment!!, TagNames.PROFILE_NAME_FRAGMENT.getTagName())
            .commitNow()
    }

    /**
     * Acts only when the selected row has a view holder and the PIN is non-empty. In add mode the
     * PIN becomes the new profile's PIN. In edit mode it is stored as the new PIN. The row then
     * shows the turn-off label, and the adapter is told the current enabled state.
     */
    private fun updateCreatePin(pinCode: String?) {
        binding?.rvInfo?.let { rv ->
            val holder = rv.findViewHolderForAdapterPosition(infoAdapter.getPositionSelected())

            holder?.let {
                if (!pinCode.isNullOrEmpty()) {
                    createProfileViewModel.setTempEnablePinCode(true)
                    if (ProfileValidator.isAddOrEditProfile(profile)) {
                        createProfileViewModel.setPinCode(pinCode)
                    } else {
                        createProfileViewModel.setNewPinCode(pinCode)
                    }

                    // The cast throws if the row's holder is not an InfoAdapter.ViewHolder.
                    infoAdapter.updateFieldElementUI(holder as InfoAdapter.ViewHolder, String.format(Locale.US, getString(R.string.turn_off_pincode_label)))

                    infoAdapter.setHasPinCode(createProfileViewModel.isHasEnablePinCode())

                    // For an edited profile that is not a kid one, the last (change-PIN) row is redrawn with the new code.
                    if (!ProfileValidator.isAddOrEditProfile(profile) && ProfileValidator.isProfileKid(profile)) {
                        binding?.rvInfo?.let { rvInfo ->
                            rvInfo.findViewHolderForAdapterPosition(infoList.size - 1)?.let {
                                infoAdapter.updateChangePinElementUI(it as InfoAdapter.ViewHolder, pinCode, true)
                            }
                        }
                    }
                }

                holder.itemView.requestFocus()
            }
        }
    }

    /**
     * UP stops at the first row. DOWN compares against childCount, the rows currently laid out,
     * not the adapter size. With 5 children the last index is 4: from row 2 the next index 3 is
     * below 4, so the method returns, while from row 3 it calls checkInfoListRequestFocus(4, 4).
     */
    override fun handleFocusKeyEvent(item: ProfileInfoConfig, position: Int, keyCode: Int) {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                val nextPosition = position - 1
                if (nextPosition < 0) return

                checkInfoListRequestFocus(nextPosition, 0)
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                val nextPosition = position + 1
                val lastPosition = (binding?.rvInfo?.childCount ?: 0) - 1
                if (nextPosition < 0 || lastPosition < 0) return

                if (nextPosition < lastPosition) return

                checkInfoListRequestFocus(nextPosition, lastPosition)
            }
        }
    }

    /**
     * The isEnable argument is not read. When all fields are complete, the complete button is
     * enabled and focused. Otherwise focus goes to the delete button only if it is visible.
     */
    override fun enableControlButton(isEnable: Boolean) {
        val isFieldCompleted = createProfileViewModel.isFieldCompleted()
        if (isFieldCompleted) {
            handleControlButton(true)

            binding?.btnComplete?.requestFocus()
        } else {
            updateCompletedButton(binding?.btnDeleteProfile, true)
            if (binding?.btnDeleteProfile?.visibility == View.VISIBLE) {
                binding?.btnDeleteProfile?.requestFocus()
            }
        }
    }

    private fun handleControlButton(isEnable: Boolean) {
        updateCompletedButton(binding?.btnComplete, isEnable)
        updateCompletedButton(binding?.btnDeleteProfile, true)
    }

    /**
     * AGE, GENDER and the PIN rows open drawers or child pages. USERTYPE reads the check state the
     * adapter already applied and resets the age to the kid or adult default.
     */
    override fun itemOnClickListener(item: ProfileInfoConfig) {
        when (item) {
            ProfileInfoConfig.AGE -> handleAge()
            ProfileInfoConfig.AVATAR -> handleAvatar()
            ProfileInfoConfig.USERNAME -> handleUserName()
            ProfileInfoConfig.GENDER -> handleGender()
            ProfileInfoConfig.PIN -> handlePinEnable()
            ProfileInfoConfig.CHANGE_PIN -> handleChangePin()
            ProfileInfoConfig.USERTYPE -> {
                val accountChecked = item.isChecked
                handleSelectUserType(accountChecked == true)
                // default age range for the selected user type
                createProfileViewModel.setAge(if (accountChecked == true) {
                    KID_AGE_DEFAULT_ID
                } else {
                    AGE_DEFAULT_ID

                })
            }

            else -> {}
        }
    }

    /**
     * The kid age list is used whenever the profile or the current selection is a kid one. An
     * empty list shows a generic error instead of the drawer.
     */
    private fun handleAge() {
        val listSelected = if (profile?.isKid == true || isClickKid == true) kidAgeList else ageList
        val isAgeListNotEmpty = ProfileValidator.isAgeListNotEmpty(listSelected)
        if (isAgeListNotEmpty) {
            infoAdapter.setIsOpenMenu(true)
            openCloseDrawer(true) {
                binding?.tvHeaderTitle?.text = getString(R.string.age_title)
                binding?.rvAge?.visibility = View.VISIBLE

                if (isClickKid == true) {
                    ageAdapter.setData(kidAgeList)
                } else {
                    if (profile?.isKid != true) {
                        ageAdapter.setData(ageList)
                    } else {
                        ageAdapter.setData(kidAgeList)
                    }
                }

                // Posted so the adapter's new data is laid out first. A selected position of -1
                // means nothing is chosen yet, so the list itself takes focus.
                binding?.rvAge?.post {
                    if (ageAdapter.getPositionSelected() == -1) {
                        binding?.rvAge?.requestFocus()
                    } else {
                        binding?.rvAge?.let {
                            it.findViewHolderForAdapterPosition(ageAdapter.getPositionSelected())?.let { holder ->
                                holder.itemView.requestFocus()
                            }
                        }
                    }
                }
            }
        } else {
            val message = getString(R.string.error_common_message)
            showMessageDialog(message, CustomToast.ERROR)
        }
    }

    private fun handleAvatar() {
        ProfileTracking.trackConfigOrAddProfileChooseAvatar(requireContext(), isClickKid, ProfileValidator.isAddOrEditProfile(profile))
        openAvatarPage()
    }

    /**
     * A name already typed in this session wins over the text on screen.
     */
    private fun handleUserName() {
        //update user name
        val userName = createProfileViewModel.getUserName() ?: binding?.tvName?.text.toString()
        navigateToProfileName(userName)
    }

    /**
     * Requires genderList to be filled, normally by requestGender. Otherwise a generic error is
     * shown and no drawer opens.
     */
    private fun handleGender() {
        val isGenderExisted = ProfileValidator.isGenderListNotEmpty(genderList)
        if (!isGenderExisted) {
            val message = getString(R.string.error_common_message)
            showMessageDialog(message, CustomToast.ERROR)
            return
        }

        infoAdapter.setIsOpenMenu(true)
        openCloseDrawer(true) {
            binding?.tvHeaderTitle?.text = getString(R.string.gender_title)
            binding?.rvGender?.visibility = View.VISIBLE
            genderAdapter.setData(genderList)

            binding?.rvGender?.post {
                if (genderAdapter.getPositionSelected() == -1) {
                    binding?.rvGender?.requestFocus()
                } else {
                    binding?.rvGender?.let {
                        it.findViewHolderForAdapterPosition(genderAdapter.getPositionSelected())?.let { holder ->
                            holder.itemView.requestFocus()
                        }
                    }
                }
            }
        }
    }

    /**
     * When the validator returns true for the view model's current PIN flag, the create-PIN page
     * opens. Otherwise the PIN is cleared, its row shows the enable label, and in edit mode the
     * change-PIN row is updated.
     */
    private fun handlePinEnable() {
        val isHasEnablePinCode = createProfileViewModel.isHasEnablePinCode()
        if (ProfileValidator.isProfileHasPinCode(isHasEnablePinCode)) {
            ProfileTracking.trackAddProfileChooseCreatePin(requireContext())
            navigateToProfilePin(ProfileInputType.PIN)
        } else {
            handleUIElementPinCode()
            handleUIElementLastConfig()
        }
    }

    private fun handleUIElementPinCode() {
        binding?.rvInfo?.let { rv ->
            val holder = rv.findViewHolderForAdapterPosition(infoAdapter.getPositionSelected())

            holder?.let { viewHolder ->
                createProfileViewModel.resetPinCode()
                infoAdapter.updatePinElementUI(viewHolder as InfoAdapter.ViewHolder, getString(R.string.enable_pin_label))
            }
        }
    }

    /**
     * Only edit mode changes the last row. If PIN is itself the last row there is no change-PIN
     * row to update, so the method returns.
     */
    private fun handleUIElementLastConfig() {
        if (!ProfileValidator.isAddOrEditProfile(profile)) {
            ProfileTracking.trackConfigProfileOffPinCode(requireContext())
            val lastChild = infoList.getOrNull(infoList.size - 1)
            if (lastChild == ProfileInfoConfig.PIN) return

            binding?.rvInfo?.let { rvInfo ->
                rvInfo.findViewHolderForAdapterPosition(infoList.size - 1)?.let {
                    infoAdapter.updateChangePinElementUI(it as InfoAdapter.ViewHolder, null, false)
                }
            }
        }
    }

    private fun handleChangePin() {
        ProfileTracking.trackConfigChooseChangePin(requireContext())
        navigateToProfilePin(ProfileInputType.CHANGE_PIN)
    }

    /**
     * Both buttons switch text colour on focus, black when focused and the whilte colour
     * otherwise.
     */
    private fun initEvents() {
        binding?.btnDeleteProfile?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding?.btnDeleteProfile?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
            } else {
                binding?.btnDeleteProfile?.setTextColor(ContextCompat.getColor(requireContext(), R.color.whilte))
            }
        }

        binding?.btnComplete?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding?.btnComplete?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
            } else {
                binding?.btnComplete?.setTextColor(ContextCompat.getColor(requireContext(), R.color.whilte))
            }
        }

        // Only ACTION_DOWN is handled. UP consumes the event and moves focus itself. Enter opens
        // the confirmation but returns false, so the key event is not consumed.
        binding?.btnDeleteProfile?.setOnKeyListener { _, keyCode, event ->
            when (event.action) {
                KeyEvent.ACTION_DOWN -> {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            val isFieldCompleted = createProfileViewModel.isFieldCompleted()
                            if (isFieldCompleted) {
                                binding?.btnComplete?.requestFocus()
                            } else {
                                // move focus back to the last editable info element
                                val position = if (isClickKid == true) {
                                    // A missing row gives index -1, for which no holder is found
                                    // and focus stays where it is.
                                    infoList.indexOf(ProfileInfoConfig.USERNAME)
                                } else {
                                    if (profile?.isKid != true) infoList.indexOf(ProfileInfoConfig.PIN) else infoList.indexOf(ProfileInfoConfig.USERNAME)
                                }
                                binding?.rvInfo?.let { rvInfo ->
                                    rvInfo.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
                                }
                            }

                            true
                        }

                        KeyEvent.KEYCODE_ENTER,
                        KeyEvent.KEYCODE_DPAD_CENTER,
                        KeyEvent.KEYCODE_NUMPAD_ENTER,
                        -> {
                            ProfileTracking.trackConfigDeletion(requireContext())
                            // The dialog's first button is its cancel one, the second deletes.
                            showDialog("DELETE_PROFILE", {
                                binding?.btnDeleteProfile?.requestFocus()
                            }, {
                                showOrHideLoading(true, true)
                                // Deletion is only requested from the dialog's second action,
                                // after the dimmed loading overlay is shown.
                                viewModel.deleteProfile(profile?.id ?: "")
                            })

                            false
                        }

                        else -> false
                    }
                }

                else -> {
                    false
                }
            }
        }

        // Returning false after UP lets default focus search run after
        // handleOnKeyUpCompleteButton.
        binding?.btnComplete?.setOnKeyListener { _, keyCode, event ->
            when (event.action) {
                KeyEvent.ACTION_DOWN -> {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            handleOnKeyUpCompleteButton()

                            false
                        }

                        KeyEvent.KEYCODE_ENTER,
                        KeyEvent.KEYCODE_DPAD_CENTER,
                        KeyEvent.KEYCODE_NUMPAD_ENTER,
                        -> {
                            // The dimmed loading shows before any request. A -1 selected gender
                            // position yields null through getOrNull. When an edit has nothing to
                            // change, no request is sent and the screen closes.
                            showOrHideLoading(true, true)

                            val selectedGender = genderList.getOrNull(genderAdapter.getPositionSelected())
                            val userName = binding?.tvName?.text.toString()
                            if (ProfileValidator.isAddOrEditProfile(profile)) {
                                ProfileTracking.trackAddProfileAccepted(requireContext(), isClickKid, selectedGender, userName)

                                val createProfile = createProfileViewModel.getCreateProfile()
                                viewModel.createProfile(createProfile)
                            } else {
                                if (createProfileViewModel.isNeedToUpdate(profile)) {
                                    // Kid profiles use a separate edit payload.
                                    val editProfile = if (profile?.isKid == true) createProfileViewModel.getEditProfileKid() else createProfileViewModel.getEditProfile()
                                    ProfileTracking.trackConfigAccepted(requireContext(), profile?.getGender(genderList.toList()))

                                    viewModel.updateProfile(profile?.id ?: "", editProfile)
                                } else {
                                    closeFragment()
                                }
                            }

                            false
                        }

                        else -> false
                    }
                }

                else -> {
                    false
                }
            }
        }
    }

    /**
     * Edit-mode close tracking needs a context, so it is skipped after detach, while closeFragment
     * still runs.
     */
    fun handleBack() {
        context?.let {
            if (!ProfileValidator.isAddOrEditProfile(profile)) {
                ProfileTracking.trackProfileClose(it)
            }
        }

        closeFragment()
    }

    /**
     * The type string selects the dialog's content. The first and second callbacks map to the
     * dialog's first and second events, and a third event is ignored. The dialog is shown on the
     * activity's fragment manager, not the child manager.
     */
    private fun showDialog(type: String, firstEvent: () -> Unit, secondEvent: () -> Unit) {
        if (type == "DELETE_PROFILE") {
            ProfileTracking.trackConfigDeleteLoad(requireContext())
        }

        accountIssuesDialog = PaymentRequestPermissionDialog.newInstance(type)
        accountIssuesDialog?.setRequestCallback(object : IPaymentRequestPermissionCallback {
            override fun handleFirstEvent(dialogType: String?) {
                firstEvent()
            }

            override fun handleSecondEvent(dialogType: String?) {
                secondEvent()
            }

            override fun handleThirdEvent(dialogType: String?) {}
        })
        accountIssuesDialog?.show(requireActivity().supportFragmentManager, TagNames.ACCOUNT_ISSUES_DIALOG.getTagName())
    }

    /**
     * The drawer is closed before the gender row is updated and focused. The id saved in the view
     * model is what later create and update payloads use.
     */
    override fun onGenderItemSelected(item: GenderData, position: Int) {
        ProfileTracking.trackChooseGender(requireContext(), ProfileValidator.isAddOrEditProfile(profile), item)

        createProfileViewModel.setGender(item.id)

        infoAdapter.setIsOpenMenu(false)
        openCloseDrawer(false) {
        }

        val position = infoList.indexOf(ProfileInfoConfig.GENDER)
        binding?.rvInfo?.let { rv ->
            val holder = rv.findViewHolderForAdapterPosition(position)

            holder?.let {
                val viewHolder = holder as? InfoAdapter.ViewHolder

                viewHolder?.let {
                    val content = String.format(Locale.US, getString(R.string.gender_label_format), item.name)
                    infoAdapter.updateFieldElementUI(it, content)

                    it.itemView.requestFocus()
                }
            }
        }
    }

    /**
     * Unlike the gender path, the row update is posted, and the adapter also keeps the chosen
     * range name.
     */
    override fun onAgeItemSelected(item: AgeData) {
        ProfileTracking.trackChooseAge(requireContext(), ProfileValidator.isAddOrEditProfile(profile), item)

        createProfileViewModel.setAge(item.id)

        infoAdapter.setIsOpenMenu(false)
        infoAdapter.setAgeRange(item.name)

        openCloseDrawer(false) {
        }

        val position = infoList.indexOf(ProfileInfoConfig.AGE)
        binding?.rvInfo?.post {
            binding?.rvInfo?.let { rv ->
                val holder = rv.findViewHolderForAdapterPosition(position)

                holder?.let {
                    val viewHolder = holder as? InfoAdapter.ViewHolder

                    viewHolder?.let {
                        val content = String.format(Locale.US, getString(R.string.age_label_format), item.name)
                        infoAdapter.updateFieldElementUI(it, content, true)

                        it.itemView.requestFocus()
                    }
                }
            }
        }
    }

    /**
     * In add mode the target is the row after USERNAME for a kid, or after PIN otherwise. A
     * missing row gives -1 + 1 = 0, the first row, and a null isClickKid throws here. In edit mode
     * a kid profile targets infoList.size, a position with no row, so no holder is found.
     */
    private fun handleOnKeyUpCompleteButton() {
        if (ProfileValidator.isAddOrEditProfile(profile)) {
            val position = 1 + if (isClickKid!!) {
                infoList.indexOf(ProfileInfoConfig.USERNAME)
            } else {
                infoList.indexOf(ProfileInfoConfig.PIN)
            }

            binding?.rvInfo?.let { rvInfo ->
                val holder = rvInfo.findViewHolderForAdapterPosition(position)
                holder?.itemView?.requestFocus()
            }
        } else {
            val pinCodeIndex = infoList.indexOf(ProfileInfoConfig.PIN)
            val changePinIndex = infoList.indexOf(ProfileInfoConfig.CHANGE_PIN)

            var nextPosition = infoList.size
            if (profile?.isKid != true) {
                // With the PIN enabled and a change-PIN row at index 4, the target is 5. Otherwise
                // it is PIN's index plus 1.
                nextPosition = if (createProfileViewModel.isHasEnablePinCode() == true && changePinIndex != -1) changePinIndex + 1 else pinCodeIndex + 1
            }

            binding?.rvInfo?.let { rvInfo ->
                val holder = rvInfo.findViewHolderForAdapterPosition(nextPosition)
                holder?.itemView?.requestFocus()
            }
        }
    }

    /**
     * Focus is restored to the age row before the drawer closes, both inside one post, so it lands
     * after layout.
     */
    override fun ageBackEvent() {
        infoAdapter.setIsOpenMenu(false)
        val position = infoList.indexOf(ProfileInfoConfig.AGE)
        binding?.rvInfo?.post {
            binding?.rvInfo?.let { rv ->
                val holder = rv.findViewHolderForAdapterPosition(position)
                holder?.itemView?.requestFocus()
            }

            openCloseDrawer(false) {
            }
        }
    }

    /**
     * Called by the avatar page when it backs out, and tracked before closing.
     */
    override fun backEvent() {
        ProfileTracking.trackBackEvent(requireContext(), ProfileValidator.isAddOrEditProfile(profile), isClickKid)
        closeAvatarPage()
    }

    override fun infoAdapterKeyBackEvent() {
        handleBack()
    }

    /**
     * The page is closed before the new avatar loads. A null item changes nothing. A missing url
     * falls back to a bundled drawable, and a missing id stores avatar id 1.
     */
    override fun onAvatarSelected(item: AvatarItem?, header: AvatarHeader?) {
        ProfileTracking.trackChooseAvatar(requireContext(), ProfileValidator.isAddOrEditProfile(profile), item, header, isClickKid)

        closeAvatarPage()
        item?.let {
            val image = it.url ?: R.drawable.ic_avatar_temp
            createProfileViewModel.setAvatarId(it.id?.toInt() ?: 1)

            binding?.ivAvatar?.let { iv ->
                Glide.with(requireContext())
                    .load(image)
                    .placeholder(R.drawable.ic_profile_default)
                    .error(R.drawable.ic_profile_default)
                    .centerCrop()
                    .into(iv)
            }
        }
    }

    override fun genderBackEvent() {
        infoAdapter.setIsOpenMenu(false)

        val position = infoList.indexOf(ProfileInfoConfig.GENDER)
        binding?.rvInfo?.post {
            binding?.rvInfo?.let { rv ->
                val holder = rv.findViewHolderForAdapterPosition(position)
                holder?.itemView?.requestFocus()
            }

            openCloseDrawer(false) {
            }
        }
    }

    /**
     * Tracking runs while requireContext still works. The fragment-scoped view model is reset so a
     * rebuilt view starts empty.
     */
    override fun onDestroyView() {
        if (ProfileValidator.isAddOrEditProfile(profile)) {
            ProfileTracking.trackCloseEvent(requireContext(), isClickKid)
        }
        binding = null
        createProfileViewModel.resetData()
        super.onDestroyView()
    }

    override fun goUpToKidOrNonKid() {}

    override fun handleFocus() {}

    /**
     * On BACK down, an open drawer is closed according to the selected row and the event is
     * consumed. With any child fragment present, BACK goes to the page in the frame, and false is
     * returned if that page does not handle key events. Only with no drawer and no child does the
     * screen itself leave. Other keys reach only a ProfileInputInfoFragment.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding?.drawerContainer?.visibility == View.VISIBLE) {
                val position = infoAdapter.getPositionSelected()
                // A selected position outside infoList throws here.
                when (infoList[position]) {
                    ProfileInfoConfig.AGE -> {
                        ageBackEvent()
                    }

                    ProfileInfoConfig.GENDER -> {
                        genderBackEvent()
                    }

                    else -> {}
                }

                return true
            }

            if (childFragmentManager.fragments.size > 0) {
                val fragment = childFragmentManager.findFragmentById(R.id.avatarFrameLayout) as? IBaseKeyDownEvent
                return fragment?.dispatchKeyEvent(event) ?: false
            }

            handleBackPreviousPage()
            return true
        }

        val findFragmentById = childFragmentManager.findFragmentById(R.id.avatarFrameLayout)
        return if (findFragmentById is ProfileInputInfoFragment) {
            val fragment = childFragmentManager.findFragmentById(R.id.avatarFrameLayout) as? ProfileInputInfoFragment
            fragment?.dispatchKeyEvent(event) ?: false
        } else false
    }

    /**
     * Add mode leaves at once. In edit mode unsaved changes open a dialog whose first action
     * leaves and whose second does nothing, keeping the user on the screen.
     */
    private fun handleBackPreviousPage() {
        if (ProfileValidator.isAddOrEditProfile(profile)) {
            handleBack()
        } else {
            if (createProfileViewModel.isNeedToUpdate(profile)) {
                showDialog("BACK_PREVIOUS_PAGE", {
                    handleBack()
                }, {})
            } else {
                handleBack()
            }
        }
    }

    /**
     * Forwards raw key-downs only to a name or PIN page in the frame. Otherwise it returns false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val findFragmentById = childFragmentManager.findFragmentById(R.id.avatarFrameLayout)
        return if (findFragmentById is ProfileInputInfoFragment) {
            val fragment = childFragmentManager.findFragmentById(R.id.avatarFrameLayout) as? ProfileInputInfoFragment
            fragment?.onKeyDown(keyCode, event) ?: false
        } else false
    }

    /**
     * Receives the outcome of a request made here. Completion callbacks get an empty string when
     * no id is known, and onReloadLobbyPage runs just before the screen closes after a handled
     * error code.
     */
    interface ProfileManagerEventListener {
        fun onCreateProfileCompleted(profileId: String)

        fun onEditProfileCompleted(profileId: String)

        fun onDeleteProfileCompleted(profileId: String)

        fun onReloadLobbyPage(profileId: String?, errorCode: Int?)
    }
}
