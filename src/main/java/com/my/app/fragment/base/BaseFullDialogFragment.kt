package com.my.app.fragment.base

import android.os.Bundle
import android.view.ViewGroup
import com.my.app.R

/**
 * Base of the dialogs that cover the whole screen (promotion, TVod notifications).
 */
open class BaseFullDialogFragment : BaseDialogFragment() {
    /**
     * Set while the dialog is kept hidden behind another flow; subclasses hide it again on start.
     */
    var hiddenState = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialog)
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
