package com.my.app.model.config

import android.text.Spanned
import androidx.core.text.HtmlCompat
import com.google.gson.annotations.SerializedName
import com.my.app.model.ads.Ads

/**
 * The texts, image and buttons of one configured dialog or banner. It is an Ads so that the
 * registration-trigger banner added to a ribbon is drawn as an ad card with its image.
 */
class DialogConfigCategoryInfo : Ads(null, null, null, null, 0, null, null) {

    @SerializedName("title")
    val title: String? = null

    @SerializedName("message")
    val message: String? = null

    @SerializedName("extra_message")
    val extraMessage: String? = null

    @SerializedName("button")
    val button: String? = null

    @SerializedName("button_close")
    val buttonClose: String? = null

    @SerializedName("button_retry")
    val buttonRetry: String? = null

    @SerializedName("button_signin")
    val buttonSignin: String? = null

    @SerializedName("button_signup")
    val buttonSignup: String? = null

    /** Seconds before the warning screen closes by itself. */
    @SerializedName("timeout")
    val timeout: Int? = null

    /** The banner is shown next to the ribbon with this slug or id. */
    @SerializedName("related_ribbon_slug")
    val relatedRibbonSlug: String? = null

    @SerializedName("related_ribbon_id")
    var relatedRibbonId: String? = null

    @SerializedName("package_info")
    val packageInfo: PackagePaymentConfigInfo? = null

    // The getter form, for callers that read these fields that way.
    @JvmName("titleValue")
    fun getTitle(): String? = title

    @JvmName("buttonValue")
    fun getButton(): String? = button

    @JvmName("buttonSigninValue")
    fun getButtonSignin(): String? = buttonSignin

    @JvmName("imageValue")
    fun getImage(): String? = image

    /**
     * The title with DialogConfigCategory.DURATION_TIME_KEY replaced by the trial duration; the
     * plain title when no duration is given.
     */
    fun getDurationTitle(duration: Int?): String? {
        duration ?: return title
        return title?.replace(DialogConfigCategory.DURATION_TIME_KEY, duration.toString())
    }

    /**
     * The title, or defaultTitle when it is missing, read as HTML; null when both are null.
     */
    fun getTitleSpanned(defaultTitle: String?): Spanned? =
        (title ?: defaultTitle)?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }

    /**
     * The message, or defaultMessage when it is missing, read as HTML; null when both are null.
     */
    fun getMessageSpanned(defaultMessage: String?): Spanned? =
        (message ?: defaultMessage)?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
}
