package com.my.app.commons

import android.content.Context
import android.widget.Toast
import com.my.app.customview.CustomToast

/**
 * Shows a CustomToast. type is either a CustomToast type code (SUCCESS, ERROR, NOTIFY …) or a
 * toast layout resource such as R.layout.toast_login_notify.
 */
class MessageUtils(private val context: Context) {

    fun showMessage(message: String?, type: Int) {
        val toast = if (isLayoutRes(type)) {
            CustomToast.makeText(context, message, Toast.LENGTH_LONG, type)
        } else {
            // Null colours fall back to CustomToast's white background and black text.
            CustomToast.makeText(context, message, Toast.LENGTH_LONG, type, null, null)
        }
        toast.show()
    }

    // Resource ids carry a package byte (0x7f for the app) in their top bits; type codes are small.
    private fun isLayoutRes(value: Int): Boolean = value ushr 24 != 0
}
