/*
 * Draws a placeholder ad for subclasses: a gray or red background, a centered title and a
 * one-pixel black border. Setting unitId or size reruns applyDefaults to choose the title and
 * colors, then invalidates so onDraw repaints; init reads both from XML through those same
 * setters. onMeasure converts size to pixels with the screen density, caps the width at the screen
 * width and makes each WebView child fill the result, while subclasses supply loading through
 * loadAd and adaptiveSize.
 */
package io.vallavik.sdk.adnetwork.ads

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.accessibility.AccessibilityNodeInfo
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.view.children

import ads.AdFormat

import io.vallavik.sdk.R

abstract class BaseAdView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attributeSet, defStyleAttr) {

    var unitId: Int? = null
        set(value) {
            field = value
            applyDefaults()
            invalidate()
        }

    var size: AdSize = AdSize.BANNER
        set(value) {
            field = value
            applyDefaults()
            invalidate()
        }

    /**
     * Must stay declared above init: the unitId and size setters called from init run
     * applyDefaults, which writes textPaint.color.
     */
    private val borderPaint = Paint().apply {
        color = Color.BLACK
        strokeWidth = 1f
        style = Paint.Style.STROKE
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textSize = 48f
    }
    private val titleRect = Rect()
    private lateinit var title: String

    var type: AdFormat = AdFormat.BANNER

    init {
        // Retrieve attributes
        val attrs = R.styleable.BaseAdView
        // A missing acAdUnitId reads as -1, which applyDefaults treats like no id; a missing
        // acAdSize reads as 0, which maps to BANNER.
        context.obtainStyledAttributes(attributeSet, attrs, 0, 0).apply {
            unitId = getInteger(R.styleable.BaseAdView_acAdUnitId, -1)

            val adSizeIndex = getInt(R.styleable.BaseAdView_acAdSize, 0)
            if (adSizeIndex > -1) {
                size = when(adSizeIndex) {
                    1 -> AdSize.FULL_BANNER
                    2 -> AdSize.LARGE_BANNER
                    3 -> AdSize.RECTANGLE
                    4 -> AdSize.MEDIUM_RECTANGLE
                    5 -> AdSize.VIDEO
                    else -> AdSize.BANNER
                }
            }

            // The TypedArray has to be recycled once read so the framework can reuse it.
            recycle()
        }

        applyDefaults()
    }

    private fun applyDefaults() {
        title = "Ads by Sample Network"

        // Only the BANNER format swaps in the warning title when the id is null or negative; other
        // formats keep the default title.
        if (unitId == null || unitId!! < 0 ) when (type) {
            AdFormat.BANNER -> {
                title = "Missing Unit Ad ID"
            }
            else -> {
                // DO NOTHING
            }
        }

        // The red background with white text appears only in the layout editor and only while
        // unitId is null; otherwise it is gray with black text.
        val color = (if (isInEditMode && unitId == null) {
            textPaint.color = Color.WHITE
            android.R.color.holo_red_dark
        } else {
            textPaint.color = Color.BLACK
            android.R.color.darker_gray
        })

        setBackgroundColor(
            ContextCompat.getColor(
                context,
                color
            )
        )
    }

    /**
     * From API 30 the accessibility node decides; earlier versions only check that the top-left
     * corner lies on screen, bounds inclusive, so a corner at (0, 1920) on a 1080x1920 display
     * counts as shown.
     */
    private fun isShownToUser(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val rect = AccessibilityNodeInfo().also {
                this.onInitializeAccessibilityNodeInfo(it)
            }

            return rect.isVisibleToUser
        }

        val loc = IntArray(2)
        getLocationOnScreen(loc)

        val display = resources.displayMetrics
        val sw = display.widthPixels
        val sh = display.heightPixels

        return loc[0] in 0..sw && loc[1] in 0..sh
    }

    abstract fun adaptiveSize(width: Int)
    abstract fun loadAd(adRequest: AdRequest)

    override fun onDraw(canvas: Canvas?) {
        canvas ?: return

        // Measure the text using the text paint
        textPaint.getTextBounds(title, 0, title.length, titleRect)

        // Center the text in the view
        val x = width / 2 - titleRect.exactCenterX()
        // Subtracting the exact center of the text bounds centers the glyphs themselves, not the
        // baseline origin.
        val y = height / 2 - titleRect.exactCenterY()

        // Draw the text and border
        canvas.drawText(title, x, y, textPaint)
        // Stopping one pixel short keeps the right and bottom strokes inside the view instead of
        // clipped.
        canvas.drawRect(0f, 0f, width.toFloat() - 1, height.toFloat() - 1, borderPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val maxWidth = resources.displayMetrics.widthPixels

        val sRatio = resources.displayMetrics.density

        val sWidth = ((size.width * sRatio).toInt()).coerceAtMost(maxWidth)
        val rWidth: Float
        val rHeight: Float

        // For a size of width 320 and height 50 at density 3: on a 1080-px screen the width is 960
        // and the else branch gives 50 × 3 = 150 px; on a 720-px screen the width caps at 720 and
        // this branch keeps the ratio, 720 × 50 / 320 = 112 px.
        if (sWidth == maxWidth) {
            // Full screen width: keep the ad's aspect ratio
            rWidth = sWidth.toFloat()
            rHeight = size.height.toFloat() / size.width
        } else {
            rWidth = size.height.toFloat()
            rHeight = sRatio
        }

        setMeasuredDimension(sWidth, (rWidth *  (rHeight)).toInt())
      
        // child inner adaptive size
        children.forEach {
            // Only WebView children are re-measured to exactly fill the measured box; other
            // children keep what super.onMeasure gave them.
            if (it is WebView) {
                it.measure(
                    MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
                )
            }
        }
    }
}
