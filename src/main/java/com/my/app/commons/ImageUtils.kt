package com.my.app.commons

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

object ImageUtils {

    /**
     * Loads a drawable resource into the view through Glide.
     */
    fun loadView(view: ImageView, @DrawableRes resId: Int) {
        Glide.with(view).load(resId).into(view)
    }
}
