/*
 * Shows a placeholder screen in one of three modes chosen by its arguments: a timed error screen,
 * an empty-state message with the app logo, or a plain retry or back-home button. newInstance
 * packs the flags into arguments, onCreate reads them back, and onViewCreated runs init, which
 * sets up the views and the button's key and click handling. The listener given to
 * setUnderConstructionListener gets retry and left-focus requests, and if none is set those
 * presses do nothing. In the timed mode, countDownToCheckGeo locks the button until its timer
 * ends, and onDestroyView cancels that timer.
 */
package com.my.app.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.fragment.base.BaseFragment
import com.my.app.interfaces.IUnderConstructionListener
import com.my.app.utils.GeneralUtils

class UnderConstructionFragment : BaseFragment() {
    private var iUnderConstructionListener: IUnderConstructionListener? = null

    fun setUnderConstructionListener(iUnderConstructionListener: IUnderConstructionListener?) {
        this.iUnderConstructionListener = iUnderConstructionListener
    }

    /**
     * Assigned only in countDownToCheckGeo, so other code must check isInitialized before touching
     * it.
     */
    lateinit var countDownTimer: CountDownTimer
    private var isCategory = false
    private var isExistMenuList = true
    private var isSubMenuPage = false
    private var isFiveOneOne = false
    private var errorText = ""

