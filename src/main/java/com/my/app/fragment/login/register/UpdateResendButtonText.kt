/*
 * Writes the remaining minutes and seconds into the resend button label through resend_otp_format,
 * using the device's default locale.
 */
package com.my.app.fragment.login.register

import android.widget.Button
import com.my.app.R
import java.util.Locale

fun RegisterFragment.updateResendButtonText(minutes: Long, seconds: Long) {
    // requireView throws if the fragment has no view. The safe call on view skips the update when
    // no R.id.btn_resend exists.
    val view = requireView().findViewById<Button>(R.id.btn_resend)
    view?.apply {
        text = String.format(
            Locale.getDefault(),
            getString(R.string.resend_otp_format),
            minutes,
            seconds
        )
    }
}
