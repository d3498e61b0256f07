/*
 * Groups eleven nullable view references for one native ad layout. They are set either directly
 * through the constructor or step by step through the nested Builder, whose build copies its
 * current fields into a new instance.
 */
package com.nt.outstreamadsmanager.model

import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.nt.outstreamadsmanager.customView.CustomAdsMediaView

/**
 * Every property is nullable and mutable, so any view may be absent and callers must null-check
 * before use.
 */
class NativeAdsView(
    var mediaView: CustomAdsMediaView?,
    var imageView: ImageView?,
    var headlineView: TextView?,
    var bodyView: TextView?,
    var iconView: ImageView?,
    var priceView: TextView?,
    var startRatingView: RatingBar?,
    var storeView: TextView?,
    var advertiserView: TextView?,
    var callToAction: Button?,
    var adsChoiceView: ConstraintLayout?
){
    /**
     * Each setter returns this same Builder through apply, so calls chain, and a repeated call for
     * one field overwrites the earlier value.
     */
    data class Builder(
        var mediaView: CustomAdsMediaView? = null,
        var imageView: ImageView? = null,
        var headlineView: TextView? = null,
        var bodyView: TextView? = null,
        var iconView: ImageView? = null,
        var priceView: TextView? = null,
        var startRatingView: RatingBar? = null,
        var storeView: TextView? = null,
        var advertiserView: TextView? = null,
        var callToAction: Button? = null,
        var adsChoiceView: ConstraintLayout? = null
    ){
        fun mediaViews(mediaView: CustomAdsMediaView?) = apply { this.mediaView = mediaView }
        fun imageView(imageView: ImageView?) = apply { this.imageView = imageView }
        fun headlineView(headlineView: TextView?) = apply { this.headlineView = headlineView }
        fun bodyView(bodyView: TextView?) = apply { this.bodyView = bodyView }
        fun iconView(iconView: ImageView?) = apply { this.iconView = iconView }
        /**
         * Takes a non-null TextView, so this setter cannot clear priceView; callToAction below
         * works the same way.
         */
        fun priceView(priceView: TextView) = apply { this.priceView = priceView }
        fun startRatingView(startRatingView: RatingBar?) = apply { this.startRatingView = startRatingView }
        fun storeView(storeView: TextView?) = apply { this.storeView = storeView }
        fun advertiserView(advertiserView: TextView?) = apply { this.advertiserView = advertiserView }
        fun callToAction(callToAction: Button) = apply { this.callToAction = callToAction }
        fun adsChoiceView(adsChoiceView: ConstraintLayout?) = apply { this.adsChoiceView = adsChoiceView }
        /**
         * Fields are passed by position, so the order must match the constructor, where several
         * parameters share the TextView type.
         */
        fun build() = NativeAdsView(mediaView, imageView, headlineView, bodyView, iconView, priceView, startRatingView, storeView, advertiserView, callToAction, adsChoiceView)
    }
}
