/*
 * Provides shared behaviour for the app's fragments: toggling the activity's main loading view,
 * delayed tasks on the lifecycle scope, one-shot fragment-result wiring, focus restore and
 * state-aware transaction commits. The lifecycle callbacks keep isAppForeground true from view
 * creation or start until stop. commitFragment reads that flag to choose between commit and
 * commitAllowingStateLoss. onPause records the focused view, and handleRequestPreviousFocus later
 * uses it once, falling back to the subclass's handleTopRequestFocus when nothing was recorded.
 * The result helpers work in pairs: navigateFragment listens on the parent fragment manager that
 * handleSetFragmentResult sends to, and the child variants do the same on childFragmentManager.
 */
package com.my.app.fragment.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.my.app.MainActivity
import com.my.app.fragment.channel.channelMain.MainChannelFragment
import com.my.app.utils.ViewUtils
import com.my.app.viewmodel.MainViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseFragment : Fragment() {
    /**
     * Scoped to the host activity, so every fragment on the same activity shares one instance.
     */
    private val mainViewModel: MainViewModel by activityViewModels()

    protected val timeoutDelayShort: Long = 100
    protected val timeoutDelayLong: Long = 300

    protected var isAppForeground: Boolean = false

    /**
     * Holds the focus saved at pause; it is null when nothing had focus or the fragment is a
     * MainChannelFragment.
     */
    private var currentFocusView: View? = null

    private val mainActivityOrNull: MainActivity?
        get() = activity as? MainActivity

    /**
     * Runs block only when the host is a MainActivity; otherwise the call is skipped silently.
     */
    protected fun mainActivity(block: (MainActivity) -> Unit) {
        mainActivityOrNull?.let(block)
    }

    protected fun getMainLoading(): View? {
        return mainActivityOrNull?.activityMainBinding?.iMainLoading
    }

    abstract fun handleTopRequestFocus()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isAppForeground = true
        (activity as? BaseActivity)?.dismissMainLoading()
    }

    override fun onStart() {
        super.onStart()
        mainViewModel.updateMe()
        isAppForeground = true
    }

    override fun onStop() {
        isAppForeground = false
        super.onStop()
    }

    override fun onPause() {
        // MainChannelFragment never keeps a focus, so restoring focus there always goes through
        // handleTopRequestFocus.
        if (this is MainChannelFragment) {
            currentFocusView = null
        } else {
            currentFocusView = view?.findFocus()
        }
        super.onPause()
    }

    /**
     * Hiding waits timeoutDelayLong (300 ms) on lifecycleScope, so it is dropped if the lifecycle
     * is destroyed first; a show request while the view is already visible does nothing.
     */
    protected fun showMainLoading(show: Boolean) {
        getMainLoading()?.let { mainLoading ->
            if (!show || mainLoading.visibility != View.VISIBLE) {
                if (show) {
                    ViewUtils.show(mainLoading)
                } else {
                    lifecycleScope.launch {
                        delay(timeoutDelayLong)
                        ViewUtils.gone(mainLoading)
                    }
                }
            }
        }
    }

    protected fun showMainLoading(
        show: Boolean, showLoading: () -> Boolean, goneLoading: () -> Boolean,
    ) {
        getMainLoading()?.let { mainLoading ->
            if (!show || mainLoading.visibility != View.VISIBLE) {
                // showLoading is called only for a show request on a hidden view, and a true
                // result stops the view from being shown.
                if (show && !showLoading()) {
                    ViewUtils.show(mainLoading)
                } else if (show.not()) {
                    lifecycleScope.launch {
                        delay(timeoutDelayLong)
                        // goneLoading runs just before the view is hidden, and its Boolean result
                        // is ignored.
                        goneLoading()
                        ViewUtils.gone(mainLoading)
                    }
                }
            }
        }
    }

    protected fun postDelay(block: () -> Unit) {
        lifecycleScope.launch {
            delay(timeoutDelayShort)
            block()
        }
    }

    protected fun postDelay(millisecond: Long, block: () -> Unit) {
        lifecycleScope.launch {
            delay(millisecond)
            block()
        }
    }

    /**
     * A null key registers nothing; otherwise the listener clears itself on the first result, so
     * each call fires once at most.
     */
    fun navigateFragment(requestKey: String? = null, listener: (String, Bundle) -> Unit) {
        requestKey?.let { key ->
            setFragmentResultListener(key) { requestKey, result ->
                clearFragmentResultListener(key)
                listener(requestKey, result)
            }
        }
    }

    fun navigateChildFragment(
        requestKey: String? = null,
        lifecycleOwner: LifecycleOwner,
        listener: (String, Bundle) -> Unit,
    ) {
        requestKey?.let { key ->
            childFragmentManager.setFragmentResultListener(key, lifecycleOwner) { requestKey, result ->
                childFragmentManager.clearFragmentResultListener(key)
                listener(requestKey, result)
            }
        }
    }

    fun handleSetFragmentResult(requestKey: String? = null, bundle: Bundle) {
        requestKey?.let { key ->
            setFragmentResult(key, bundle)
        }
    }

    fun handleSetChildFragmentResult(requestKey: String? = null, bundle: Bundle) {
        requestKey?.let { key ->
            childFragmentManager.setFragmentResult(key, bundle)
        }
    }

    fun handleRequestPreviousFocus() {
        currentFocusView?.let { currentFocus ->
            if (ViewUtils.isValidVisibility(currentFocus)) {
                currentFocus.requestFocus()
            }
            // The saved view is cleared even when it was not visible, and in that case no fallback
            // focus request is made.
            currentFocusView = null
        } ?: run {
            handleTopRequestFocus()
        }
    }

    fun isExistState(): Boolean {
        return !isRemoving && view != null && isAdded
    }

    /**
     * Falls back to commitAllowingStateLoss when the fragment is stopped or detached, because
     * commit throws once state is saved; the transaction may then be lost on restore.
     */
    fun FragmentTransaction.commitFragment() {
        if (isAppForeground && isExistState()) {
            commit()
        } else {
            commitAllowingStateLoss()
        }
    }
}
