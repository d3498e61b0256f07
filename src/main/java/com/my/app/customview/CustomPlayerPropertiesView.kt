package com.my.app.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * One panel of the VOD player's properties (speed, or quality / audio / subtitle), a vertical
 * container in the player layout.
 */
class CustomPlayerPropertiesView : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        orientation = VERTICAL
    }
}
