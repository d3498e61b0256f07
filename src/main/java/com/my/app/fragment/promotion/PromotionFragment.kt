/*
 * Shows a full-screen promotion dialog whose buttons, labels and image depend on two things:
 * whether the user is a guest, a registered non-VIP user or a VIP, and whether the promotion is
 * already accepted. Setup classifies the user into three flags and pushes them into the
 * activity-scoped PromotionViewModel, whose three LiveData observers each restyle the screen when
 * they emit true. Key presses on the two buttons do one of three things: activate the promotion
 * through the view model, hand control to a login or logout flow through FullScreenPromotionUtils,
 * or close into the user lobby flow while counting down a stored reminder budget. After a login,
 * the host resumes this dialog through setFromLoggedInSuccess and handleLoginFlowSuccessfully.
 */
package com.my.app.fragment.promotion

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.commons.MessageUtils
import com.my.app.commons.PreferencesUtils
import com.my.app.customview.CustomToast
import com.my.app.databinding.FragmentPromotionBinding
import com.my.app.fragment.base.BaseActivity
import com.my.app.fragment.base.BaseFullDialogFragment
import com.my.app.fragment.lobby.LobbyNavigationController
import com.my.app.fragment.onboarding.FlowOnBoardingController
import com.my.app.model.promotion.PromotionScreenConfig
import com.my.app.user.UserManager
import com.my.app.viewmodel.promotion.FullScreenPromotionUtils
import com.my.app.viewmodel.promotion.PromotionController
import com.my.app.viewmodel.promotion.PromotionNavigation
import com.my.app.viewmodel.promotion.PromotionNavigationController
import com.my.app.viewmodel.promotion.PromotionViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PromotionFragment : BaseFullDialogFragment() {

    /**
     * Scoped to the activity, so the flags set here are the ones any other fragment of the same
     * activity observes through this view model.
     */
    private val viewModel: PromotionViewModel by activityViewModels()
    private var _binding: FragmentPromotionBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * handleUserData sets exactly one of these three flags to true; only a recheck also sets the
     * other two to false, so without one they stay null or keep earlier values.
     */
    private var isNormal: Boolean? = null
    private var isNoneLogin: Boolean? = null
    private var isUserVip: Boolean? = null
    private var isAccepted: Boolean? = null
    /**
     * Assigned by the caller; while it is null, accepting as a guest or VIP does nothing, and the
     * close callbacks push nothing.
     */
    var promotionController: PromotionNavigationController? = null
    private var data: PromotionScreenConfig? = null
    /**
     * Passed to the lobby flow as isEnterRegisteringFlow; filled from the arguments or later by
     * setFromLoggedInSuccess.
     */
    private var isLoggedInSuccess: Boolean = false

    /**
     * Remaining reminder count from preferences. A value of 1 marks the last showing, so the
     * ignore button gets the ignore label and cancelling is tracked as "dont remind"; handleBack
     * lowers and stores it.
     */
    private var maxTimes: Int  = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialog)
        // The config passed in the arguments wins; the view model's config is only a fallback, so
        // data can still end up null.
        data = arguments?.getParcelable("com.vieon.tv.args.PASSING_DATA_KEY")
        if (data == null) {
            data = viewModel.getPromotionScreenConfig()
        }
        maxTimes = PreferencesUtils.getPromotionMaxTimes(requireContext())
        // On a present Bundle, getBoolean returns false for a missing key, so isAccepted is null
        // only when the fragment has no arguments at all.
        isAccepted = arguments?.getBoolean(ACCEPTED_PROMOTION_KEY)
        arguments?.getBoolean(IS_LOGIN_OR_REGISTER_KEY)?.let {
            isLoggedInSuccess = it
        }

        // The loaded event is not sent when the dialog opens in the accepted state.
        if (isAccepted != true) trackingSegment(
            segmentEventName = "promotion_loaded"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before the binding exists. With no config from either source and no arguments, the
        // dialog dismisses itself, yet inflation still continues below.
        dismissPromotionWheKeyInvalid()
        _binding = DataBindingUtil.inflate(inflater, R.layout.fragment_promotion, container, false)
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the user flags and view model values are set before the observers attach,
        // and LiveData then delivers the latest value to each new observer, which draws the first
        // layout.
        checkOnBoardingFlowExist()
        setupPromotionScreen()
        initEvents()
        initObserver()
    }

    private fun trackingCancelSegment() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            // Chooses the event name: maxTimes 1 gives the "dont remind" event, otherwise a VIP
            // gives "dismiss" and anyone else gives "later".
            val segmentEventName = if (maxTimes == 1) {
                "dont_remind_button_selected_promotion"
            } else {
                if (isUserVip == true) {
                    "dismiss_button_selected_promotion"
                } else {
                    "later_button_selected_promotion"
                }
            }
            activity?.let {
                trackingSegment(segmentEventName)
            }
        }
    }

    private fun trackingSegment(segmentEventName: String) {
        activity?.let {
            SegmentManager(it).trackingEvent(segmentEventName)
        }
    }

    private fun checkOnBoardingFlowExist() {
        val mContext = context ?: return
        // The main border is hidden even when no onboarding flow is stored. The promotion step is
        // recorded only for a flow that has not started.
        val activity = this.activity as? MainActivity
        activity?.showMainBorder(false)

        val flow = PreferencesUtils.getOnBoardingFlow(mContext) ?: return
        if (!flow.isOnBoardStarted) {
            flow.promotion(mContext)
        }
    }

    fun isAcceptedPromotion(): Boolean {
        return isAccepted ?: false
    }

    private fun dismissPromotionWheKeyInvalid() {
        if (data == null && isAccepted == null) dismiss()
    }

    private fun handleUserData(isRecheck: Boolean? = null) {
            // A vip value above zero counts as VIP, but only for a logged-in user.
            val isLogin = UserManager(context).isLogin()
            val vip = UserManager(context).isVip()
            //has user
            if (isLogin && vip > 0) {
                //UserVip
                isUserVip = true
                // Recheck example: a guest (isNoneLogin true) who logs into a VIP account ends
                // with isUserVip true and isNoneLogin false. Without the recheck, isNoneLogin
                // would stay true and handleAccept would still take the login path.
                if (isRecheck == true){
                    isNormal = false
                    isNoneLogin = false
                }
            } else if (isLogin) {
                //User Register
                isNormal = true
                if (isRecheck == true){
                    isUserVip = false
                    isNoneLogin = false
                }
            } else {
                //None Login
                isNoneLogin = true
                if (isRecheck == true){
                    isUserVip = false
                    isNormal = false
                }
            }
    }

    private fun setupPromotionScreen() {
        handleUserData()
        // case promotion accepted and logged in success
        if (isAccepted == true && isNormal == true) {
            activePromotion()
        } else {
            viewModel.setIsNormalPromotion(isNormal == true || isNoneLogin == true)
            viewModel.setIsAcceptedPromotion(isAccepted ?: false)
            viewModel.setIsUserVip(isUserVip ?: false)
        }
    }

    private fun initObserver() {
        //Observer Result
        viewModel.promotionActiveResponse.observe(viewLifecycleOwner) { response ->
            showDialogLoading(false)
            // Success needs a non-null response with no error message. Setting accepted then
            // triggers the accepted layout through the isAcceptedPromotion observer.
            if (response != null && response.errorMessage.isNullOrEmpty()) {
                isAccepted = true
                viewModel.setIsAcceptedPromotion(isAccepted ?: false)
                trackingSegment(
                    segmentEventName = "promotion_apply_successfully"
                )
            } else {
                // On failure, the lobby flow is given a callback that marks the controller CLOSE,
                // an error toast is shown, and the dialog closes.
                LobbyNavigationController.notificationMultiProfileUtils.checkShowUserLobbyFlow(
                    activity as? BaseActivity,
                    isEnterRegisteringFlow = isLoggedInSuccess,
                    closePromotion = {
                        promotionController?.let {
                            it.promotionController = PromotionController.CLOSE
                            FullScreenPromotionUtils.pushCancelActionController(it)
                        }
                    }
                )
                MessageUtils(requireContext()).showMessage(
                    getString(R.string.error_common_toast_message),
                    CustomToast.ERROR
                )
                dismiss()
            }
        }

        // Each observer applies its layout only when it receives true.
        viewModel.isNormalPromotion.observe(viewLifecycleOwner) {
            if (it != true) return@observe
            binding.btnAccept.visibility = View.VISIBLE
            binding.btnIgnore.visibility = View.VISIBLE
            val positive = data?.positiveButtonLabel
            // On the last reminder (maxTimes 1), the ignore label replaces the negative label.
            val negative = if (maxTimes ==1) data?.ignoreButtonLabel else data?.negativeButtonLabel
            updateUIButton(positive, negative)
            updateImage(data?.imageUrl)
        }

        viewModel.isAcceptedPromotion.observe(viewLifecycleOwner) {
            if (it != true) return@observe
            binding.btnAccept.visibility = View.GONE
            binding.btnIgnore.visibility = View.VISIBLE
            // In the accepted layout the accept button is gone, so focus moves to the ignore
            // button, which now reads "close".
            binding.btnIgnore.requestFocus()
            val positive = data?.positiveButtonLabel
            val negative = getString(R.string.close)
            updateUIButton(positive, negative)
            updateImage(data?.acceptedImageUrl)
        }

        viewModel.isUserVip.observe(viewLifecycleOwner) {
            if (it != true) return@observe
            binding.btnAccept.visibility = View.VISIBLE
            binding.btnIgnore.visibility = View.VISIBLE
            binding.btnAccept.requestFocus()
            val positive = data?.positiveButtonLabel
            val negative = if (maxTimes ==1) data?.ignoreButtonLabel else data?.negativeButtonLabel
            updateUIButton(positive, negative)
            updateImage(data?.vipUserImageUrl)
        }
    }

    private fun updateUIButton(positive: String?, negative: String?) {
        // A null label leaves the button's existing text in place.
        if (positive != null) binding.btnAccept.text = positive
        if (negative != null) binding.btnIgnore.text = negative
    }

    private fun initEvents() {
        binding.btnAccept.setOnKeyListener setOnKeyListener@{ _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                // Back is swallowed while either button has focus. Confirm keys still return
                // false, so default key handling continues after the action.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return@setOnKeyListener true
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    handleAccept()
                }
            }
            return@setOnKeyListener false
        }

        binding.btnIgnore.setOnKeyListener setOnKeyListener@{ _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return@setOnKeyListener true
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    // The cancel event is queued before handleBack changes maxTimes and closes the
                    // dialog.
                    trackingCancelSegment()
                    handleBack()
                }
            }
            return@setOnKeyListener false
        }
    }

    private fun updateImage(imageUrl: String?) {
        if (imageUrl != null) {
            // The loading overlay is hidden on both success and failure. Returning false lets
            // Glide go on to set the drawable or its error handling. The wait is capped at 30
            // seconds, and only the decoded resource is cached on disk.
            Glide.with(this)
                .load(imageUrl)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        showDialogLoading(false)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        showDialogLoading(false)
                        return false
                    }
                })
                .timeout(30000)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(binding.imgPromotionBg)
        }
    }

    private fun activePromotion() {
        // The overlay stays up until the promotionActiveResponse observer or an image listener
        // hides it.
        showDialogLoading(true)
        viewModel.activePromotion()
    }

    private fun showDialogLoading(isShow: Boolean) {
        val unFocusBackgroundColor =
            ContextCompat.getDrawable(requireContext(), R.color.black)
        if (isShow) {
            val drawable: Drawable? =
                ContextCompat.getDrawable(requireContext(), R.color.black_70)
            binding.progressBarContainer.background = drawable
            binding.progressBarContainer.visibility = View.VISIBLE
        } else {
            // While hidden, the container's background is reset to plain black so it is ready for
            // the next show.
            binding.progressBarContainer.background = unFocusBackgroundColor
            binding.progressBarContainer.visibility = View.GONE
        }
    }

    /*
    Closes the promotion and hands over to the user lobby flow.
    When the promotion was not accepted, the remaining reminder count is reduced unless isNotCountdown is true.
     */
    private fun handleBack(isNotCountdown: Boolean? = null) {
        // The step-one cancel and the promotion job reset run on every close, accepted or not.
        viewModel.cancelStepFirstTimeEnteringApp()
        viewModel.resetJobPromotion()
        if (isAccepted == true) {
            // In the accepted case the onboarding flow is finished, the controller is marked
            // CLOSE, and no reminder is spent.
            FlowOnBoardingController.getInstance().finishFlow(requireContext())
            LobbyNavigationController.notificationMultiProfileUtils.checkShowUserLobbyFlow(
                activity as? BaseActivity,
                isEnterRegisteringFlow = isLoggedInSuccess,
                closePromotion = {
                    promotionController?.let {
                        it.promotionController = PromotionController.CLOSE
                        FullScreenPromotionUtils.pushCancelActionController(it)
                    }
                }
            )
            dismiss()
            return
        }
        // Example: a stored count of 3 becomes 2. A count of 0 is left as is, and
        // handleLoginFlowSuccessfully skips the countdown by passing true.
        if (maxTimes > 0 && isNotCountdown != true) {
            maxTimes -= 1
            PreferencesUtils.setPromotionMaxTimes(requireContext(), maxTimes)
        }
        LobbyNavigationController.notificationMultiProfileUtils.checkShowUserLobbyFlow(activity as? BaseActivity,
            isEnterRegisteringFlow = isLoggedInSuccess,
            closePromotion = {
                promotionController?.let {
                    // Unlike the accepted case, the controller's promotionController value is not
                    // changed before the cancel is pushed.
                    FullScreenPromotionUtils.pushCancelActionController(it)
                }
            }
        )
        dismiss()
    }

    private fun handleAccept() {
        // The flags are checked in a fixed order: normal, then guest, then VIP. So when more than
        // one flag is true, the earlier one decides.
        if (true == isNormal) {
            activePromotion()
            trackingSegment(
                segmentEventName = "promotion_selected"
            )
            return
        }
        promotionController?.let { promotion ->
            if (true == isNoneLogin) {
                promotion.promotionController = PromotionController.LOGIN_FLOW
                trackingSegment(
                    segmentEventName = "promotion_selected"
                )
                // Kept, hidden behind the login page, until the login shows it again (showFullScreenPromotion).
                hiddenState = true
                dialog?.hide()
            } else if (true == isUserVip) {
                // A VIP who came through the register-promotion entry gets its previous navigation
                // back before the logout flow starts.
                if (promotion.previousNavigate != null && promotion.promotionNavigation == PromotionNavigation.REGISTER_PROMOTION) promotion.promotionNavigation =
                    promotion.previousNavigate!!
                promotion.promotionController = PromotionController.LOGOUT_FLOW
                trackingSegment(
                    segmentEventName = "promotion_selected_another_account"
                )
                // Only the VIP path closes the dialog here. The not-logged-in path keeps it, hidden,
                // while the login flow runs.
                dismiss()
            }
            // The accept action is pushed for guests and VIPs, and also when neither of those
            // flags is set.
            FullScreenPromotionUtils.pushAcceptActionController(promotion)
        }
    }

    fun setFromLoggedInSuccess(promotionInfo: PromotionNavigationController?, isFromRegisterFlow: Boolean?) {
        // Only an explicit false changes anything; null or true leave isLoggedInSuccess as it was.
        // Payment and voucher entries always mark the login as successful.
        if (isFromRegisterFlow == false) {
            when (promotionInfo?.promotionNavigation) {
                PromotionNavigation.LEFT_PAYMENT, PromotionNavigation.VOD_PAYMENT, PromotionNavigation.LIVE_TV_PAYMENT,
                PromotionNavigation.VOD_QUALITY_PAYMENT, PromotionNavigation.LIVE_EVENT_PAYMENT,
                PromotionNavigation.LIVE_TV_ACTIVITY_PAYMENT, PromotionNavigation.LEFT_VOUCHER, PromotionNavigation.BANNER_PAYMENT -> {
                    isLoggedInSuccess = true
                }

                PromotionNavigation.REGISTER_PROMOTION ->  {
                    // Only when none of the first-enter, first-start or on-start flags is set
                    if  (promotionInfo.isTempFirstEnterOrStart() != true && promotionInfo.isFirstStartedApp() != true && promotionInfo.isOnStart() != true)
                        isLoggedInSuccess = true
                }
                else -> {}
            }
        }
    }

    fun handleLoginFlowSuccessfully() {
        // Reclassifies the user after login, using the recheck so stale flags are cleared.
        handleUserData(true)
        // If the user is not local, the dialog closes without spending a reminder.
        if (!PreferencesUtils.isLocalUser(activity)) {
            handleBack(true)
            return
        }
        // A VIP only gets the VIP layout; any other user, including a guest who became a
        // registered user, gets the promotion activated.
        if (isUserVip == true) {
            viewModel.setIsUserVip(isUserVip ?: false)
            return
        }
        activePromotion()
    }

    override fun onStart() {
        super.onStart()
        // The window is forced to full screen on every start. While hiddenState is set, the dialog
        // that DialogFragment shows in onStart is hidden again, so it stays behind the login page.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (hiddenState) {
            dialog?.hide();
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the view tree is not held after the view is destroyed.
        _binding = null
    }

    companion object {
        private const val ACCEPTED_PROMOTION_KEY = "AcceptedPromotionKey"
        private const val IS_LOGIN_OR_REGISTER_KEY = "IS_LOGIN_OR_REGISTER_KEY"
        const val TAG = "PromotionFragment"

        /**
         * Without arguments, isAccepted stays null and the config comes from the view model; if
         * that is null too, the dialog dismisses itself when its view is created.
         */
        fun newInstance() = PromotionFragment()

        /**
         * Always opens in the accepted state. The login flag is stored only when given, otherwise
         * isLoggedInSuccess starts false.
         */
        fun acceptedPromotionNewInstance(promotionScreenConfig: PromotionScreenConfig?, isLoginOrRegister: Boolean? = null) = PromotionFragment().apply {
            arguments = Bundle().apply {
                promotionScreenConfig?.let { putParcelable("com.vieon.tv.args.PASSING_DATA_KEY", it) }
                isLoginOrRegister?.let { putBoolean(IS_LOGIN_OR_REGISTER_KEY, it) }
                putBoolean(ACCEPTED_PROMOTION_KEY, true)
            }
        }

        /**
         * Because arguments exist here, isAccepted reads as false rather than null, so this
         * instance is not dismissed for lacking a config.
         */
        fun newInstance(promotionScreenConfig: PromotionScreenConfig?) = PromotionFragment().apply {
            arguments = Bundle().apply {
                promotionScreenConfig?.let { putParcelable("com.vieon.tv.args.PASSING_DATA_KEY", it) }
            }
        }
    }
}
