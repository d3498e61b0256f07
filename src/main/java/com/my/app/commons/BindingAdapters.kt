package com.my.app.commons

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide

object BindingAdapters {

    /**
     * Loads the image at url into the view; a null url clears the view.
     */
    @JvmStatic
    @BindingAdapter("imageURL")
    fun setImageURL(view: ImageView, url: String?) {
        Glide.with(view).load(url).into(view)
    }
}
