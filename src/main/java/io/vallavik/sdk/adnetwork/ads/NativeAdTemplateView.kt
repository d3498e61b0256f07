package io.vallavik.sdk.adnetwork.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide

/**
 * Shows a native ad in a fixed template: icon, title, sponsor, main image, description and a
 * call-to-action button that opens the ad's link. Without an ad the template is hidden.
 */
class NativeAdTemplateView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attributeSet, defStyleAttr) {

    private val icon = ImageView(context)
    private val title = TextView(context)
    private val sponsor = TextView(context)
    private val mainImage = ImageView(context)
    private val description = TextView(context)
    private val cta = Button(context)

    init {
        orientation = VERTICAL
        listOf(icon, title, sponsor, mainImage, description, cta).forEach { addView(it) }
        visibility = View.GONE
    }

    /** Null clears the template, so it does not keep showing an earlier ad. */
    fun setNativeAd(nativeAd: NativeAd?) {
        if (nativeAd == null) {
            visibility = View.GONE
            return
        }
        title.text = nativeAd.title
        sponsor.text = nativeAd.sponsored
        description.text = nativeAd.description
        cta.text = nativeAd.ctaDescription
        cta.setOnClickListener { nativeAd.performAdClicked(context) { true } }
        nativeAd.iconUrl?.let { Glide.with(this).load(it).into(icon) } ?: icon.setImageDrawable(null)
        nativeAd.mainImageUrl?.let { Glide.with(this).load(it).into(mainImage) } ?: mainImage.setImageDrawable(null)
        visibility = View.VISIBLE
    }
}
