package com.my.app.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.RatingBar

/**
 * The star rating of a content (details page). It only shows the value set through rating, so
 * by default it takes the small indicator style: no user input and no D-pad focus.
 */
class CustomRatingBar : RatingBar {

    constructor(context: Context) : super(context, null, android.R.attr.ratingBarStyleSmall)

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs,
        android.R.attr.ratingBarStyleSmall
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
