package com.my.app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.my.app.R
import com.my.app.fragment.base.BaseDialogFragment

/**
 * A yes/no confirmation: a message, a cancel button and an OK button. Cancel closes the dialog
 * and reports Cancel(); OK reports OK() and leaves the dialog open, so the caller dismisses it
 * once its action has finished.
 */
class AlerDialog(
    private val cancelText: String? = null,
    private val okText: String? = null,
    private val content: String? = null,
    private val callBack: CallBack? = null
) : BaseDialogFragment() {

    interface CallBack {
        fun Cancel()
        fun OK()
    }

    /**
     * Stores the texts in the arguments, so a dialog recreated by the system still shows them
     * (its callback is then null and the buttons only close it).
     */
    fun newInstance(): AlerDialog = apply {
        arguments = Bundle().apply {
            putString(ARG_CANCEL, cancelText)
            putString(ARG_OK, okText)
            putString(ARG_CONTENT, content)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_request, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawableResource(R.color.black_50)
        view.findViewById<LinearLayout>(R.id.icon_field)?.visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_title)?.visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_description)?.text = arguments?.getString(ARG_CONTENT) ?: content
        view.findViewById<Button>(R.id.btn_cancel_dialog)?.apply {
            text = arguments?.getString(ARG_CANCEL) ?: cancelText
            setOnClickListener {
                dismiss()
                callBack?.Cancel()
            }
            // The action cannot be undone, so focus starts on the cancel button.
            requestFocus()
        }
        view.findViewById<Button>(R.id.btn_accept_dialog)?.apply {
            text = arguments?.getString(ARG_OK) ?: okText
            setOnClickListener {
                if (callBack == null) dismiss() else callBack.OK()
            }
        }
    }

    companion object {
        private const val ARG_CANCEL = "alert_cancel_text"
        private const val ARG_OK = "alert_ok_text"
        private const val ARG_CONTENT = "alert_content"
    }
}
