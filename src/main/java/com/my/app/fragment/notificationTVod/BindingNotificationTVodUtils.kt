/*
 * Data-binding adapters fill the tVod notification dialogs and the reminder notifications: titles,
 * labels, button texts, visibility, icons and poster images. Many adapters share the same
 * attribute names, so one set of layout attributes feeds several views, and the view id inside
 * each adapter picks the branch. The notification type (NotificationTVodType or
 * ReminderNotificationType) then picks the wording, while the PersonalTVodInfo flags and pre-order
 * status pick price, rental or expiry variants. loadTVodNotificationTitle hands the limit-date
 * label to setStatedRentingTVod and the try-now button to setTryNowButton. Private helpers do the
 * shared formatting, such as the underlined currency sign, icons, colours and font size. Nothing
 * is kept between calls.
 */
package com.my.app.fragment.notificationTVod

import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.my.app.R
import com.my.app.enums.RibbonItemType
import com.my.app.model.cnwatch.Item
import com.my.app.model.tVod.NotificationInfo
import com.my.app.model.tVod.PersonalTVodInfo
import com.my.app.model.tVod.PreOrderReminderInfo
import com.my.app.model.tVod.PreOrderStatus
import com.my.app.model.tVod.ReminderNotificationInfo
import com.my.app.model.tVod.ReminderNotificationType
import com.my.app.model.tVod.getMultiProductName
import com.my.app.utils.GeneralUtils.changeMultiColor

