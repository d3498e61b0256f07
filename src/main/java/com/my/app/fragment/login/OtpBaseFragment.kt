/*
 * Base fragment for four-slot OTP entry screens that treats four text views as a stack of digits.
 * setOtpField fills the first empty slot, and clearOtpField empties the last filled one, so slots
 * filled only through these two methods stay packed left to right. pinCodeData reads the slots
 * back as one string, and showOTPErrorMessage writes to one of two message views. Every method
 * uses view!!, so calls must come while the fragment's view exists.
 */
package com.my.app.fragment.login

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.my.app.R
import com.my.app.fragment.base.BaseFragment

abstract class OtpBaseFragment : BaseFragment() {
    var isCheckOtpValidate = false
    val stringBuilder: StringBuilder = StringBuilder()
    /**
     * isClear empties all four slots and ignores text; otherwise, with slots "1","2","","" and
     * text "7", the third slot gets "7". When all four are full, the digit is dropped.
     */
    fun setOtpField(text: String, isClear: Boolean = false) {
        if (isClear) {
            view!!.findViewById<TextView>(R.id.tvField1)?.text = ""
            view!!.findViewById<TextView>(R.id.tvField2)?.text = ""
            view!!.findViewById<TextView>(R.id.tvField3)?.text = ""
            view!!.findViewById<TextView>(R.id.tvField4)?.text = ""
        } else if (view!!.findViewById<TextView>(R.id.tvField1)?.text.isNullOrEmpty()) {
            view!!.findViewById<TextView>(R.id.tvField1)?.text = text
        } else if (view!!.findViewById<TextView>(R.id.tvField2)?.text.isNullOrEmpty()) {
            view!!.findViewById<TextView>(R.id.tvField2)?.text = text
        } else if (view!!.findViewById<TextView>(R.id.tvField3)?.text.isNullOrEmpty()) {
            view!!.findViewById<TextView>(R.id.tvField3)?.text = text
        } else if (view!!.findViewById<TextView>(R.id.tvField4)?.text.isNullOrEmpty()) {
            view!!.findViewById<TextView>(R.id.tvField4)?.text = text
        }
    }
    /**
     * Acts as backspace: with "1","2","7","" only the third slot is cleared; with all slots empty
     * nothing changes.
     */
    fun clearOtpField() {
        if (!view!!.findViewById<TextView>(R.id.tvField4)?.text.isNullOrEmpty()) {
            view!!.findViewById<TextView>(R.id.tvField4)?.text = ""
        } else if (!view!!.findViewById<TextView>(R.id.tvField3)?.text.isNullOrEmpty()) {
            view!!.findViewById<TextView>(R.id.tvField3)?.text = ""
        } else if (!view!!.findViewById<TextView>(R.id.tvField2)?.text.isNullOrEmpty()) {
            view!!.findViewById<TextView>(R.id.tvField2)?.text = ""
        } else if (!view!!.findViewById<TextView>(R.id.tvField1)?.text.isNullOrEmpty()) {
            view!!.findViewById<TextView>(R.id.tvField1)?.text = ""
        }
    }
    /**
     * Both message views are blanked first so only one message shows; warnings use the first view
     * and R.color.whilte, other errors the second view in red. Nothing happens when context is
     * null.
     */
    fun showOTPErrorMessage(
        error: String? = getString(R.string.error_common_message),
        isWarning: Boolean
    ) {
        context?.let {
            view!!.findViewById<TextView>(R.id.txt_error_otp_message)?.text = ""
            view!!.findViewById<TextView>(R.id.txt_error_otp_message2).text = ""
            if (isWarning) {
                view!!.findViewById<TextView>(R.id.txt_error_otp_message)
                    ?.setTextColor(ContextCompat.getColor(it, R.color.whilte))
                view!!.findViewById<TextView>(R.id.txt_error_otp_message)?.text =
                    error
            } else {
                view!!.findViewById<TextView>(R.id.txt_error_otp_message2)
                    ?.setTextColor(ContextCompat.getColor(it, R.color.red_color))
                view!!.findViewById<TextView>(R.id.txt_error_otp_message2)?.text =
                    error
            }
        }
    }
    fun updateBoxField(view: ImageView?, isSelected: Boolean) {
        if (isSelected) {
            view?.setImageResource(R.drawable.icon_field_box_2)
        } else {
            view?.setImageResource(R.drawable.icon_field_box)
        }
    }
    /**
     * Returns true once any single slot has text, not only when all four are filled.
     */
    fun isCheckFieldValid(): Boolean = pinCodeData().isNotEmpty()
    // Concatenates the four OTP field values into one code
    fun pinCodeData(): String {
        // Slots "1","2","3","" join to "1,2,3," and lose their commas, giving "123".
        return arrayOf(
            view!!.findViewById<TextView>(R.id.tvField1)?.text?.toString(),
            view!!.findViewById<TextView>(R.id.tvField2)?.text?.toString(),
            view!!.findViewById<TextView>(R.id.tvField3)?.text?.toString(),
            view!!.findViewById<TextView>(R.id.tvField4)?.text?.toString()
        ).joinToString(",").replace(",", "")
    }
}
