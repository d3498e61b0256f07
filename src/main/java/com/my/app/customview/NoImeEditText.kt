package com.my.app.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/**
 * An EditText that never opens the system keyboard: its text comes from the app's own
 * on-screen keyboard (CustomKeyboard). It still takes focus and shows its text and hint.
 */
class NoImeEditText : EditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    // Not a text editor for the input method manager, so no IME is shown on focus.
    override fun onCheckIsTextEditor(): Boolean = false
}
