package com.my.app.utils

import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.databinding.BindingAdapter
import com.my.app.R

object BindingUtils {

    /**
     * Shows html as styled text; null shows nothing.
     */
    @JvmStatic
    fun loadHtml(textView: TextView, html: String?) {
        textView.text = HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /**
     * The back view's label: back to the top of the page while the user is below the first row,
     * otherwise back. Null counts as false.
     */
    @JvmStatic
    @BindingAdapter("isBackToUp")
    fun setBackText(textView: TextView, isBackToUp: Boolean?) {
        textView.setText(if (isBackToUp == true) R.string.back_to_top else R.string.back)
    }
}
