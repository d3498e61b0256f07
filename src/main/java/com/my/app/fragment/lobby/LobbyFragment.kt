/*
 * Shows the account's profiles in a horizontal list and lets the user enter, add, edit or delete
 * one, with an optional tutorial image and an outstream ad. On creation it hides the side menu,
 * reads the priority flag and loads the stored main-account profile. View setup first waits for
 * the view model's lobby-insert answer, which chooses between the tutorial and the ad, and only
 * then loads the list and builds the adapter. Three LiveData streams drive the rest: list
 * responses refill lobbyList and restore focus, detail responses open ProfileManagerFragment, and
 * token responses save the profile, notify lobbyEventListener and remove the fragment. Between a
 * user action and its later response, context is carried in posLobby, profileId, pinCode and
 * profileSelected.
 */
package com.my.app.fragment.lobby

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.my.app.MainActivity
import com.my.app.MyApp
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.commons.MessageUtils
import com.my.app.commons.PreferencesUtils
import com.my.app.commons.ad.AdFormatTypeDisplay
import com.my.app.commons.ad.LobbyAdDisplay
import com.my.app.customview.CustomToast
import com.my.app.database.ProfileSubtitleSizeUtils
import com.my.app.databinding.FragmentLobbyBinding
import com.my.app.enums.ResponseErrorCode
import com.my.app.enums.TagNames
import com.my.app.fragment.base.BaseActivity
import com.my.app.fragment.base.BaseFragment
import com.my.app.fragment.base.IBaseKeyDownEvent
import com.my.app.fragment.lobby.adapter.LobbyAdapter
import com.my.app.fragment.payment.paymentRequest.IPaymentRequestPermissionCallback
import com.my.app.fragment.payment.paymentRequest.PaymentRequestPermissionDialog
import com.my.app.fragment.profile.ProfileInputInfoFragment
import com.my.app.fragment.profile.ProfileInputType
import com.my.app.fragment.profile.ProfileManagerFragment
import com.my.app.fragment.profile.ProfileTracking
import com.my.app.fragment.profile.ProfileUtils
import com.my.app.fragment.profile.ProfileValidator
import com.my.app.model.profile.AccessProfileRequest
import com.my.app.model.profile.ProfileDetailAccountResponse
import com.my.app.user.UserManager
import com.my.app.utils.GeneralUtils
import com.my.app.viewmodel.profile.CreateProfileViewModel
import com.my.app.viewmodel.profile.ProfileViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LobbyFragment : BaseFragment(), IBaseKeyDownEvent,
												LobbyAdapter.LobbyEventListener,
												ProfileManagerFragment.ProfileManagerEventListener {

	private val createProfileView: CreateProfileViewModel by viewModels()
	private val viewModel: ProfileViewModel by viewModels()
	/**
	 * Menu visibility recorded when the lobby opens; null means not recorded yet. hideLeftMenu
	 * sets it only while null, and removeFragment resets it to null after restoring the menu.
	 */
	private var isHideMenuBar: Boolean? = null
	/**
	 * Id of the parent container from onCreateView. openProfileManagement replaces this container;
	 * when it is null, only the loading view is hidden.
	 */
	private var containerViewId: Int? = null
	/**
	 * Starts as the stored main-account profile. It becomes null when clearProfile runs or when
	 * that same profile is deleted.
	 */
	private var profileSelected: ProfileDetailAccountResponse? = null
	private var lobbyEventListener: LobbyEventListener? = null
	/**
	 * Adapter position remembered by add and edit actions and read when the next list response
	 * arrives; NO_POSITION means none.
	 */
	private var posLobby = RecyclerView.NO_POSITION
	/**
	 * Last PIN returned by the PIN input fragment, passed on to ProfileManagerFragment;
	 * setupUIElement resets it.
	 */
	private var pinCode: String? = null
	private var deleteProfileDialog: PaymentRequestPermissionDialog? = null
	private var accountIssuesDialog: PaymentRequestPermissionDialog? = null
	/**
	 * Error code of the last failed list response, cleared at the start of every list response;
	 * dispatchKeyEvent reads it on back.
	 */
	private var profileErrorCode: Int? = null
	/**
	 * The same list instance is handed to LobbyAdapter, so it is changed in place (clear, then
	 * addAll) and then followed by notifyDataSetChanged.
	 */
	internal val lobbyList: MutableList<ProfileDetailAccountResponse> = mutableListOf()
	internal var binding: FragmentLobbyBinding? = null
	/**
	 * Assigned only in initLobbyAdapter, which runs inside the setupToolTip callback and only
	 * while an activity is attached; reading it before then throws.
	 */
	internal lateinit var lobbyAdapter: LobbyAdapter
	private var adFormatTypeDisplay: AdFormatTypeDisplay? = null
	/**
	 * Id of the profile the latest action or token response concerned; the 109/110 handling
	 * compares it with the main profile.
	 */
	private var profileId: String? = null
	private var isPriorityLobby: Boolean? = null
	/**
	 * Returns the listener only when the fragment was created with the priority flag true;
	 * otherwise it returns null.
	 */
	val priorityLobbyEventListener: LobbyEventListener?
		get() = if (isPriorityLobby == true) lobbyEventListener else null

	companion object {
		const val TAG = "LobbyFragment"
		/**
		 * Width-to-height ratio of the ad; for example, a grid 1920 px wide gives an ad height of
		 * 1920 / 6.4366 ≈ 298 px.
		 */
		private const val RATIO_LOBBY_OUTSTREAM_AD = 6.4366F
		/**
		 * Held in the companion object, so all instances share it; setupProfileList overwrites it
		 * from the app config.
		 */
		private var TOOLTIP_SHOW_TIME = 10
		/**
		 * The flag is stored only when it is non-null. With null, the bundle is still set but
		 * empty, so onCreate's getBoolean yields false.
		 */
		fun newInstance(isPriorityLobby: Boolean? = null): LobbyFragment {
			val fragment = LobbyFragment()
			fragment.arguments = Bundle().apply {
				isPriorityLobby.takeIf { it != null }?.let { putBoolean("com.vieon.tv.args.DATA_TYPE", it) }
			}
			return fragment
		}
	}

	/*
		Events
	 */
	interface LobbyEventListener {
		fun onBackEvent()
		fun onProfileSelected(item: ProfileDetailAccountResponse?)
	}

	fun setLobbyEventListener(listener: LobbyEventListener) {
		lobbyEventListener = listener
	}

	fun getHideMenuBar() = isHideMenuBar

	fun setHideMenuBar(value: Boolean?) {
		isHideMenuBar = value
	}

	/**
	 * Runs before the view exists, so the menu visibility is captured from the activity as it was
	 * before the lobby.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		hideLeftMenu()
		arguments?.let { isPriorityLobby = it.getBoolean("com.vieon.tv.args.DATA_TYPE") }
		profileSelected = PreferencesUtils.getProfileByMainAccount(context)
	}

	/**
	 * Step 1: Inflate the layout.
	 */
	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// Inflated with attachToRoot false because the fragment manager attaches the root. The
		// container id is kept for later replace transactions.
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_lobby, container, false)
		containerViewId = container?.id
		return binding?.root
	}

	/**
	 * Step 2: Khởi tạo các Element
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Order matters. The ad wrapper must exist before the tooltip callback may display the ad.
		// UI setup, list loading and the adapter wait for requestLobbyInsert, while observers and
		// the key listener are registered immediately.
		initOutStreamAdLobby()
		setupToolTip {
			setupUIElement()
			setupProfileList()
			initLobbyAdapter()
		}
		initObserver()
		initEvent()
	}

	/**
	 * Wraps the outstream view in the lobby ad display on a transparent background; without a
	 * binding, no wrapper is created and the ad calls do nothing.
	 */
	private fun initOutStreamAdLobby() {
		binding?.outstreamAdView?.setBgColor(R.color.tranf)
		binding?.outstreamAdView?.let {
			adFormatTypeDisplay = AdFormatTypeDisplay(LobbyAdDisplay(it))
		}
	}

	private fun initEvent() {
		// Center or Enter on the tutorial removes it: it clears the Glide request when the context
		// allows Glide, otherwise it drops the drawable. It then hides the image, refreshes the
		// list, moves focus back and starts the ad. Key-up events and other keys return false.
		binding?.tutorial?.setOnKeyListener { _, keyCode, event ->
			if (event.action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
				binding?.tutorial?.takeIf { it.visibility == View.VISIBLE }?.let {
					if (context?.let { ctx -> GeneralUtils.isValidGlideContext(ctx) } == true) {
						binding?.tutorial?.let { tutorial -> Glide.with(this).clear(tutorial) }
					} else {
						binding?.tutorial?.setImageDrawable(null)
					}
					binding?.tutorial?.visibility = View.GONE
				}
				// List updates skip notifyDataSetChanged while the tutorial is visible, so the
				// deferred refresh happens here. It also resets the view model's update flags.
				lobbyNotifyDataChanged()
				// The selected profile takes the focus again once the tutorial is gone.
				tooltipRequestFocus()
				displayOutStreamAd()
				true
			} else false
		}
	}

	/**
	 * When the ad has no width yet (null or ≤ 0), display waits for the grid's next global layout
	 * so the size can be taken from the grid width. The listener removes itself, so it runs once.
	 * If the grid has no tree observer, the ad is displayed directly.
	 */
	private fun displayOutStreamAd() {
		val currentSize = binding?.outstreamAdView?.layoutParams?.width
		if (binding?.horizontalGridView?.viewTreeObserver != null && (currentSize == null || currentSize <= 0)) {
			binding?.horizontalGridView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
				ViewTreeObserver.OnGlobalLayoutListener {
				override fun onGlobalLayout() {
					updateOutStreamAdSize()
					adFormatTypeDisplay?.displayAd()
					binding?.horizontalGridView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
				}
			})
			return
		}
		adFormatTypeDisplay?.displayAd()
	}

	private fun disableOutStreamAd() {
		adFormatTypeDisplay?.destroyAd()
	}

	/**
	 * The list is requested only when lobbyList is empty, so a view rebuilt on the same fragment
	 * instance keeps its list without a new request.
	 */
	private fun setupProfileList() {
		MyApp.myApp.getAppConfigInfo()?.profileLobbyTooltipTime?.let {
			TOOLTIP_SHOW_TIME = it
		}
		if (lobbyList.isEmpty()) {
			showOrHideLoading(true)
			viewModel.getProfileList()
		}
	}

	/**
	 * alpha selects the black_60 background instead of opaque black. Showing blocks descendant
	 * focus and takes focus so keys don't reach the grid behind it. Hiding does not move focus
	 * back; callers call setItemFocusView. Without a binding or activity, nothing happens.
	 */
	private fun showOrHideLoading(isShow: Boolean, alpha: Boolean = false) {
		if (binding == null || activity == null) return
		if (alpha) {
			binding?.loadingContainer?.background =
				ContextCompat.getDrawable(requireActivity(), R.color.black_60)
		} else {
			binding?.loadingContainer?.background =
				ContextCompat.getDrawable(requireActivity(), R.color.black)
		}
		if (isShow) {
			binding?.loadingContainer?.visibility = View.VISIBLE
			binding?.loadingContainer?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
			binding?.loadingContainer?.requestFocus()
		} else {
			binding?.loadingContainer?.visibility = View.GONE
		}
	}

	/**
	 * Only a position whose view holder is currently bound gets focus; positions that are off
	 * screen or not laid out yet are ignored. The adapter's key-enter flag is set first.
	 */
	private fun setItemFocusView(position: Int, actionEnterKey: Boolean = false) {
		lobbyAdapter.setIsKeyEnter(actionEnterKey)
		val itemView =
			(binding?.horizontalGridView?.findViewHolderForAdapterPosition(position)?.itemView)
		itemView?.let { item -> item.requestFocus() }
	}

	/**
	 * A null item list leaves lobbyList empty.
	 */
	private fun updateDataLobby(items: List<ProfileDetailAccountResponse>?) {
		lobbyAdapter.setIsKeyEnter(false)
		lobbyList.clear()
		lobbyList.addAll(items ?: listOf())
	}

	/**
	 * Handle focus & update current state focus & update lobby data
	 * Cập nhật dữ liệu danh sách hồ sơ người dùng.
	 * Đồng thời sử lý lấy lại focus từ hồ sơ đang chọn dựa trên profileId
	 */
	private fun handleReFocusAndUpdateCurrentStateFocusAndUpdateDataLobby(items: List<ProfileDetailAccountResponse>?) {
		// Cập nhật dữ liệu danh sách hồ sơ người dùng.
		updateDataLobby(items)

		// Check valid position lobby
		val isPositionLobbyValid = ProfileValidator.isPositionLobbyValid(posLobby)
		// Branch order decides: an invalid posLobby wins over any update flag, then edit, then
		// delete, then create. When no flag is set, the selection is left unchanged.
		when {
			// position is not valid
			!isPositionLobbyValid -> setFocusProfileDefault()
			// Did the user edit a profile?
			ProfileValidator.isUpdateLobbyWhenEditProfile(viewModel.updateLobbyWhenEditProfile.value) -> {
				lobbyAdapter.setPositionSelected(posLobby)
			}
			// Did the user delete the profile?
			ProfileValidator.isUpdateLobbyWhenDeleteProfile(viewModel.updateLobbyWhenDeleteProfile.value) -> {
				// Get the main profile (default profile associated with the main account).
				val mainProfile = PreferencesUtils.getProfileByMainAccount(context)
				when {
					// The profile that was selected is also the main profile
					ProfileValidator.isTheSameProfile(mainProfile?.id, profileId) -> lobbyAdapter.setPositionSelected(0)
					// Non-main profile selected
					else -> setFocusProfileDefault()
				}
			}
			// Did the user create a new profile?
			ProfileValidator.isUpdateLobbyWhenCreateProfile(viewModel.updateLobbyWhenCreateNewProfile.value) -> {
				// If the focused profile being edited is a newly created one
				if (ProfileValidator.isFocusProfileHasBeenCreated(posLobby, items?.size ?: 0)) {
					// Kiểm tra danh sách items khác null và không trống
					if (!items.isNullOrEmpty()) {
						// Focus chuyển đến hồ sơ vừa được tạo
						posLobby = items.size - 1
					}
				}
				// Update the previously focused position
				lobbyAdapter.setPositionSelected(posLobby)
			}
		}
		// Ensure tutorial lobby is not showing
		if (binding?.tutorial?.visibility != View.VISIBLE) {
			// While the tutorial is visible, the refresh and the flag reset wait for the
			// tutorial's key listener.
			lobbyNotifyDataChanged()
		}
	}

	/**
	 * Resetting the update flags keeps the next list response from reapplying the same edit,
	 * delete or create branch.
	 */
	private fun lobbyNotifyDataChanged() {
		lobbyAdapter.notifyDataSetChanged()
		viewModel.resetUpdateLobby()
	}

	private fun setFocusProfileDefault () {
		// Get the ID of the selected profile
		val profileId = profileSelected?.id

		// Find the index of this profile in lobbyList
		val profilePosition = lobbyList.indexOfFirst { it.id == profileId }

		// Verify profilePosition before calling setPositionSelected
		profilePosition.takeIf { it != RecyclerView.NO_POSITION }?.let {
			// Focus the selected profile
			lobbyAdapter.setPositionSelected(it)
		} ?: run {
			// Nếu không tìm thấy profilePosition, focus on ProfileMain
			lobbyAdapter.setPositionSelected(0)
		}
	}

	/**
	 * All three observers are bound to viewLifecycleOwner, so they stop when the view is
	 * destroyed.
	 */
	private fun initObserver() {
		// get list
		viewModel.listProfileResponse.observe(viewLifecycleOwner) { response ->
			profileErrorCode = null
			activity?.let { ProfileTracking.trackProfileWhoWatchingLoad(it) }
			// When the validator returns false for the response's error message, the response
			// counts as a failure. Codes 109 and 110 reload the list; any other code bypasses the
			// lobby.
			if (!ProfileValidator.isShowErrorMessage(context, response?.let { ResponseErrorCode.getErrorMessage(it, activity) })) {
				profileErrorCode = response?.errorCode
				// Handle error code: Show AlertDialog and load new profileList with errorCode = [109, 110].
				if (!handleErrorCode(response?.errorCode)) bypassLobby()
				tooltipRequestFocus()
				return@observe
			}
			response?.data
				?.let { data ->
					ProfileSubtitleSizeUtils.checkValidProfileAccount(activity, data.items)
					// A stored profile that is missing from the fresh list is cleared from memory
					// and preferences before focus is restored.
					if (!ProfileValidator.isProfileExist( profileSelected?.id, data.items)) {
						clearProfile()
					}
					// Check if profileList is null or empty
					if (!data.items.isNullOrEmpty()) {
						// Has profiles, display a screen to choose a profile.
						showOrHideLoading(false)
						handleReFocusAndUpdateCurrentStateFocusAndUpdateDataLobby(data.items)
						tooltipRequestFocus()
					} else {
						// profileList is null or empty. Proceed without displaying profile selection.
						bypassLobby()
					}
				}
				?: run { bypassLobby() }
		}
		// get detail
		viewModel.profileDetailResponse.observe(viewLifecycleOwner) { response ->
			setItemFocusView(lobbyAdapter.getPositionSelected(), false)
			if (!ProfileValidator.isShowErrorMessage(context, response?.let { ResponseErrorCode.getErrorMessage(it, activity) })) {
				handleErrorCode(response?.errorCode)
				showOrHideLoading(false)
				return@observe
			}
			openProfileManagement(lobbyList.getOrNull(lobbyAdapter.getPositionSelected()), pinCode)
		}
		// get token
		viewModel.accessTokenProfileResponse.observe(viewLifecycleOwner) { (response, profileId, isGoToProfile) ->
			lifecycleScope.launch(Dispatchers.Default) {
				// The response's profileId is written on the main thread by a coroutine, so the
				// assignment happens after this observer body has run.
				initObserverProfileJob(profileId)
			}
			setItemFocusView(lobbyAdapter.getPositionSelected(), false)
			if (!ProfileValidator.isShowErrorMessage(context, response?.let { ResponseErrorCode.getErrorMessage(it, activity) })) {
				// On failure, codes 109 and 110 stop the flow. Other errors stop it only for a
				// normal profile entry; the bypass request (isGoToProfile true) continues with a
				// placeholder profile.
				if (handleErrorCode(response?.errorCode)) {
					showOrHideLoading(false)
					return@observe
				}
				if (isGoToProfile.not()) {
					showOrHideLoading(false)
					return@observe
				}
			}

			// A normal entry uses the adapter's selected item, or otherwise the list entry whose
			// id matches. The bypass path builds a placeholder profile named with the
			// menu_account_close string.
			val item: ProfileDetailAccountResponse? = if (!isGoToProfile) {
				lobbyList.getOrNull(lobbyAdapter.getPositionSelected())
					?: getSelectedProfile(profileId)
			} else {
				ProfileDetailAccountResponse.getFakeDataProfileDefault(getString(R.string.menu_account_close))
			}

			// The token data is saved together with the chosen profile before the listener is told
			// and the fragment removes itself.
			UserManager(activity).saveProfile(response?.data, item)
			activity?.let { SegmentManager(it).trailsMultiProfile() }
			showOrHideLoading(false)
			if (isGoToProfile) {
				showMessageDialog(
					getString(R.string.error_common_message),
					CustomToast.ERROR
				)
				lobbyEventListener?.onProfileSelected(item)
			} else {
				lobbyEventListener?.onProfileSelected(item)
			}
			removeFragment()
		}
	}

	/**
	 * The token answer is for profileId, so that profile is the one a later 109/110 error code
	 * refers to.
	 */
	private suspend fun initObserverProfileJob(profileId: String) {
		// The field is written on the main thread, where all other reads and writes of it run.
		withContext(Dispatchers.Main) {
			this@LobbyFragment.profileId = profileId
		}
	}

	/**
	 * The tutorial, while shown, keeps focus; otherwise the selected profile (the first one when
	 * none is selected) takes it.
	 */
	private fun tooltipRequestFocusOnMain(fragment: LobbyFragment) {
		val binding = fragment.binding ?: return
		if (binding.tutorial.visibility == View.VISIBLE) {
			binding.tutorial.requestFocus()
			return
		}
		// The adapter may not exist yet, because it is built only after requestLobbyInsert
		// answers.
		if (!fragment::lobbyAdapter.isInitialized) return
		val position = fragment.lobbyAdapter.getPositionSelected().takeIf { it != RecyclerView.NO_POSITION } ?: 0
		fragment.setItemFocusView(position, false)
	}

	/**
	 * After the first layout of the profiles: the ad is sized to the grid and the selected profile
	 * takes focus unless the tutorial is shown.
	 */
	private fun initLobbyAdapterPreDrawAction(gridView: RecyclerView) {
		updateOutStreamAdSize()
		if (binding?.tutorial?.visibility == View.VISIBLE) return
		val position = lobbyAdapter.getPositionSelected().takeIf { it != RecyclerView.NO_POSITION } ?: 0
		gridView.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
	}

	private fun getSelectedProfile(profileId:String?) : ProfileDetailAccountResponse? {
		// Ids are matched ignoring case; a null id returns null, and entries without an id never
		// match.
		profileId ?: return null
		return lobbyList.firstOrNull { it.id?.equals(profileId, ignoreCase = true) ?: false }
	}

	/**
	 * Asks for a token for the stored user id with no PIN and isGoToProfile true, so the token
	 * observer later enters with a placeholder profile. Without a user id, or when the request
	 * call returns null, loading is hidden again.
	 */
	private fun bypassLobby() {
		showOrHideLoading(true)
		context?.let {
			PreferencesUtils.getUserId(it)
				?.takeIf { userId -> viewModel.getAccessTokenProfile(userId, AccessProfileRequest(null), true) != null }
				?: kotlin.run { showOrHideLoading(false) }
		}
	}

	private fun showDeleteProfileDialog() {
		(context as? BaseActivity)?.let {
			it.showAccountIssuesDialog(
				it, true, null, "PROFILE_DELETED"
			)
		}
	}

	private fun isCheckProfileDefaultDeleted(profileId: String?): Boolean {
		// Get the main profile (default profile associated with the account).
		val mainProfile = PreferencesUtils.getProfileByMainAccount(context)
		// When both ids are null, this also returns true.
		return mainProfile?.id == profileId
	}

	/**
	 *
	 * Reload
	 */
	override fun onReloadLobbyPage(profileId: String?, errorCode: Int?) {
		// Codes 109 and 110 act like handleErrorCode but show no dialog, and 110 also shows
		// loading. Code 20 shows the excessive-profile message and reloads. Focus is reset at once
		// against the current list, before any reload answers.
		when (errorCode) {
			109 -> {
				handleDeleteProfileSelected(profileId)
				viewModel.getProfileList()
			}

			110 -> {
				showOrHideLoading(true)
				handleDeleteProfileSelected(profileId)
				viewModel.getProfileList()
			}

			20 -> {
				showMessageDialog(
					getString(R.string.error_profile_excessive),
					CustomToast.ERROR
				)
				viewModel.getProfileList()
			}
		}
		setFocusProfileDefault()
		setItemFocusView(lobbyAdapter.getPositionSelected(), false)
	}

	/**
	 * Handle delete profile selected
	 */
	private fun handleDeleteProfileSelected (profileId: String?) {
		// Stored data is cleared only when the given id is the main profile's id.
		if (isCheckProfileDefaultDeleted(profileId)) clearProfile()
	}

	private fun clearProfile() {
		profileSelected = null
		// Clears the in-memory profile together with the stored profile token and main-account
		// profile.
		PreferencesUtils.setAccessTokenByProfile(context, null)
		PreferencesUtils.setProfileByMainAccount(context, null)
	}

	private fun handleErrorCode(errorCode: Int?): Boolean {
		// Returns true only for 109 and 110, which show the deleted dialog, clear the main profile
		// if it is the one in profileId, and reload. Callers treat false as unhandled.
		return when (errorCode) {
			109 -> {
				showDeletedProfileDialog()
				handleDeleteProfileSelected(profileId)
				viewModel.getProfileList()
				true
			}
			110 -> {
				showDeletedProfileDialog()
				showOrHideLoading(true)
				handleDeleteProfileSelected(profileId)
				viewModel.getProfileList()
				true
			} else -> false
		}
	}

	private fun setupUIElement() {
		pinCode = null
		// With no remembered position, the grid itself takes focus only when no profile is stored.
		// Otherwise the pre-draw action in initLobbyAdapter gives focus.
		when (posLobby) {
			RecyclerView.NO_POSITION -> profileSelected
				.takeIf { it != null }
				?: kotlin.run { binding?.horizontalGridView?.requestFocus() }
			else -> {
				// Posted so the work runs after initLobbyAdapter, which is called later in the
				// same setupToolTip callback.
				binding?.horizontalGridView?.post {
					lobbyAdapter.setPositionSelected(posLobby)
					setItemFocusView(posLobby, true)
				}
			}
		}
	}

	private fun setupToolTip(callback: () -> Unit) {
		showOrHideLoading(true)
		// On success, while the tooltip has not been shown yet, the shown marker is set and the
		// tutorial image loaded; the ad then waits for the tutorial to close. In every other case
		// the ad is shown. The callback runs in all cases.
		viewModel.requestLobbyInsert { isSuccess ->
			showOrHideLoading(false)
			if (isSuccess == true) {
				if (!PreferencesUtils.isTooltipShowing(context)) {
					// The marker is set even when Glide cannot load, so the tutorial is not tried
					// again later.
					PreferencesUtils.setTooltipShowTimer(context, true)
					if (context?.let { GeneralUtils.isValidGlideContext(it) } == true) {
						binding?.tutorial?.visibility = View.VISIBLE
						binding?.tutorial?.let {
							Glide.with(this).load(R.drawable.ic_tutorial_lobby)
								.into(it)
						}
					}
				} else {
					displayOutStreamAd()
				}
			} else {
				displayOutStreamAd()
			}
			callback()
		}
	}

	private fun showMessageDialog(errorMessage: String, type: Int) {
		// Does nothing without a context.
		context?.let { MessageUtils(it).showMessage(errorMessage, type) }
	}

	private fun hideLeftMenu() {
		(activity as? MainActivity)?.let {
			// Visibility is recorded only on the first call (while null), so a later call cannot
			// overwrite the original state.
			getHideMenuBar()
				.takeIf { hideMenu -> hideMenu == null }
				?.let { _ -> setHideMenuBar(it.findViewById<RelativeLayout>(R.id.llMenu)?.visibility == View.VISIBLE) }
			it.showMenuContainer(false)
			it.hideItem()
		}
	}

	/**
	 * Shows the EXIT_KID dialog: the first button tracks acceptance and runs firstEvent, the
	 * second tracks cancel and runs secondEvent, and the third does nothing. The dialog is kept so
	 * secondEvent can dismiss it.
	 */
	private fun showDialogWarning(firstEvent: () -> Unit, secondEvent: () -> Unit) {
		ProfileTracking.trackLogoutKidModeLoad(context)
		accountIssuesDialog =
			PaymentRequestPermissionDialog.newInstance("EXIT_KID")?.apply {
				setRequestCallback(object : IPaymentRequestPermissionCallback {
					override fun handleFirstEvent(dialogType: String?) {
						ProfileTracking.trackKidModeAccept(context)
						firstEvent.invoke()
					}

					override fun handleSecondEvent(dialogType: String?) {
						ProfileTracking.trackKidModeCancel(context)
						secondEvent.invoke()
					}

					override fun handleThirdEvent(dialogType: String?) {
					}
				})
			}
		accountIssuesDialog?.show(
			requireActivity().supportFragmentManager,
			TagNames.ACCOUNT_ISSUES_DIALOG.tagName
		)
	}

	private fun initLobbyAdapter() {
		// The adapter receives the shared lobbyList and profileSelected as they are when it is
		// built. The pre-draw action runs once, after the first layout.
		activity?.let { act ->
			lobbyAdapter =
				LobbyAdapter(lobbyList, profileSelected, act).apply { setLobbyEventListener(this@LobbyFragment) }
			binding?.horizontalGridView?.layoutManager =
				LinearLayoutManager(act, LinearLayoutManager.HORIZONTAL, false)
			binding?.horizontalGridView?.adapter = lobbyAdapter
		}
		binding?.horizontalGridView?.let { gridView ->
			gridView.doOnPreDraw { initLobbyAdapterPreDrawAction(gridView) }
		}
	}

	internal fun updateOutStreamAdSize() {
		binding?.apply {
			// Add outstreamAd ratio
			outstreamAdView.layoutParams?.let {
				// A grid of width 0 gives the ad a width and height of 0.
				it.width = horizontalGridView.width
				it.height = (horizontalGridView.width / RATIO_LOBBY_OUTSTREAM_AD).toInt()
			}
		}
	}

	/**
	 * The menu is restored only when it was recorded as visible and isCheckMenu is not false. The
	 * back stack is popped up to and including TAG only while the app is in the foreground and
	 * isExistState() holds.
	 */
	fun removeFragment(isCheckMenu: Boolean? = null) {
		(activity as? MainActivity)
			?.let { mainActivity ->
				getHideMenuBar()
					.takeIf { it == true && isCheckMenu != false }
					?.let {
						mainActivity.showMenuContainer(true)
						setHideMenuBar(null)
					}
			}
		activity?.supportFragmentManager?.let {
			val fragTran = it.beginTransaction().remove(this@LobbyFragment)
			fragTran.commitFragment()
			if (isAppForeground && isExistState()) it.popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
		}
	}

	fun handleRemoveFragment() {
		// Clears the child back stack, then removes the fragment without restoring the menu.
		childFragmentManager.backStackEntryCount
			.takeIf { it > 0 }
			?.let { childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE) }
		removeFragment(false)
	}

	private fun openProfileManagement(
		item: ProfileDetailAccountResponse?,
		pincode: String?
	) {
		containerViewId?.takeIf { context != null }?.let { containerView ->
			// Check whether any profile carries the menu_account_close name
			val checkAutoOpenAndProfileName = lobbyList.any { profile ->
				profile.name?.trim().equals(getString(R.string.menu_account_close), ignoreCase = false)
			}

			// When no profile is passed in but a profile carries the menu_account_close name, the
			// index from ProfileUtils.getIndex is used.
			val index = ProfileUtils.getIndex(requireContext(), lobbyList)
			// The index provided to ProfileManagerFragment is used to determine which UI to display:
			//
			// 1. index = -1: an existing profile was passed in
			// 2. index = -2: no profile was passed in and no profile carries the menu_account_close name
			val modifiedIndex = if (item == null) {
				if (!checkAutoOpenAndProfileName) {
					-2
				} else index
			} else {
				-1
			}

			ProfileManagerFragment
				.newInstance(item, pincode, modifiedIndex)
				.apply { setProfileManagerEventListener(this@LobbyFragment) }
				.also {
					activity?.supportFragmentManager?.beginTransaction()?.apply {
						// replace swaps the lobby out of the container; the back-stack entry
						// brings it back, and commitAllowingStateLoss lets this commit after state
						// has been saved.
						replace(containerView, it, "ProfileManagerFragment")
						addToBackStack("ProfileManagerFragment")
						commitAllowingStateLoss()
					}
				}
		} ?: run {
			// Reached when there is no container id or context; loading is hidden so the user is
			// not blocked.
			showOrHideLoading(false)
		}
	}

	private fun showPreviousView(isShow: Boolean) {
		activity?.supportFragmentManager?.beginTransaction()?.run {
			// commitNow applies show and hide at once, before the input fragment is added or after
			// its result arrives.
			if (isShow) show(this@LobbyFragment).commitNow()
			else hide(this@LobbyFragment).commitNow()
		}
	}

	private fun navigateToVerifyPin(type: ProfileInputType, profileId: String?, profileName: String?, callback: (String?) -> Unit) {
		(view?.parent as? ViewGroup)?.let { containerView ->
			val fragment = ProfileInputInfoFragment.newInstance(type, profileId, profileName)

			showPreviousView(false)
			// An Int result is passed to handleErrorCode, so only 109 and 110 have an effect. Any
			// other result is kept as the PIN (null when it is not a String), and the callback is
			// posted 1 ms later. The lobby is shown again in both cases.
			navigateFragment("com.vieon.tv.args.PASSING_DATA_KEY") { _, result ->
				setItemFocusView(lobbyAdapter.getPositionSelected(), false)
				val data = result.get("com.vieon.tv.args.PASSING_DATA_KEY")
				if (data is Int) {
					handleErrorCode(data)
				} else {
					val resultPinCode = data as? String
					pinCode = resultPinCode
					containerView.postDelayed({
						callback.invoke(resultPinCode)
					}, 1)
				}
				showPreviousView(true)
			}

			activity?.supportFragmentManager?.beginTransaction()
				?.add(containerView.id, fragment, TagNames.PROFILE_NAME_FRAGMENT.tagName)
				?.addToBackStack(TagNames.PROFILE_NAME_FRAGMENT.tagName)
				?.commit()
		}
	}

	private fun tooltipRequestFocus() {
		// The focus request runs later on the main thread instead of inline. It is tied to
		// lifecycleScope, so it is cancelled with the fragment.
		lifecycleScope.launch(Dispatchers.IO) {
			withContext(Dispatchers.Main) {
				tooltipRequestFocusOnMain(this@LobbyFragment)
			}
		}
	}

	/*
		ProfileManagerFragment.ProfileManagerEventListener
	 */
	override fun onAddNewProfile(position: Int) {
		ProfileTracking.trackProfileAdd(context)
		// The position is kept so the create branch can refocus after the reload.
		posLobby = position
		openProfileManagement(null, pinCode)
	}

	override fun onGoingToProfile(position: Int, profile: ProfileDetailAccountResponse?) {
		profileId = profile?.id
		// The kid-mode warning is skipped when the stored profile is a kid profile or the
		// validator reports the same kid status. Otherwise entry waits for the user's
		// confirmation.
		if (ProfileValidator.isProfileKid(profileSelected) || ProfileValidator.isTheSameKidProfile(profileSelected, profile?.isKid)) {
			handleGoingToProfile(profile)
		} else {
			showDialogWarning({
				handleGoingToProfile(profile)
			}, {
				accountIssuesDialog?.dismiss()
			})
		}
	}

	private fun handleGoingToProfile(profile: ProfileDetailAccountResponse?) {
		// Without a profile id, nothing is requested. The token request uses the PIN held by
		// createProfileView.
		profile?.id?.let {
			lobbyAdapter.setIsKeyEnter(false)
			showOrHideLoading(true, true)
			viewModel.getAccessTokenProfile(it, AccessProfileRequest(createProfileView.getPinCode()))
		}
	}

	override fun onEditProfile(position: Int, profile: ProfileDetailAccountResponse?) {
		ProfileTracking.trackConfigChoose(context)
		profileId = profile?.id
		goToEditProfile(position, profile)
	}

	private fun goToEditProfile(position: Int, profile: ProfileDetailAccountResponse?) {
		posLobby = position
		profile?.id?.let {
			// The create-profile data is reset before the detail request, whose observer then
			// opens the manager.
			createProfileView.resetData()
			showOrHideLoading(true, true)
			viewModel.getProfileDetail(it)
		}
	}

	override fun onCreateProfileCompleted(profileId: String) {
		this.profileId = profileId
		showOrHideLoading(true)
		// The create flag selects the create branch when the list response arrives.
		viewModel.requestUpdateLobbyWhenCreateNewProfile()
		viewModel.getProfileList()
	}

	override fun onEditProfileCompleted(profileId: String) {
		this.profileId = profileId
		showOrHideLoading(true)
		// The edit flag keeps the selection at posLobby after the reload.
		viewModel.requestUpdateLobbyWhenEditProfile()
		viewModel.getProfileList()
	}

	override fun onDeleteProfileCompleted(profileId: String) {
		// Dropping the stored profile keeps default focus from looking for a deleted entry.
		if (ProfileValidator.isTheSameProfile(profileSelected?.id, profileId)) {
			profileSelected = null
		}
		this.profileId = profileId
		showOrHideLoading(true)
		viewModel.requestUpdateLobbyWhenDeleteProfile()
		viewModel.getProfileList()
	}

	override fun onVerifyPinCode(
		position: Int,
		profile: ProfileDetailAccountResponse?,
		isGoProfile: Boolean
	) {
		profileId = profile?.id
		// Edit requests proceed directly. Entry proceeds directly only when the stored profile is
		// a kid profile; otherwise the kid-mode warning comes first.
		when {
			isGoProfile.not() -> handleVerifyPinCode(position, profile, isGoProfile)
			ProfileValidator.isProfileKid(profileSelected) -> handleVerifyPinCode(
				position,
				profile,
				isGoProfile
			)
			else -> showDialogWarning({
				handleVerifyPinCode(position, profile, isGoProfile)
			}, {
				accountIssuesDialog?.dismiss()
			})
		}
	}

	private fun handleVerifyPinCode(
		position: Int,
		profile: ProfileDetailAccountResponse?,
		isGoProfile: Boolean
	) {
		// Entry asks for VERIFY_PIN and requests a token with the PIN. Edit asks for CONFIRM_PIN,
		// stores the PIN, then loads the detail. An empty PIN only restores focus.
		if (isGoProfile) {
			lobbyAdapter.setIsKeyEnter(false)
			navigateToVerifyPin(
				ProfileInputType.VERIFY_PIN,
				profile?.id,
				profile?.name
			) {
				when {
					ProfileValidator.isPinCodeNotEmpty(it) -> {
						createProfileView.setPinCode(it)
						showOrHideLoading(true, true)
						viewModel.getAccessTokenProfile(
							profile?.id ?: "",
							AccessProfileRequest(it)
						)
					} else -> {
						setItemFocusView(lobbyAdapter.getPositionSelected(), false)
					}
				}
			}
		} else {
			navigateToVerifyPin(
				ProfileInputType.CONFIRM_PIN,
				profile?.id,
				profile?.name
			) {
				createProfileView.setPinCode(it)
				when {
					ProfileValidator.isPinCodeNotEmpty(it) -> {
						goToEditProfile(position, profile)
					} else -> {
						setItemFocusView(lobbyAdapter.getPositionSelected(), false)
					}
				}
			}
		}
	}

	private fun showDeletedProfileDialog() {
		// Any earlier dialog is dismissed first, so at most one is held. The new one is shown only
		// while isExistState() holds, and its callbacks do nothing.
		dismissDeletedProfileDialog()
		deleteProfileDialog =
			PaymentRequestPermissionDialog.newInstance("PROFILE_DELETED")
		deleteProfileDialog?.setRequestCallback(object : IPaymentRequestPermissionCallback {
			override fun handleFirstEvent(dialogType: String?) {
			}

			override fun handleSecondEvent(dialogType: String?) {
			}

			override fun handleThirdEvent(dialogType: String?) {
			}
		})

		activity?.supportFragmentManager?.let {
			if (isExistState()) {
				deleteProfileDialog?.show(it, TagNames.PROFILE_DELETED_DIALOG.tagName)
			}
		}
	}

	private fun dismissDeletedProfileDialog() {
		// dismissAllowingStateLoss also works after the state has been saved, as in onStop.
		deleteProfileDialog?.dismissAllowingStateLoss()
		deleteProfileDialog = null
	}

	/*
		override IBaseKeyDownEvent
	 */
	override fun onKeyBackListener() {
		lobbyEventListener?.onBackEvent()
	}

	override fun handleFocus() {
	}

	override fun handleTopRequestFocus() {
	}

	override fun onKeyDown(keyCode: Int, event: KeyEvent?) = false

	/*
		Live cycle
	 */
	override fun onStop() {
		// The deleted-profile dialog is dismissed before stopping, so it is not left attached.
		dismissDeletedProfileDialog()
		super.onStop()
	}

	override fun onDestroyView() {
		// The ad is destroyed and the binding dropped; every later binding access is null-safe.
		disableOutStreamAd()
		binding = null
		super.onDestroyView()
	}

	override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
		// Every back key-down is consumed. Only after a failed list response with a user-issue
		// code and no profiles does it report a null profile and remove the fragment.
		return event
			?.takeIf { it.action == KeyEvent.ACTION_DOWN && it.keyCode == KeyEvent.KEYCODE_BACK }
			?.let {
				profileErrorCode.takeIf { errorCode -> errorCode != null && lobbyList.isEmpty() && ResponseErrorCode.isUserIssuesErrorCode(errorCode) }
					?.let {
						profileErrorCode = null
						lobbyEventListener?.onProfileSelected(null)
						removeFragment()
					}
				true
			} ?: false
	}
}
