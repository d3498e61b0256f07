/*
 * Saves the dialog's focused view on pause so handleRequestPreviousFocus can restore it once, and
 * clears the host activity's main loading indicator after start, except in LoadingDialog.
 */
package com.my.app.fragment.base

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.my.app.fragment.dialog.LoadingDialog
import com.my.app.utils.ViewUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class BaseDialogFragment : DialogFragment() {
    private var currentFocusView: View? = null

    override fun onStart() {
        super.onStart()
        if (this !is LoadingDialog) {
            // Shortly after a regular dialog shows, hide the host activity's main loading indicator
            lifecycleScope.launch {
                // Runs in lifecycleScope, so the wait is cancelled if the fragment is destroyed
                // first.
                delay(200)
                (activity as? BaseActivity)?.dismissMainLoading()
            }
        }
    }

    override fun onPause() {
        currentFocusView = dialog?.currentFocus
        super.onPause()
    }

    fun handleRequestPreviousFocus() {
        currentFocusView?.run {
            if (ViewUtils.isValidVisibility(this)) requestFocus()
            // Cleared even when focus is not restored, so repeat calls do nothing until the next
            // pause.
            currentFocusView = null
        }
    }
}
