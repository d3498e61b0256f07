package com.my.app.holder

import com.bumptech.glide.Glide
import com.my.app.R
import com.my.app.player.utils.Utils
import com.my.app.utils.GeneralUtils

fun ExpanseElevationNewCardViewHalfHeight.setItemExpanseImage(isSet: Boolean) {
    // Clearing both drawable and link keeps a reused view from showing a stale title.
    if (!isSet) {
        ivTitle?.setImageDrawable(null)
        expanseTitleImageLink = null
    } else {
        // With a usable Glide context the title image is loaded for the listed card types, and
        // hotspot-categorized cards get the default placeholder; without one nothing is loaded.
        if (currentContext?.let { GeneralUtils.isValidGlideContext(it) } == true) {
            if (typeCard == 4 || typeCard == 5
                || typeCard == 0 || typeCard == 6) {
                ivTitle?.let {
                    Glide.with(context)
                        .load(Utils.replaceExtension(expanseTitleImageLink)).into(it)
                }
            } else if (typeCard == 103) {
                ivTitle?.let { Glide.with(context)
                    .load(R.drawable.video_default).into(it) }
            }
        }
    }
}