object BindingNotificationTVodUtils {
    /**
     * Chooses the dialog title. Because requireAll is true, the binding uses this adapter only
     * when all five attributes appear on the view. The view id is checked before the type, so the
     * two special ids never get a title from the branches below.
     */
    @JvmStatic
    @BindingAdapter(
        value = [
            "tVodNotificationType",
            "tVodInfo",
            "reminderData",
            "contentData",
            "preOrderReminderInfo"
        ],
        requireAll = true,
    )
    fun loadTVodNotificationTitle(
        textView: TextView,
        tVodNotificationType: NotificationTVodType? = null,
        tVodInfo: NotificationInfo? = null,
        reminderData: Item? = null,
        contentData: PersonalTVodInfo? = null,
        preOrderReminderInfo: PreOrderReminderInfo? = null,
    ) {

        // The limit-date label and the try-now button carry the same attributes as the title, so
        // their work is passed on to the adapters that own them.
        if (textView.id == R.id.txt_tvod_limit_date_label) {

            setStatedRentingTVod(textView, tVodNotificationType, contentData)
        } else if (textView.id == R.id.btn_try_now) {

            // A view that is not a Button casts to null, and setTryNowButton then does nothing.
            setTryNowButton(textView as? Button, tVodNotificationType, tVodInfo, contentData)
        } else if (tVodNotificationType == NotificationTVodType.ONBOARDING) {

            textView.text = tVodInfo?.title
        } else if (tVodNotificationType == NotificationTVodType.RENTING || tVodNotificationType == NotificationTVodType.HEADUP || tVodNotificationType == NotificationTVodType.EXIT) {

            val title = contentData?.contentTVodData?.contentName
            val tVodPrice = contentData?.tVodPrice
            val isRented = contentData?.isValidRentedTVodContent
            // takeIf turns false into null, so the check below acts like a plain == true test.
            val isPreOrdered = contentData?.isPreOrderedBefore?.takeIf { it }
            // For rented content the title takes only the content name. Content that was
            // pre-ordered before gets the pre-ordered wording; other rented content gets the
            // rented wording.
            if (isRented == true) {
                if (isPreOrdered == true) {
                    textView.text = textView.context.getString(R.string.pre_ordered_dialog_title, title)
                } else {
                    textView.text = textView.context.getString(R.string.rented_dialog_title, title)
                }

            } else {
                val preOrderStatus = contentData?.preOrderStatus
                val isPreOrderFlow = contentData?.contentTVodData?.isPreOrderFlow
                var priceLabel: String? = null
                var formatString: Int = R.string.renting_dialog_title
                // Status 1405 prices with getExpiredCurrentPrice for the current pre-order flow.
                // The đ sign is stripped and added back inside <u> so HtmlCompat underlines it.
                // For example, "99.000 đ" becomes "99.000" and then "99.000 <u>đ</u>".
                if (preOrderStatus == 1405) {

                    priceLabel = contentData?.getExpiredCurrentPrice(isPreOrderFlow)?.replace(
                        "đ", ""
                    )?.trim()
                    // Falls back to the raw rental price when there is no expired price
                    priceLabel = priceLabel?.let { String.format("%s <u>đ</u>", it) } ?: tVodPrice
                    textView.text = HtmlCompat.fromHtml(
                        textView.context.getString(
                            R.string.expired_pre_order_dialog_title, title, priceLabel
                        ), HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                } else if (contentData?.preOrderStatus == 106) {

                    priceLabel = tVodPrice?.replace("đ", "")?.trim()
                    priceLabel = priceLabel?.let { String.format("%s <u>đ</u>", it) }

                    // Status 106 uses the expired-renting title, whose only argument is the
                    // content name, so no price appears.
                    textView.text = HtmlCompat.fromHtml(
                        textView.context.getString(
                            R.string.expired_renting_dialog_title,
                            title
                        ), HtmlCompat.FROM_HTML_MODE_LEGACY
                    )

                } else {

                    // For any other status the pre-order flow picks the format and the price. The
                    // promotion flow uses preOrderPrice and the original-price flow uses
                    // tVodPrice, both with the pre-order title. Every other flow keeps the renting
                    // title with tVodPrice.
                    val preOrderFlow = contentData?.contentTVodData?.isPreOrderFlow
                    if (preOrderFlow == PreOrderStatus.PRE_ORDER_PROMOTION_PRICE) {
                        formatString = R.string.pre_order_dialog_title
                        priceLabel = contentData?.preOrderPrice
                    } else if (preOrderFlow == PreOrderStatus.PRE_ORDER_ORIGINAL_PRICE) {
                        formatString = R.string.pre_order_dialog_title
                        priceLabel = tVodPrice
                    } else {
                        priceLabel = tVodPrice
                    }

                    // Whichever price was chosen is normalised the same way. For example,
                    // "150.000đ" becomes "150.000 <u>đ</u>".
                    priceLabel = priceLabel?.let { String.format("%s <u>đ</u>", it.replace("đ", "").trim()) }

                    textView.text = HtmlCompat.fromHtml(
                        textView.context.getString(
                            formatString,
                            title,
                            priceLabel
                        ), HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }
            }
        } else if (tVodNotificationType == NotificationTVodType.EXPIRED) {
            // The text is set only when contentData is present. Otherwise the view keeps the text
            // it already had.
            contentData?.let {
                textView.text = HtmlCompat.fromHtml(
                    textView.context.getString(
                        R.string.expired_renting_dialog_title,
                        it.contentTVodData?.contentName
                    ), HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }
        } else if (tVodNotificationType == NotificationTVodType.NOTIFY) {
            // NOTIFY titles come from preOrderReminderInfo and use the live-event reminder
            // wording.
            preOrderReminderInfo?.let {
                textView.text = HtmlCompat.fromHtml(
                    textView.context.getString(
                        R.string.single_live_event_reminder_label,
                        it.contentTitle
                    ), HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }
        } else {

            // Any other type, null included, is treated as a single reminder built from
            // reminderData's remaining time and title. Live-stream items, as judged by
            // RibbonItemType.isLiveStreamContent, replace that message with the live-event
            // wording, which uses only the title.
            var message = textView.context.getString(
                R.string.single_reminder_label,
                reminderData?.getTVodRemainTime(),
                reminderData?.title
            )
            if (RibbonItemType.isLiveStreamContent(reminderData?.type)) {
                message = textView.context.getString(
                    R.string.single_live_event_reminder_label,
                    reminderData?.title
                )
            }

            textView.text = HtmlCompat.fromHtml(
                message,
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }
    }


    /**
     * Writes the benefit line for the content. Rented content shows either a coming-soon start
     * time or the expiry time. Content that is not rented shows how long the benefit lasts.
     * setPreOrderFormat styles the icon and colour before the text is written.
     */
    @BindingAdapter("setRentedTVod")
    @JvmStatic
    fun setRentedTVod(textView: TextView, contentData: PersonalTVodInfo? = null) {
        val userDescription = contentData?.remainTime
        val isRented = contentData?.isValidRentedTVodContent
        if (isRented == true) {
            // For rented live-stream content with a known start-time pair, both parts go into the
            // coming-soon label with the renting style. The early return keeps the expiry text
            // below from overwriting it. If the pair is null, the code falls through to the expiry
            // text.
            val isLiveStreamContent = contentData?.contentTVodData?.isLiveStreamContent == true
            if (isLiveStreamContent) {
                contentData?.contentTVodData?.livestreamStartTimeFormat?.let {
                    textView.text = HtmlCompat.fromHtml(
                        textView.context.getString(
                            R.string.notification_tvod_coming_soon_label,
                            it.first,
                            it.second
                        ), HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                    setPreOrderFormat(textView, true)
                    return
                }
            }
            setPreOrderFormat(textView, false)
            textView.text = HtmlCompat.fromHtml(
                textView.context.getString(
                    R.string.tvod_benefit_expiry_title,
                    userDescription
                ), HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        } else {
            val preOrderStatus = contentData?.preOrderStatus
            // Content that is not rented is hidden for status 106 or for a live stream without
            // VOD. This adapter never sets the view back to VISIBLE.
            if (preOrderStatus == 106 || contentData?.isLivestreamContentNotExistVod == true) {
                textView.visibility = View.GONE
                return
            }
            setPreOrderFormat(textView, false)
            // remainTime is wrapped in <b> so the duration shows in bold. A null remainTime is
            // passed through as null.
            textView.text = HtmlCompat.fromHtml(
                textView.context.getString(
                    R.string.tvod_benefit_time_title,
                    userDescription?.let { String.format("<b>%s</b>", it) }
                ), HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }
    }

    /**
     * Serves two views, picked by id, and leaves any other id untouched. Only RENTING and HEADUP
     * can show the limit-date label. ONBOARDING, EXIT and every other type hide it.
     */
    @JvmStatic
    @BindingAdapter(value = ["tVodNotificationType", "contentData"], requireAll = true)
    fun setStatedRentingTVod(
        textView: TextView,
        tVodNotificationType: NotificationTVodType? = null,
        contentData: PersonalTVodInfo? = null
    ) {
        if (textView.id == R.id.txt_tvod_limit_date_label) {

            if (tVodNotificationType == NotificationTVodType.ONBOARDING) {
                textView.visibility = View.GONE
            } else if (tVodNotificationType == NotificationTVodType.RENTING || tVodNotificationType == NotificationTVodType.HEADUP) {

                val userDescription = contentData?.remainWatchingTime
                val isRented = contentData?.isValidRentedTVodContent
                // The watch-time line is hidden once the content is rented, at status 106, or for
                // a live stream without VOD. Otherwise it shows remainWatchingTime in bold; this
                // is a different field from the remainTime used by setRentedTVod.
                if (isRented == true || contentData?.preOrderStatus == 106 || contentData?.isLivestreamContentNotExistVod == true) {
                    textView.visibility = View.GONE
                } else {
                    textView.visibility = View.VISIBLE
                    textView.text = HtmlCompat.fromHtml(
                        textView.context.getString(
                            R.string.tvod_benefit_watched_time_title,
                            userDescription?.let { String.format("<b>%s</b>", it) }
                        ), HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }
            } else {
                textView.visibility = View.GONE
            }
        } else if (textView.id == R.id.txt_tvod_order_benefit) {
            // Order-benefit label. For the three dialog types, status 106 is checked before any
            // rental flag.
            if (tVodNotificationType == NotificationTVodType.RENTING || tVodNotificationType == NotificationTVodType.HEADUP || tVodNotificationType == NotificationTVodType.EXIT) {
                val isRented = contentData?.isValidRentedTVodContent
                val isPreOrderFlow = contentData?.isPreOrderType
                // The expired message picks its VOD or no-VOD wording from isLivestreamExistVod.
                if (contentData != null && contentData.preOrderStatus == 106) {
                    textView.visibility = View.VISIBLE
                    setExpiredMessage(textView, contentData.isLivestreamExistVod)
                } else {
                    // isRented must be exactly false here, so null contentData hides the label.
                    if (isRented == false && isPreOrderFlow == true) {
                        textView.visibility =
                            if (contentData?.isLivestreamContentNotExistVod == true) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                        // The text is written only when the flag is exactly false. A null flag
                        // leaves the view visible with its previous text.
                        if (contentData?.isLivestreamContentNotExistVod == false) {
                            textView.text =
                                textView.context.getString(R.string.livestream_pre_order_label)
                        }
                    } else {
                        textView.visibility = View.GONE
                    }
                }
            } else if (tVodNotificationType == NotificationTVodType.EXPIRED && contentData != null) {
                textView.visibility = View.VISIBLE
                setExpiredMessage(textView, contentData.isLivestreamExistVod)
            } else {
                textView.visibility = View.GONE
            }
        }
    }

    private fun setExpiredMessage(textView: TextView, hasTVod: Boolean) {
        textView.text = textView.context.getString(
            if (hasTVod) R.string.livestream_vod_expired_order_label else R.string.livestream_none_vod_expired_order_label
        )
    }


    /**
     * isRenting picks the schedule icon and the text colour. The colour is always applied. The
     * icon goes on the left at its intrinsic size and clears the other three compound drawables. A
     * null drawable leaves the current drawables as they are.
     */
    private fun setPreOrderFormat(textView: TextView?, isRenting: Boolean) {
        textView?.let { itTextView ->
            val drawable: Drawable?
            val colorId: Int
            if (isRenting) {
                drawable = ContextCompat.getDrawable(
                    textView.context, R.drawable.ic_schedule_3
                )
                colorId = ContextCompat.getColor(textView.context, R.color.color_btn_login)

            } else {
                drawable = ContextCompat.getDrawable(
                    textView.context, R.drawable.ic_schedule_2
                )
                colorId = ContextCompat.getColor(textView.context, R.color.whilte)

            }
            itTextView.setTextColor(colorId)
            drawable?.let {
                itTextView.setCompoundDrawablesWithIntrinsicBounds(
                    it,
                    null,
                    null,
                    null
                )
            }
        }
    }


    /**
     * Sets text and visibility for three buttons, picked by id: try-now, pre-order and
     * onboarding-cancel. A null view or any other id is a no-op.
     */
    @JvmStatic
    @BindingAdapter(
        value = [
            "tVodNotificationType",
            "tVodInfo",
            "contentData"
        ],
        requireAll = true,
    )
    fun setTryNowButton(
        buttonView: Button?,
        tVodNotificationType: NotificationTVodType? = null,
        tVodInfo: NotificationInfo? = null,
        contentData: PersonalTVodInfo? = null,
    ) {
        // The try-now button is shown by default and is hidden again only for EXIT and EXPIRED.
        if (buttonView?.id == R.id.btn_try_now) {
            buttonView.visibility = View.VISIBLE
            if (tVodNotificationType == NotificationTVodType.RENTING || tVodNotificationType == NotificationTVodType.HEADUP) {
                // The order of checks matters. An expired rental shows rent-now first. Next, live
                // content that is not rented, with isPreOrderFlow_2 false and no invalid
                // pre-order, also shows rent-now. After that, isValidRentedTVodContent being true
                // or null shows watch-now, which includes null contentData. Only an explicit false
                // reaches the last branch.
                if (contentData?.isExpiredRentedTVodContent == true) {

                    buttonView.text =
                        buttonView.context.getString(R.string.rent_now_tvod_label)
                } else if (contentData?.isLive == true && contentData.isValidRentedTVodContent != true && contentData.contentTVodData?.isPreOrderFlow_2 == false && contentData.isInvalidPreOrder != true) {

                    buttonView.text =
                        buttonView.context.getString(R.string.rent_now_tvod_label)
                } else if (contentData?.isValidRentedTVodContent != false) {

                    buttonView.text = buttonView.context.getString(R.string.watch_now)
                } else {

                    // str_next remains only when the helper below neither sets a price text nor
                    // hides the button.
                    buttonView.text = buttonView.context.getString(R.string.str_next)
                    handlePreOrderTextController(buttonView, contentData)
                }
            } else if (tVodNotificationType == NotificationTVodType.ONBOARDING) {

                // For a single pre-order the primary text moves to the pre-order button, so this
                // button takes the second text.
                buttonView.text = tVodInfo?.primaryButton
                if (tVodInfo?.isSinglePreOrderContent == true) {
                    buttonView.text = tVodInfo.secondButton
                }
            } else if (tVodNotificationType == NotificationTVodType.EXIT || tVodNotificationType == NotificationTVodType.EXPIRED) {

                buttonView.visibility = View.GONE
            } else {

                buttonView.text = buttonView.context.getString(R.string.watch_now)
            }
        } else if (buttonView?.id == R.id.btn_pre_order) {
            // The pre-order button appears only for onboarding of a single pre-order content.
            if (tVodNotificationType == NotificationTVodType.ONBOARDING && tVodInfo?.isSinglePreOrderContent == true) {
                buttonView.visibility = View.VISIBLE
                buttonView.text = tVodInfo.primaryButton
            } else {
                buttonView.visibility = View.GONE
            }
        } else if (buttonView?.id == R.id.btn_onboarding_cancel) {
            // Rented content shows back-home for live streams and hides the button for anything
            // else. An invalid pre-order or status 106 also shows back-home; any other state shows
            // ignore.
            buttonView.visibility = View.VISIBLE
            if (tVodNotificationType == NotificationTVodType.RENTING || tVodNotificationType == NotificationTVodType.HEADUP) {
                if (contentData?.isValidRentedTVodContent == true) {
                    if (contentData.isLiveStreamContent) {
                        buttonView.text = buttonView.context.getString(R.string.back_home)
                    } else {
                        buttonView.visibility = View.GONE
                    }
                } else if (contentData?.isPreOrderContent == true && contentData.isInvalidPreOrder) {
                    buttonView.text = buttonView.context.getString(R.string.back_home)
                } else if (contentData?.preOrderStatus == 106) {
                    buttonView.text = buttonView.context.getString(R.string.back_home)
                } else {
                    buttonView.text = buttonView.context.getString(R.string.ignore)
                }
            } else if (tVodNotificationType == NotificationTVodType.ONBOARDING) {
                // Onboarding shifts texts the same way as the try-now button: the second text, or
                // the third one for a single pre-order.
                buttonView.text = tVodInfo?.secondButton
                if (tVodInfo?.isSinglePreOrderContent == true) {
                    buttonView.text = tVodInfo.thirdButton
                }
            } else if (tVodNotificationType == NotificationTVodType.EXIT || tVodNotificationType == NotificationTVodType.EXPIRED) {

                // EXIT and EXPIRED offer back-home. Any other type gets the come-back-soon text.
                buttonView.text = buttonView.context.getString(R.string.back_home)
            } else {

                buttonView.text = buttonView.context.getString(R.string.comeback_soon)
            }
        }
    }

    /**
     * Returns true only after it has replaced the button text or hidden the button. It returns
     * false when the view or content is null, when the content is neither pre-order nor status
     * 106, or when no price is found.
     */
    private fun handlePreOrderTextController(
        buttonView: Button?, contentData: PersonalTVodInfo? = null
    ): Boolean {
        buttonView?.let { itButtonView ->
            contentData?.let { itContentData ->
                if (itContentData.isPreOrderContent == true || itContentData.preOrderStatus == 106) {
                    val preOrderStatus = itContentData.preOrderStatus
                    // Status 1405 uses getCurrentPrice, not the expired price the title uses. A
                    // null price falls through to false.
                    if (preOrderStatus == 1405) {
                        val isPreOrderFlow = itContentData.contentTVodData?.isPreOrderFlow
                        itContentData.getCurrentPrice(isPreOrderFlow)?.let {
                            val priceLabel = String.format("%s <u>đ</u>", it.replace("đ", "").trim())
                            itButtonView.text = HtmlCompat.fromHtml(
                                itButtonView.context.getString(
                                    R.string.continue_renting_button,
                                    priceLabel
                                ), HtmlCompat.FROM_HTML_MODE_LEGACY
                            )
                            return true
                        }
                    } else if (preOrderStatus == 106) {
                        // Status 106 hides the button.
                        itButtonView.visibility = View.GONE
                        return true
                    } else {
                        // Other statuses take their price from the pre-order flow. Any flow other
                        // than promotion or original price gives null and returns false.
                        val preOrderFlow = itContentData.contentTVodData?.isPreOrderFlow
                        val preOrderPrice: String? = if (preOrderFlow == PreOrderStatus.PRE_ORDER_PROMOTION_PRICE) {
                            itContentData.preOrderPrice
                        } else if (preOrderFlow == PreOrderStatus.PRE_ORDER_ORIGINAL_PRICE) {
                            itContentData.tVodPrice
                        } else {
                            null
                        }

                        preOrderPrice?.let {
                            val priceLabel = String.format("%s <u>đ</u>", it.replace("đ", "").trim())
                            itButtonView.text = HtmlCompat.fromHtml(
                                itButtonView.context.getString(
                                    R.string.pre_order_dialog_button,
                                    priceLabel
                                ), HtmlCompat.FROM_HTML_MODE_LEGACY
                            )
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Picks the image URL source by type. The four dialog types use tVodImage, ONBOARDING uses
     * imgUrl, NOTIFY uses posterImage, and any other type uses the reminder item's poster_v4.
     */
    @JvmStatic
    @BindingAdapter(
        value = [
            "tVodNotificationType",
            "tVodInfo",
            "contentData",
            "reminderData",
            "preOrderReminderInfo"
        ],
        requireAll = true,
    )
    fun setNotificationImage(
        view: ImageView?,
        tVodNotificationType: NotificationTVodType? = null,
        tVodInfo: NotificationInfo? = null,
        contentData: PersonalTVodInfo? = null,
        singleReminderData: Item? = null,
        preOrderReminderInfo: PreOrderReminderInfo? = null,
    ) {

        val imgUrl =
            if (tVodNotificationType == NotificationTVodType.HEADUP || tVodNotificationType == NotificationTVodType.RENTING || tVodNotificationType == NotificationTVodType.EXIT || tVodNotificationType == NotificationTVodType.EXPIRED) {
                contentData?.tVodImage
            } else if (tVodNotificationType == NotificationTVodType.ONBOARDING) {
                tVodInfo?.imgUrl
            } else if (tVodNotificationType == NotificationTVodType.NOTIFY) {
                preOrderReminderInfo?.posterImage
            } else {
                singleReminderData?.images?.poster_v4
            }
        // A null or empty URL skips the Glide load, so the ImageView keeps whatever image it
        // already had.
        if (!imgUrl.isNullOrEmpty()) {
            view?.let { itv ->
                Glide.with(itv.context).load(imgUrl).into(itv)
            }
        }
    }

    @JvmStatic
    @BindingAdapter(
        value = [
            "userName",
            "reminderNotificationInfo"
        ],
        requireAll = true,
    )
    /**
     * Builds the greeting title for a grouped reminder from userName.
     */
    fun setReminderNotificationTitle(
        view: TextView?,
        userName: String? = null,
        reminderNotificationInfo: ReminderNotificationInfo? = null,
    ) {
        reminderNotificationInfo?.let {
            // EXPIRED_TVOD_TYPE, COMING_SOON_TYPE and the pair MIX_TYPE/LIVE_EVENT_TYPE each map
            // to their own label. Any other type leaves the text unchanged.
            when (it.reminderNotificationType) {

                ReminderNotificationType.EXPIRED_TVOD_TYPE -> {

                    view?.let { itView ->
                        itView.text = itView.context?.getString(
                            R.string.multiple_reminder_label, userName
                        )
                    }
                }

                ReminderNotificationType.COMING_SOON_TYPE -> {
                    view?.let { itView ->
                        itView.text = itView.context?.getString(
                            R.string.multiple_coming_soon_reminder_label, userName
                        )
                    }
                }

                ReminderNotificationType.MIX_TYPE, ReminderNotificationType.LIVE_EVENT_TYPE -> {
                    view?.let { itView ->
                        itView.text = itView.context?.getString(
                            R.string.multiple_pre_order_reminder_label, userName
                        )
                    }
                }

                else -> {}
            }
        } ?: run {

            // The elvis fallback runs when the info is null. Because the let's value is the inner
            // view?.let, it also runs when view is null, but it does nothing then.
            view?.let { itView ->
                itView.text = itView.context?.getString(
                    R.string.multiple_reminder_label, userName
                )
            }
        }
    }

    /**
     * Configures the reminder action views. Every path that does not return early ends with the
     * view shown.
     */
    @JvmStatic
    @BindingAdapter("setReminderNotificationController")
    fun setReminderNotificationController(
        view: View?,
        reminderNotificationInfo: ReminderNotificationInfo? = null,
    ) {
        reminderNotificationInfo?.let { itReminderNotificationInfo ->
            if (itReminderNotificationInfo.reminderNotificationType == ReminderNotificationType.COMING_SOON_TYPE) {
                // With exactly one coming event the positive button is hidden. The return stops
                // the final line from showing it again.
                if (view != null && view.id == com.my.app.R.id.btn_positive) {
                    val comingEventPosition = itReminderNotificationInfo.comingEventInfo
                    if (!comingEventPosition.isNullOrEmpty() && comingEventPosition.size == 1) {
                        view.visibility = View.GONE
                        return
                    }
                } else if (view != null && view.id == R.id.ll_reminder_controller) {
                    (view.layoutParams as? LinearLayout.LayoutParams)?.let { itLayoutParams ->
                        itLayoutParams.topMargin = -view.context.resources.getDimensionPixelSize(R.dimen.dp_20)
                        // The negative dp_20 top margin pulls the controller row upward. Assigning
                        // layoutParams back makes the view lay itself out again.
                        view.layoutParams = itLayoutParams
                    }
                }
            }
        }
        // For coming-soon, mix and live-event reminders the cancel button reads come-back-soon,
        // provided the view is a Button.
        if (view != null && view.id == com.my.app.R.id.btn_cancel && reminderNotificationInfo != null &&
            (reminderNotificationInfo.reminderNotificationType == ReminderNotificationType.COMING_SOON_TYPE
                    || reminderNotificationInfo.reminderNotificationType == ReminderNotificationType.MIX_TYPE
                    || reminderNotificationInfo.reminderNotificationType == ReminderNotificationType.LIVE_EVENT_TYPE)
        ) {
            (view as? Button)?.let { itButton ->
                itButton.text = itButton.context?.getString(R.string.comeback_soon)
            }
        }
        view?.visibility = View.VISIBLE

    }

    /**
     * Fills the first and second reminder labels. Each case that shows a label returns early; any
     * other combination ends with the view hidden.
     */
    @JvmStatic
    @BindingAdapter("setReminderNotificationLabel")
    fun setReminderNotificationLabel(
        view: TextView?,
        reminderNotificationInfo: ReminderNotificationInfo? = null,
    ) {
        reminderNotificationInfo?.let { itReminderNotificationInfo ->
            when (itReminderNotificationInfo.reminderNotificationType) {
                ReminderNotificationType.MIX_TYPE -> {
                    if (view != null && view.id == R.id.txt_first_label) {
                        view.visibility = View.VISIBLE
                        view.text =
                            view.context.getString(R.string.reminder_tvod_label)
                        (view.layoutParams as? LinearLayout.LayoutParams)?.let {
                            // The layout params are changed in place to pull the first label up by
                            // dp_5.
                            it.topMargin = -view.resources.getDimensionPixelSize(R.dimen.dp_5)
                        }
                        return
                    } else if (view != null && view.id == R.id.txt_second_label) {
                        view.text =
                            view.context.getString(R.string.reminder_live_event_label)
                        view.visibility = View.VISIBLE
                        return
                    }
                }

                ReminderNotificationType.LIVE_EVENT_TYPE -> {
                    if (view != null && view.id == R.id.txt_first_label) {
                        view.visibility = View.VISIBLE
                        view.text =
                            view.context.getString(R.string.reminder_live_event_label)
                        return
                    }
                }

                ReminderNotificationType.COMING_SOON_TYPE -> {
                    if (view != null && view.id == R.id.txt_first_label) {
                        val comingEventPosition = itReminderNotificationInfo.comingEventInfo
                        // A coming-soon first label is filled and shown only when comingEventInfo
                        // is non-null.
                        comingEventPosition?.let { itComingEventInfo ->
                            handleComingEventMessage(view, itComingEventInfo)
                            view.visibility = View.VISIBLE
                            return
                        }
                    }
                }

                else -> {}
            }
        }
        view?.visibility = View.GONE
    }

    /**
     * Exactly one event uses the single-event wording with that event's remaining time. Any other
     * size, including an empty list, uses the multi-event wording. Both hand the product name and
     * the full string to changeMultiColor.
     */
    private fun handleComingEventMessage(
        view: TextView?,
        comingEventList: ArrayList<PreOrderReminderInfo>
    ) {
        if (comingEventList.size == 1) {
            view?.context?.let { itContext ->
                val multiProductName = getMultiProductName(comingEventList)
                val spannedContentTitle = itContext.getString(
                    R.string.reminder_single_coming_soon_event_label,
                    multiProductName,
                    comingEventList[0].remainTime
                )
                view.changeMultiColor(multiProductName, spannedContentTitle)
            }
        } else {
            view?.context?.let { itContext ->
                val multiProductName = getMultiProductName(comingEventList)
                val spannedContentTitle = itContext.getString(
                    R.string.reminder_multi_coming_soon_event_label,
                    multiProductName
                )
                view.changeMultiColor(multiProductName, spannedContentTitle)
            }
        }
        // Sets the regular font. Text of two or more lines is shrunk to text_size_htiny.
        // getDimension returns pixels, which is why COMPLEX_UNIT_PX is used.
        view?.context?.let { itContext ->
            view.typeface = ResourcesCompat.getFont(itContext, R.font.roboto_regular)
            if (view.lineCount >= 2) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, itContext.resources.getDimension(R.dimen.text_size_htiny))
            }
        }
    }
}
