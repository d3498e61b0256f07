package com.my.app.holder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.my.app.R
import com.my.app.model.config.DialogConfigCategoryInfo
import com.my.app.model.subscription.SubscriptionInfo

/**
 * The ribbon card that can also carry a user banner: the registration-trigger banner (for users
 * who are not signed in) and the user-type banner (a package to renew). The card loads the banner
 * image itself; this class writes the banner's texts over it and takes them away again.
 */
open class UserTypeBannerCardView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : CommonCardView(context, attrs, defStyleAttr) {

    /**
     * The configured title (read as HTML) and the sign-up button text, falling back to the plain
     * button text.
     */
    fun initRegistrationTriggerBannerView(info: DialogConfigCategoryInfo) {
        showUserTypeBanner(info.getTitleSpanned(null), info.buttonSignup ?: info.button)
        contentDescription = info.title
    }

    /**
     * The package to renew is the banner's title; a renewal banner has no button text.
     */
    fun initUserTypeBannerView(info: SubscriptionInfo) {
        showUserTypeBanner(info.packageName, null)
        contentDescription = info.packageName
    }

    /**
     * Called on every bind, so a card reused for another item does not keep the banner texts.
     */
    fun hideUserTypeBannerView() {
        findViewById<View?>(R.id.ll_user_type_banner)?.visibility = View.GONE
    }

    // The block shows when at least one of the two texts is given; an empty text hides its line.
    private fun showUserTypeBanner(title: CharSequence?, button: CharSequence?) {
        findViewById<TextView?>(R.id.txt_user_type_banner_title)?.apply {
            text = title
            visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        findViewById<TextView?>(R.id.txt_user_type_banner_button)?.apply {
            text = button
            visibility = if (button.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        findViewById<View?>(R.id.ll_user_type_banner)?.visibility =
            if (title.isNullOrEmpty() && button.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
