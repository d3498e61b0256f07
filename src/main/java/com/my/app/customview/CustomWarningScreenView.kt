/*
 * A warning panel that shows a configured title and message and closes itself after a timeout,
 * reporting the outcome through a Boolean callback. handleShowView looks up the warning in the
 * application's dialog config, inflates the binding, shows the view and hands off to
 * handleWarningContentContainer. That method fills the text, wires two hidden buttons and starts
 * the timer. The timer and stopSchedule end by clicking a button, whose listener calls release and
 * then reports true for setup or false for cancel.
 */
package com.my.app.customview

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.my.app.MyApp
import com.my.app.R
import com.my.app.databinding.LayoutWarningScreenBinding
import com.my.app.model.config.DialogConfigCategoryInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CustomWarningScreenView : LinearLayout {

    /**
     * Replaced by initView on every show.
     */
    internal var binding: LayoutWarningScreenBinding? = null
    private var callback: ((Boolean) -> Unit)? = null
    private var scheduleTask: Job? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun handleShowView(warningTag: String?, callback: ((Boolean) -> Unit)?) {
        // A call while already visible is ignored, and its callback is never invoked.
        if (visibility != VISIBLE) {
            var categoryWarningInfo: DialogConfigCategoryInfo? = null
            (context?.applicationContext as? MyApp)?.getDialogConfig()?.apply {
                categoryWarningInfo = getWarningContentConfig(warningTag)
            }
            // A missing config entry, or an application that is not MyApp, means nothing is shown
            // and the callback gets true at once.
            categoryWarningInfo ?: run {
                callback?.invoke(true)
                return
            }
            this.callback = callback
            initView()
            showView(true)
            requestFocus()
            handleWarningContentContainer(categoryWarningInfo)
        }
    }

    private fun initView() {
        // The binding inflates attached to this view, so old children are removed first to stop
        // repeated shows from stacking layouts.
        this.removeAllViews()
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE).apply {
            val inflater = this as? LayoutInflater
            inflater?.run {
                binding = DataBindingUtil.inflate(inflater, R.layout.layout_warning_screen, this@CustomWarningScreenView, true)
            }
        }
    }

    // Top controller
    private fun initTopController() {

        // Both buttons are hidden here, so within this class they fire only through performClick.
        binding?.btnTopSetup?.visibility = View.GONE
        binding?.btnTopSetup?.setOnClickListener {
            release()
            callback?.invoke(true)
        }

        binding?.btnTopCancel?.visibility = View.GONE
        binding?.btnTopCancel?.setOnClickListener {
            release()
            callback?.invoke(false)
        }
    }

    private fun handleWarningContentContainer(info: DialogConfigCategoryInfo?) {
        binding?.txtTopTitle?.let {
            val defaultTitle = info?.title ?: resources.getString(R.string.warning_content_title)
            it.text = HtmlCompat.fromHtml(defaultTitle, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        binding?.txtTopMessage?.let {
            val defaultMessage = info?.message ?: resources.getString(R.string.warning_content_desc)
            it.text = HtmlCompat.fromHtml(defaultMessage, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        // The timeout is in seconds and defaults to 5 when info or its timeout is null, so 5
        // becomes 5000 ms.
        val delaySec = (info?.timeout ?: 5).toLong() * 1000L
        initTopController()
        startSchedule(delaySec)
    }

    private fun startSchedule(timeout: Long) {
        stopSchedule()
        // For example, 5000 ms waits 4500, fades over 500, waits 500 more and then clicks setup. A
        // timeout of 0 gives -500 and clicks setup immediately.
        val delaySecond = timeout - 500 // (500 for animator)
        if (delaySecond <= 0) {
            binding?.btnTopSetup?.performClick()
        } else {
            // Without a lifecycle owner there is no job, so no auto-close happens. The Main
            // launches are child jobs, so cancelling scheduleTask also stops them.
            scheduleTask = findViewTreeLifecycleOwner()?.lifecycleScope?.launch(Dispatchers.IO) {
                delay(delaySecond)
                launch(Dispatchers.Main) {
                    ObjectAnimator.ofFloat(binding?.root, "alpha", 1f, 0f)
                        .setDuration(500).start()
                }
                delay(500)
                launch(Dispatchers.Main) {
                    binding?.btnTopSetup?.performClick()
                }
            }
        }
    }

    /**
     * With null, the timer is only cancelled. With false, it also clicks cancel, which releases
     * and reports false. With true, it hides the view without any callback.
     */
    fun stopSchedule(isDestroy: Boolean? = null) {
        scheduleTask?.apply {
            cancel()
        }
        if (isDestroy == false) {
            binding?.btnTopCancel?.performClick()
        }
        if (isDestroy == true) {
            showView(false)
        }
    }

    // release
    fun release() {
        stopSchedule()
        showView(false)
    }

    // show/hide
    fun showView(isShow: Boolean) {
        if (isShow) { // show warning
            visibility = VISIBLE
            // Alpha is reset because the fade leaves the root at 0.
            binding?.root?.alpha = 1f
        } else { // hide warning
            visibility = GONE
        }
    }
}