    companion object {
        private const val UNDER_CONSTRUCTION_TYPE =
            "com.vieon.tv.arg.UNDER_CONSTRUCTION_TYPE"
        private const val UNDER_CONSTRUCTION_511_TYPE =
            "com.vieon.tv.arg.UNDER_CONSTRUCTION_511_TYPE"
        private const val UNDER_CONSTRUCTION_511_ERROR_TEXT =
            "com.vieon.tv.arg.UNDER_CONSTRUCTION_511_ERROR_TEXT"

        /**
         * A null isExistMenuList or isSubMenuPage writes no key at all. errorText is always
         * stored, so the resource fallback in onCreate applies only when arguments are missing.
         */
        fun newInstance(
            isCategory: Boolean,
            isExistMenuList: Boolean? = null,
            isSubMenuPage : Boolean? = null,
            isFiveOneOne : Boolean,
            errorText : String = ""
        ) = UnderConstructionFragment().apply {
            arguments = Bundle().apply {
                putBoolean(UNDER_CONSTRUCTION_TYPE, isCategory)
                isExistMenuList?.let { putBoolean("com.vieon.tv.args.PASSING_DATA_KEY", it) }
                isSubMenuPage?.let { putBoolean("com.vieon.tv.args.DATA_INFO", it) }
                putBoolean(UNDER_CONSTRUCTION_511_TYPE, isFiveOneOne)
                putString(UNDER_CONSTRUCTION_511_ERROR_TEXT, errorText)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The elvis defaults apply only when arguments is null. A key left out by newInstance
        // still reads as false, because Bundle.getBoolean returns false for an absent key, so an
        // omitted isExistMenuList becomes false, not true.
        isCategory = arguments?.getBoolean(UNDER_CONSTRUCTION_TYPE)?:false
        isExistMenuList = arguments?.getBoolean("com.vieon.tv.args.PASSING_DATA_KEY")?:true
        isSubMenuPage = arguments?.getBoolean("com.vieon.tv.args.DATA_INFO")?:false
        isFiveOneOne = arguments?.getBoolean(UNDER_CONSTRUCTION_511_TYPE)?:false
        errorText = arguments?.getString(UNDER_CONSTRUCTION_511_ERROR_TEXT)?: getString(R.string.under_construction_511)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_under_construction, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        if (!MainActivity.isFinishedLoadApp) {
            MainActivity.isFinishedLoadApp = true
        }
        // In category mode the button reads as back-home and the back container is shown.
        // Otherwise it reads as retry and the container is removed.
        if(isCategory){
            view?.findViewById<Button>(R.id.btn_retry)?.text = getString(R.string.back_home)
            view?.findViewById<View>(R.id.ll_back_container)?.visibility = View.VISIBLE
        }else{
            view?.findViewById<Button>(R.id.btn_retry)?.text = getString(R.string.retry)
            view?.findViewById<View>(R.id.ll_back_container)?.visibility = View.GONE
        }

        // Focus goes to the button so D-pad input lands on it first.
        requestRetryFocus()
        // Only ACTION_DOWN events are handled, so each press triggers once. Returning false for
        // every other key and action leaves the default handling, including centre and enter
        // clicks, to the button.
        view?.findViewById<Button>(R.id.btn_retry)?.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        // In category mode, pressing left acts like the back-home button.
                        // Otherwise it asks the listener to move focus leftward.
                        if(isCategory) {
                            iUnderConstructionListener?.retry()
                        } else {
                            iUnderConstructionListener?.focusDpadLeft()
                        }
                        true
                    }
                    // The up key is consumed so focus cannot leave the button upward.
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        true
                    }
                    else -> {
                        false
                    }
                }
            } else{
                false
            }
        }
        // This runs before countDownToCheckGeo. setOnClickListener makes the view clickable, and
        // the timer setup must turn that off afterwards.
        view?.findViewById<Button>(R.id.btn_retry)?.setOnClickListener {
            iUnderConstructionListener?.retry()
        }
        // The timed mode skips the whole empty-state layout. It only swaps the image and label and
        // starts the countdown.
        if(isFiveOneOne){
            view?.findViewById<ImageView>(R.id.img_construction)?.setImageResource(R.drawable.ic_under_construction)
            view?.findViewById<TextView>(R.id.txt_label)?.text = errorText
            countDownToCheckGeo()
        }else{
            // A sub-menu page outside the timed mode keeps the layout's default image and label.
            // Only the button text set above changes.
            if(!isSubMenuPage){
                // Makes the image a square of the dp_120 size by editing its existing layout
                // params.
                activity?.resources?.getDimensionPixelOffset(R.dimen.dp_120)?.let { size ->
                    view?.findViewById<ImageView>(R.id.img_construction)?.layoutParams?.let { params ->
                        params.width = size
                        params.height = size
                    }
                }
                view?.findViewById<ImageView>(R.id.img_construction)?.adjustViewBounds = true
                view?.findViewById<ImageView>(R.id.img_construction)?.setImageResource(R.drawable.ic_empty_search)
                view?.findViewById<TextView>(R.id.txt_empty_title)?.visibility = View.VISIBLE
                activity?.let {
                    it.getString(R.string.empty_state_message)?.let { messageText ->
                        val messageResult = with(GeneralUtils) {
                            messageText.changeMultiSize(
                                it,
                                R.dimen.text_size_xxxhnormal_extra,
                                activity?.getString(R.string.vieon_hotline)
                            )
                        }
                        messageResult?.let { message ->
                            view?.findViewById<TextView>(R.id.txt_label)?.text =
                                message
                        }
                    }
                }
                activity?.let {
                    view?.findViewById<TextView>(R.id.txt_label)
                        ?.setTextColor(ContextCompat.getColor(it, R.color.grey_color_3))
                }
                activity?.resources?.getDimensionPixelOffset(R.dimen.dp_500)?.let { it1 ->
                    view?.findViewById<TextView>(R.id.txt_label)?.setMaxWidth(
                        it1
                    )
                }
                // The app logo appears only when the screen has no menu list beside it.
                if(!isExistMenuList){
                    view?.findViewById<ImageView>(R.id.img_app_logo)?.visibility = View.VISIBLE
                }else{
                    view?.findViewById<ImageView>(R.id.img_app_logo)?.visibility = View.GONE
                }
            }
        }
    }

    fun requestRetryFocus() {
        view?.findViewById<Button>(R.id.btn_retry)?.requestFocus()
    }

    fun countDownToCheckGeo() {
        // The timer runs 31 s and ticks each second. For example, millisUntilFinished of 30990
        // gives 30990 / 1000 = 30, and 30 % 60 = 30, so the label shows "30". Over a 31 s span the
        // % 60 never changes the value.
        countDownTimer = object : CountDownTimer(31000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val second = ((millisUntilFinished / 1000) % 60).toString()
                view?.findViewById<Button>(R.id.btn_retry)?.text =
                    String.format(getString(R.string.retry_under_construction), second)

                (activity as? MainActivity)?.findViewById<FrameLayout>(R.id.border_main)?.visibility =
                    View.GONE
            }

            // Restores the button's focused style, click handling, retry label and focus.
            override fun onFinish() {
                activity?.let {
                    view?.findViewById<Button>(R.id.btn_retry)
                        ?.background = ContextCompat.getDrawable(it, R.drawable.bg_login_btn_focus)
                    view?.findViewById<Button>(R.id.btn_retry)
                        ?.setTextColor(ContextCompat.getColor(it, R.color.black))
                }
                view?.findViewById<Button>(R.id.btn_retry)?.isClickable = true
                view?.findViewById<Button>(R.id.btn_retry)?.text =
                    getString(R.string.retry)
                requestRetryFocus()
            }
        }
        // The button is greyed out and made unclickable before the timer starts, and the
        // activity's menu container is hidden. The D-pad left handler above still fires while it
        // is locked.
        view?.findViewById<Button>(R.id.btn_retry)?.isClickable = false
        activity?.let {
            view?.findViewById<Button>(R.id.btn_retry)
                ?.background = ContextCompat.getDrawable(it, R.drawable.bg_login_btn_unfocus)
            view?.findViewById<Button>(R.id.btn_retry)
                ?.setTextColor(ContextCompat.getColor(it, R.color.whilte))
        }
        (activity as? MainActivity)?.showMenuContainer(false)
        // Started last so the locked style is already in place when the first tick arrives.
        countDownTimer.start()
    }

    private fun handleBackEvent() {
        // Pops the activity's fragment back stack, which may remove this screen.
        activity?.let {
            it.supportFragmentManager.popBackStack()
        }
    }

    /**
     * Lets the base class send focus back to the retry button.
     */
    override fun handleTopRequestFocus() {
        requestRetryFocus()
    }

    override fun onDestroyView() {
        // Canceling stops further onTick and onFinish calls after the view is gone.
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }
        super.onDestroyView()
    }
}
