/*
 * Shows a full-screen, non-cancelable dialog over an empty-state layout whose image, text and
 * button depend on an integer type passed through newInstance. onCreate reads the type from the
 * arguments, and onViewCreated then sets up the views for one of four known types: the geo-block
 * type hides the button, and the maintenance types show it and give it focus. Pressing the button
 * dismisses the dialog and then calls retry on iUnderConstructionListener. For the menu
 * maintenance type, the back key calls back instead. onStart dismisses the dialog when the hosting
 * BaseActivity reports isCheckExistLogoutDialog, and it also stretches the window to match the
 * parent on a black background.
 */
package com.my.app.fragment.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.my.app.R
import com.my.app.fragment.base.BaseActivity
import com.my.app.fragment.base.BaseDialogFragment
import com.my.app.interfaces.IUnderConstructionListener
import com.my.app.utils.GeneralUtils

class UnderConstructionDialog : BaseDialogFragment() {

    companion object {
        /**
         * The type values are negative integers, and init's when compares them by value, so a
         * caller must pass one of these four values for any branch to apply.
         */
        private val ARG_UNDER_CONSTRUCTION_TYPE = "com.vieon.tv.args.UNDER_CONSTRUCTION_TYPE"
        val GEO_BLOCK_TYPE = -100
        val UNDER_MAINTENANCE_TYPE = -200
        val UNDER_MAINTENANCE_511_TYPE = -300
        const val UNDER_MAINTENANCE_MENU_TYPE = -195
        /**
         * The type is stored in the fragment arguments rather than in a field, so onCreate can
         * read it again when the fragment is recreated.
         */
        fun newInstance(constructionType: Int): UnderConstructionDialog {
            val args = Bundle()
            val fragment = UnderConstructionDialog()
            args.putInt(ARG_UNDER_CONSTRUCTION_TYPE, constructionType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays GEO_BLOCK_TYPE only when the fragment has no arguments; see onCreate.
     */
    private var constructionType = GEO_BLOCK_TYPE
    var iUnderConstructionListener: IUnderConstructionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments exist but lack the key, Bundle.getInt returns 0, which matches no branch in
        // init, so the layout keeps its own text and button state.
        constructionType =
            arguments?.getInt(ARG_UNDER_CONSTRUCTION_TYPE) ?: GEO_BLOCK_TYPE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_empty_state, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        // With this off, neither back nor an outside touch closes the dialog, so it closes only
        // through the button, dismiss calls, or onStart.
        isCancelable = false
        // Sets the default image for every type; the 511 and menu branches replace it later.
        if (activity != null) {
            requireView().findViewById<ImageView?>(R.id.img_empty_state)
                ?.setImageResource(R.drawable.ic_geo_info)
        }
        when (constructionType) {
            GEO_BLOCK_TYPE -> {
                requireView().findViewById<TextView?>(R.id.txt_empty_state)
                    ?.text = (getString(R.string.geo_block_content))
                requireView().findViewById<Button?>(R.id.btn_control)?.visibility = View.GONE
            }
            UNDER_MAINTENANCE_TYPE -> {
                requireView().findViewById<TextView?>(R.id.txt_empty_state)
                    ?.text = (getString(R.string.maintenance_content))
                requireView().findViewById<Button?>(R.id.btn_control)?.visibility = View.VISIBLE
                requireView().findViewById<Button?>(R.id.btn_control)?.requestFocus()
            }
            UNDER_MAINTENANCE_511_TYPE -> {
                requireView().findViewById<TextView?>(R.id.txt_empty_state)
                    ?.text = (getString(R.string.under_construction_511))
                requireView().findViewById<ImageView?>(R.id.img_empty_state)
                    ?.setImageResource(R.drawable.ic_under_construction)
                requireView().findViewById<Button?>(R.id.btn_control)?.visibility = View.VISIBLE
                requireView().findViewById<Button?>(R.id.btn_control)?.requestFocus()
            }
            UNDER_MAINTENANCE_MENU_TYPE -> {
                // Resizes the image to a square of dp_120 pixels by changing its existing layout
                // params in place before a new drawable is set.
                activity?.resources?.let {
                    val dimen120 = it.getDimensionPixelOffset(R.dimen.dp_120)
                    val layoutParams = requireView()
                        .findViewById<ImageView?>(R.id.img_empty_state)?.layoutParams
                    layoutParams?.apply {
                        width = dimen120
                        height = dimen120
                    }
                }
                requireView().findViewById<TextView?>(R.id.txt_empty_title)?.visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_empty_state).adjustViewBounds = true
                requireView().findViewById<ImageView?>(R.id.img_empty_state)
                    ?.setImageResource(R.drawable.ic_empty_search)
                requireView().findViewById<TextView?>(R.id.txt_empty_title)
                    ?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_xxxxhsmall))

                // Builds the message through GeneralUtils.changeMultiSize with the hotline string
                // and a size dimension, and replaces the text only when that call returns
                // non-null.
                activity?.getString(R.string.empty_state_message)?.let {
                    val messageSpannable = with(GeneralUtils) {
                        it.changeMultiSize(
                            activity,
                            R.dimen.text_size_xxxhnormal_extra, activity?.getString(R.string.vieon_hotline)
                        )
                    }
                    messageSpannable?.let { spannable ->
                        requireView().findViewById<TextView?>(R.id.txt_empty_state)
                            ?.text = spannable
                    }
                }

                // Caps the message width at dp_500 pixels so long text wraps.
                activity?.let {
                    val dimen500 = it.resources.getDimensionPixelOffset(R.dimen.dp_500)
                    requireView().findViewById<TextView?>(R.id.txt_empty_state)?.maxWidth = dimen500
                }

                activity?.let {
                    requireView().findViewById<TextView?>(R.id.txt_empty_state)
                        ?.setTextColor(ContextCompat.getColor(it, R.color.grey_color_3))
                }
                requireView().findViewById<Button?>(R.id.btn_control)?.visibility = View.VISIBLE
                requireView().findViewById<Button?>(R.id.btn_control)?.requestFocus()
            }
        }
        // dismiss runs before retry, so the listener acts after the dialog has been asked to
        // close.
        requireView().findViewById<Button?>(R.id.btn_control)?.setOnClickListener {
            dismiss()
            iUnderConstructionListener?.retry()
        }
        // Only key-down events are inspected; returning false for every other key leaves default
        // handling in place.
        requireView().findViewById<Button?>(R.id.btn_control)?.setOnKeyListener { _, keyCode, event ->
            if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                ) {
                    // Consuming the four D-pad directions keeps focus on the button.
                    return@setOnKeyListener true
                } else if (keyCode == KeyEvent.KEYCODE_BACK
                    && constructionType == UNDER_MAINTENANCE_MENU_TYPE
                ) {
                    // Back is handled here only for the menu type; for the other types this
                    // listener does not consume it.
                    iUnderConstructionListener?.back()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
    }

    override fun onStart() {
        super.onStart()
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws if the state has
        // already been saved.
        if (activity is BaseActivity && (activity as BaseActivity).isCheckExistLogoutDialog) {
            dismissAllowingStateLoss()
        }
        // Window settings are applied in onStart because the dialog window exists by then; they
        // run even when the dialog was just dismissed above.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

}
