package com.nt.outstreamadsmanager.customView

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The media slot of a native ad layout (NativeAdsView.mediaView): a container that the ad's image
 * or player is placed in.
 */
class CustomAdsMediaView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attributeSet, defStyleAttr)
