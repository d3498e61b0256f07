package com.my.app.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The content warning tag holder of the player screens (VOD and live stream). Nothing reads it
 * from code; it is placed by the layouts only.
 */
class CustomWarningTag : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
