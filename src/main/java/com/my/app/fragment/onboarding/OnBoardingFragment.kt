package com.my.app.fragment.onboarding

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.my.app.AppConfigs
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.commons.PreferencesUtils
import com.my.app.commons.RemoteKey
import com.my.app.databinding.FragmentOnboardingBinding
import com.my.app.databinding.ItemOnboardingBinding
import com.my.app.fragment.base.BaseFullDialogFragment
import com.my.app.segmentInfo.SegmentData
import com.my.app.segmentInfo.SegmentEventName

/**
 * The first-run screen shown before the home. Its image, info rows and buttons come from the
 * "tv_global_onboarding" remote config, the global or the local user entry by the stored geo
 * check. The primary button leads to payment or login and the second one closes the flow, which
 * then goes on to the promotion and the home. Shown and reused through FlowOnBoardingController.
 */
class OnBoardingFragment : BaseFullDialogFragment() {

    private var _binding: FragmentOnboardingBinding? = null
    private val binding get() = _binding!!

    private var onBoardingItem: Item? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back never closes the onboarding. Only its two buttons leave it.
        isCancelable = false
        onBoardingItem = fetchOnBoardingConfig()
            ?.getCurrentOnBoardingConfig(!PreferencesUtils.isLocalUser(context))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOnboardingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mContext = requireContext()
        val info = onBoardingItem?.onBoardingInfo
        // Without a config for this user type, or with its toggle off, there is nothing to show:
        // the flow is finished and the start-up goes on.
        if (info == null || onBoardingItem?.isShowToggle == false) {
            finishOnBoarding(mContext)
            return
        }
        // The visible step is stored, so an app restart shows the onboarding again until one of
        // the buttons is chosen.
        (PreferencesUtils.getOnBoardingFlow(mContext) ?: OnBoardingFlow()).let {
            it.isOnBoardingVisible = true
            PreferencesUtils.setOnBoardingFlow(mContext, it)
        }
        (activity as? MainActivity)?.showMainBorder(false)
        bindOnBoardingInfo(info)
        initEvents(info)
    }

    private fun fetchOnBoardingConfig(): OnBoardingConfig? {
        val config = AppConfigs.getInstance().config.getString(RemoteKey.TV_GLOBAL_ONBOARDING)
        if (config.isNullOrEmpty()) return null
        return try {
            Gson().fromJson(config, OnBoardingConfig::class.java)
        } catch (ex: Exception) {
            // A malformed config counts as missing.
            null
        }
    }

    private fun bindOnBoardingInfo(info: OnBoardingInfo) {
        val root = binding.root
        info.img?.let { img ->
            root.findViewById<ImageView>(R.id.img_onboarding)?.let {
                Glide.with(this)
                    .load(img)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(it)
            }
        }
        root.findViewById<LinearLayout>(R.id.ll_onboarding_info)?.let { container ->
            container.removeAllViews()
            info.infos?.forEach { item ->
                val itemBinding = ItemOnboardingBinding.inflate(layoutInflater, container, true)
                itemBinding.root.findViewById<TextView>(R.id.txt_onboarding_info_title)?.bindText(item.title)
                itemBinding.root.findViewById<TextView>(R.id.txt_onboarding_info_desc)?.bindText(item.desc)
            }
        }
        // A button without a label is hidden.
        root.findViewById<Button>(R.id.btn_onboarding_primary)?.bindText(info.primaryButton?.desc)
        root.findViewById<Button>(R.id.btn_onboarding_second)?.bindText(info.secondButton)
        root.findViewById<Button>(R.id.btn_onboarding_primary)?.takeIf { it.visibility == View.VISIBLE }
            ?.requestFocus()
            ?: root.findViewById<Button>(R.id.btn_onboarding_second)?.requestFocus()
    }

    private fun TextView.bindText(text: String?) {
        this.text = text
        visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun initEvents(info: OnBoardingInfo) {
        val root = binding.root
        root.findViewById<Button>(R.id.btn_onboarding_primary)?.setOnClickListener {
            handlePrimaryButton(info.primaryButton?.navigate)
        }
        root.findViewById<Button>(R.id.btn_onboarding_second)?.setOnClickListener {
            activity?.let {
                SegmentManager(it).trackingFlowName(
                    SegmentData.GLOBAL_ONBOARDING,
                    SegmentEventName.LATER_BUTTON_SELECTED_ON_BOARDING
                )
            }
            finishOnBoarding(requireContext())
        }
        // Back is consumed while the onboarding is shown, so it cannot be skipped.
        dialog?.setOnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN
        }
    }

    /**
     * "payment" opens the payment screen and "login" the login screen, each stored as the current
     * step. Any other value closes the onboarding like the second button.
     */
    private fun handlePrimaryButton(navigate: String?) {
        val mContext = context ?: return
        val flow = PreferencesUtils.getOnBoardingFlow(mContext) ?: OnBoardingFlow()
        val controller = FlowOnBoardingController.getInstance()
        when (navigate) {
            NAVIGATE_PAYMENT -> {
                flow.payment(mContext)
                dismissAllowingStateLoss()
                controller.goToPayment(activity)
            }
            NAVIGATE_LOGIN -> {
                flow.login(mContext)
                dismissAllowingStateLoss()
                controller.requestLogin(activity, LOGIN_NAVIGATED_PAGE)
            }
            else -> finishOnBoarding(mContext)
        }
    }

    private fun finishOnBoarding(context: Context) {
        (PreferencesUtils.getOnBoardingFlow(context) ?: OnBoardingFlow()).finish(context)
        FlowOnBoardingController.getInstance().setOnBoardingStarted(false)
        val mainActivity = activity as? MainActivity
        dismissAllowingStateLoss()
        mainActivity?.finishFlowOnBoarding()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        const val NAVIGATE_PAYMENT = "payment"
        const val NAVIGATE_LOGIN = "login"
        /** The login-required code the payment callbacks of the controller also use. */
        private const val LOGIN_NAVIGATED_PAGE = 1405

        fun newInstance() = OnBoardingFragment()
    }
}
