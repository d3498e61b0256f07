/*
 * Sets Roboto Regular as the typeface of every instance, whichever of the three constructors the
 * inflater or code calls.
 */
package com.my.app.customview

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

import com.my.app.R

/**
 * A TextView in Roboto Regular, the app's body font.
 */
class MyTextViewRegular : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        // The init block runs after the super constructor, so this typeface replaces any font set
        // through XML attributes or styles.
        typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
    }
}
