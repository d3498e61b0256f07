/*
 * Turns user actions, playback milestones, payment steps and dialog outcomes into analytics calls
 * on the Vallavik SDK. Most public methods build a fresh Properties map with only the non-null
 * arguments, add fixed labels or derived values, and pass it with an event name to
 * trackingSegmentEvent, which converts it to the SDK's own map type and calls track. The identify
 * methods do the same with Traits, keyed by a caller's user id, the stored anonymous id or the
 * profile id; identifyUser() runs the anonymous identify before the profile one through
 * trailsMultiProfile. Methods that pass a callback object to runTrackingEvent run it on the IO
 * dispatcher, so their events can reach the SDK after events sent directly by later calls. Values
 * read along the way come from the shared context, the deviceName field, PreferencesUtils,
 * UserManager and SegmentTrackingFlow.additionalInfo.
 */
package com.my.app

import android.content.Context
import android.os.Build

import androidx.fragment.app.FragmentActivity

import com.my.app.commons.PreferencesUtils
import com.my.app.enums.RibbonItemType
import com.my.app.enums.UserType
import com.my.app.fragment.notificationTVod.NotificationTVodType
import com.my.app.model.ads.AdsTrackingInfo
import com.my.app.model.cnwatch.Item
import com.my.app.model.config.AgeData
import com.my.app.model.config.GenderData
import com.my.app.model.detailvod.CommonContentDetail
import com.my.app.model.detailvod.Details
import com.my.app.model.live.broadcasting.BroadcastingResponseItem
import com.my.app.model.live.category.LiveCaterogryItem
import com.my.app.model.menu.MenuResponseItem
import com.my.app.model.menu.SubMenu
import com.my.app.model.profile.AvatarHeader
import com.my.app.model.profile.AvatarItem
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.model.sentry.SentryAddErrorExtra
import com.my.app.model.subscription.SubscriptionInfo
import com.my.app.model.tVod.NotificationInfo
import com.my.app.model.tVod.PreOderContentType
import com.my.app.model.tVod.PreOrderReminderInfo
import com.my.app.model.tVod.ReminderNotificationType
import com.my.app.model.tVod.TVodOnBoardingType
import com.my.app.model.tVod.TVodShortInfo
import com.my.app.player.rest.model.LiveTv
import com.my.app.segmentInfo.SegmentData
import com.my.app.segmentInfo.SegmentData.LiveTVSubMenu
import com.my.app.segmentInfo.SegmentTrackingFlow
import com.my.app.user.UserManager
import com.my.app.utils.GeneralUtils

import io.vallavik.sdk.Vallavik
import io.vallavik.sdk.analytics.Traits as VallavikTraits
import io.vallavik.sdk.internal.Properties as VallavikProperties

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import io.vallavik.sdk.analytics.Options
import io.vallavik.sdk.internal.Properties
import io.vallavik.sdk.analytics.Traits

/**
 * Sends app events to the Vallavik SDK. Most methods build a
 * Properties map and call trackingSegmentEvent. Methods that hand work to runTrackingEvent send
 * from the IO dispatcher.
 */
class SegmentManager(var context: Context) {
    /**
     * Read from Build.MODEL once, when the manager is built, and added under "model" by many
     * events. Because it is a var, a value assigned here changes the model sent by every later
     * event from this instance.
     */
    var deviceName = Build.MODEL

    // Runs the tracking callback off the main thread.
    private fun runTrackingEvent(callback: () -> Unit) {
        // Each call makes a new scope and keeps no Job, so these launches cannot be cancelled from
        // here, and two of them may run at the same time on the IO pool. This code does not fix
        // the order in which their events reach the SDK, and an exception thrown inside the
        // callback is not caught here.
        CoroutineScope(Dispatchers.IO).launch {
            callback()
        }
    }

    /**
     * Copies every entry into a new Vallavik map, so later changes to the source do not reach the
     * copy. Null gives null and an empty map gives an empty map.
     */
    private fun convertData(traits: Traits?) : VallavikTraits? {
        traits?.let {
            val data = VallavikTraits()

            // Only the map is new: each value object is put by reference, so a nested map or list
            // value is still shared with the source.
            for (entry in it.entries) {
                data[entry.key] = entry.value
            }

            return data
        }
        return null
    }

    /**
     * Properties counterpart of the Traits copy above. A null result here is still forwarded to
     * track by trackingSegmentEvent and by the direct-call methods at the end of the class.
     */
    private fun convertData(traits: Properties?) : VallavikProperties? {
        traits?.let {
            val data = VallavikProperties()

            for (entry in it.entries) {
                data[entry.key] = entry.value
            }

            return data
        }
        return null
    }

    /**
     * Fetched again on every event rather than kept in a field. Callers use ?. on the result, so a
     * null SDK instance turns the event into a silent no-op.
     */
    private fun getVallavikSDK(context: Context)  = Vallavik.with(context)

    /**
     * This is the single path most events take. A null event name drops the event.
     * The Vallavik SDK gets a converted copy of the properties as they are at this moment.
     */
    internal fun trackingSegmentEvent(eventNameTracking: String?, properties: Properties?) {
        eventNameTracking ?: return

        // The plain let (not ?.let) means the Vallavik SDK is still called when properties are
        // null, and it then receives null properties.
        convertData(properties).let {
            val sdk = getVallavikSDK(context)
            sdk?.track(eventNameTracking, it)
        }
    }

    /**
     * A null user id returns before the SDK is called.
     */
    private fun identifySegmentEvent(userId: String?, traits: Traits?, options: Options?) {
        userId ?: return

        // Unlike the overload below, an empty Traits map still reaches identify here; only null
        // traits stop the call. identify always gets null as its third argument.
        convertData(traits)?.let {
            val vallavikSDK = getVallavikSDK(context)
            vallavikSDK?.identify(userId, it, null)

        }
    }

    /**
     * An identify call with no user id. The Vallavik SDK gets it only when a user id is stored in
     * preferences and the converted traits are non-empty. When both trackCountry arguments are
     * null, the SDK is not called.
     */
    private fun identifySegmentEvent(traits: Traits?) {
        convertData(traits)?.let {
            val userId = PreferencesUtils.getUserId(context)
            // For example, trackCountry(null, "US") gives one entry and is sent under the stored
            // user id, while trackCountry(null, null) gives an empty map and nothing is sent. When
            // no user id is stored, nothing is sent either.
            if (userId != null && it.isNotEmpty()) {
                val sdk = getVallavikSDK(context)
                sdk?.identify(userId, it)
            }
        }


    }

    /**
     * Adds is_local and country_code to the stored user's traits and leaves out any argument that
     * is null.
     */
    fun trackCountry(isLocal: Boolean?, countryCode: String?) {
        val traits = Traits().apply {
            isLocal?.let {
                putValue("is_local", it)
            }

            countryCode?.let {
                putValue("country_code", it)
            }
        }
        identifySegmentEvent(traits)
    }

    fun identifyUser(id: String, isVip: Boolean) {
        val traits = Traits().apply {
            putValue("login", true)
            // A new UserManager is made for each of the three fields, so the profile is read three
            // times. A missing profile or field is sent as an empty string rather than left out,
            // so name, mobile and email are present on every login identify.
            val givenName = UserManager(context).profile?.given_name ?: ""
            putValue("name", givenName)
            val mobile = UserManager(context).profile?.mobile ?: ""
            putValue("mobile", mobile)
            val email = UserManager(context).profile?.email ?: ""
            putValue("email", email)
            putValue("vip", isVip)
            // The platform label and the device model are fixed for the device; is_local is read
            // from preferences at the moment of the call.
            putValue("Platform", "AndroidTV")
            putValue("model", deviceName)
            putValue("is_local", PreferencesUtils.isUserLocal(context))
        }

        // id is non-null and traits is never null here, so identify is reached on every call when
        // the SDK instance exists.
        identifySegmentEvent(id, traits, null)
    }

    /**
     * Identifies the device before login under the anonymous id kept in preferences, then sends
     * the main account's profile traits.
     */
    fun identifyUser() {
        val traits = Traits().apply {
            putValue("Platform", "AndroidTV")
            putValue("model", deviceName)
            putValue("anonymousBackendId", PreferencesUtils.getAnonymousId(context))
            putValue("is_local", PreferencesUtils.isUserLocal(context))
        }

        convertData(traits)?.let {
            val vallavikSDK = getVallavikSDK(context)
            // The Vallavik SDK is keyed by the stored anonymous id.
            vallavikSDK?.identify(PreferencesUtils.getAnonymousId(context), it)

        }

        // Runs after the anonymous identify, so the profile traits go out as a second identify
        // keyed by the logged-in profile id. If UserManager has no profile id, that second call
        // returns early.
        trailsMultiProfile()
    }

    /**
     * Records one CDN timing sample: the server ip, the value passed as sn and the latency. All
     * three are non-null parameters and are put without checks.
     */
    fun setTrackingResponseTime(ip: String, sn: String, latency: Long) {
        val properties = Properties().apply {
            putValue("ip", ip)
            putValue("sn", sn)
            putValue("latency", latency)
        }

        trackingSegmentEvent("cdn_response_time", properties)
    }

    /**
     * is_auto is always false here. flow_name is added only when SegmentData.getFlowName returns a
     * non-null value for the given name.
     */
    fun loginSuccess(type: String, flowName: String? = null) {
        val properties = Properties().apply {
            putValue("log_in_method", type)
            putValue("is_auto", false)
            putValue("model", deviceName)
            SegmentData.getFlowName(flowName)?.let {
                putValue("flow_name", it)
            }
        }

        trackingSegmentEvent("login_successfully", properties)
    }

    /**
     * Sent with null properties, which trackingSegmentEvent still forwards to track.
     */
    fun logout() {
        trackingSegmentEvent("logout", null)
    }

    fun trackingEvent(eventname: String, properties: Properties?) {
        // The caller's own map is changed: "model" is added to the object passed in, not to a
        // copy, so a reused Properties keeps it. When properties is null, no model is added and
        // the event is sent with null properties.
        properties?.apply {
            putValue("model", deviceName)
        }

        trackingSegmentEvent(eventname, properties)
    }

    /**
     * Each argument is added only when non-null, and model is always added, so a call with all
     * nulls still sends the event carrying just model.
     */
    fun viewVideoDetail(
        content_id: String?, content_title: String?, content_type: String?,
        video_season_name: String?, video_play_type: String?
    ) {
        val properties = Properties().apply {
            content_title?.let {
                putValue("content_title", it)
            }
            video_season_name?.let {
                putValue("video_season_name", it)
            }
            content_type?.let {
                putValue("content_type", it)
            }
            content_id?.let {
                putValue("content_id", it)
            }
            video_play_type?.let {
                putValue("video_play_type", it)
            }
            putValue("model", deviceName)
        }
        trackingSegmentEvent("view video detail", properties)
    }

    /**
     * Besides the passed fields, audio and subtitle always get a value, and the shared additional
     * info is merged in before sending.
     */
    fun videoStarted(
        session_id: Long?,
        content_title: String?,
        video_season_name: String?,
        content_type: String?,
        is_auto_play: Boolean?,
        content_id: String?,
        has_ads: Boolean?,
        video_play_type: String?,
        audio: String? = null,
        subtitle: String? = null,
        genre: String? = null
    ) {
        val properties = Properties().apply {
            session_id?.let {
                putValue("session_id", it)
            }
            content_title?.let {
                putValue("content_title", it)
            }
            video_season_name?.let {
                putValue("video_season_name", it)
            }
            content_type?.let {
                putValue("content_type", it)
            }
            is_auto_play?.let {
                putValue("is_auto_play", it)
            }
            content_id?.let {
                putValue("content_id", it)
            }
            has_ads?.let {
                putValue("has_ads", it)
            }
            video_play_type?.let {
                putValue("video_play_type", it)
            }
            // A null or empty audio track is reported as the app's original_audio string resource,
            // so the key is present on every start event.
            if (!audio.isNullOrEmpty()) {
                putValue("audio", audio)
            } else {
                putValue("audio", context.getString(R.string.original_audio))
            }

            // Likewise, a null or empty subtitle becomes the fixed text None.
            if (!subtitle.isNullOrEmpty()) {
                putValue("subtitle", subtitle)
            } else {
                putValue("subtitle", "None")

            }

            // Unlike audio and subtitle, a null or empty genre is left out entirely.
            if (!genre.isNullOrEmpty()) {
                putValue("genre", genre)
            }
            putValue("model", deviceName)

        }

        // Merged last, so any key in SegmentTrackingFlow.additionalInfo replaces the same key set
        // above. For example, a session_id stored there wins over the session_id argument.
        trackingAdditionalVideoProgress(properties)
        trackingSegmentEvent("video started", properties)
    }

    /**
     * Carries the same identifying fields as videoStarted plus video_length and
     * total_played_duration, but has no audio, subtitle or genre and no additional info merge.
     */
    fun videoCompleted(
        video_season_name: String?, content_title: String?, content_type: String?,
        content_id: String?, video_length: Long?, total_played_duration: Long?,
        session_id: Long?, has_ads: Boolean?, video_play_type: String?
    ) {
        val properties = Properties().apply {
            content_title?.let {
                putValue("content_title", it)
            }

            video_season_name?.let {
                putValue("video_season_name", it)
            }

            content_type?.let {
                putValue("content_type", it)
            }

            content_id?.let {
                putValue("content_id", it)
            }

            video_length?.let {
                putValue("video_length", it)
            }

            total_played_duration?.let {
                putValue("total_played_duration", it)
            }

            session_id?.let {
                putValue("session_id", it)
            }

            has_ads?.let {
                putValue("has_ads", it)
            }

            video_play_type?.let {
                putValue("video_play_type", it)
            }

            putValue("model", deviceName)
        }

        trackingSegmentEvent("video completed", properties)
    }

    /**
     * Sent on each progress tick with bitrate and quality on top of the videoStarted fields. The
     * additional info that videoStarted merges is not added here.
     */
    fun videoProgress(
        session_id: Long?, progress: String?, video_season_name: String?, content_title: String?,
        content_type: String?, content_id: String?, bitrate: Int?, quality: String?,
        has_ads: Boolean?, video_play_type: String?, audio: String? = null,
        subtitle: String? = null, genre: String? = null
    ) {
        val properties = Properties().apply {
            session_id?.let {
                putValue("session_id", it)
            }

            progress?.let {
                putValue("progress", it)
            }

            content_title?.let {
                putValue("content_title", it)
            }

            video_season_name?.let {
                putValue("video_season_name", it)
            }

            content_type?.let {
                putValue("content_type", it)
            }

            content_id?.let {
                putValue("content_id", it)
            }

            bitrate?.let {
                putValue("bitrate", it)
            }

            quality?.let {
                putValue("quality", it)
            }

            has_ads?.let {
                putValue("has_ads", it)
            }

            video_play_type?.let {
                putValue("video_play_type", it)
            }

            // Same defaults as videoStarted: the original_audio resource for missing audio and
            // None for a missing subtitle, so these keys line up across start and progress events.
            if (!audio.isNullOrEmpty()) {
                putValue("audio", audio)
            } else {
                putValue("audio", context.getString(R.string.original_audio))
            }

            if (!subtitle.isNullOrEmpty()) {
                putValue("subtitle", subtitle)
            } else {
                putValue("subtitle", "None")

            }

            if (!genre.isNullOrEmpty()) {
                putValue("genre", genre)
            }

            putValue("model", deviceName)
        }
        trackingSegmentEvent("video progress", properties)
    }

    /**
     * The screen name becomes the event name itself. As in trackingEvent, the passed map gets
     * model added in place.
     */
    fun trackScreen(screenName: String, properties: Properties?) {
        properties?.apply {
            putValue("model", deviceName)
        }
        trackingSegmentEvent(screenName, properties)
    }

    /**
     * Shared base for the three live TV events. Channel fields are added only when channelDetail
     * is non-null, while is_live and model are always added.
     */
    private fun setupLiveTvTrackingInfo(channelDetail: LiveTv?, isNotLive: Boolean? = null) : Properties {
        return Properties().apply {
            channelDetail?.let {
                putValue("livetv_id", it.id)
                putValue("livetv_title", it.title)
                // premium true maps to SVOD and false maps to AVOD.
                putValue("livetv_play_type", if (it.premium) "SVOD" else "AVOD")
                // has_ads is true only when the channel's ads list exists and has at least one
                // entry; a null list and an empty list both give false.
                val hasAd = if (it.ads?.isNotEmpty() == true) true else false
                putValue("has_ads", hasAd)
                // epg and epg_title both carry programmeTitle, and epg_id carries programmeId.
                putValue("epg", channelDetail.programmeTitle)

                putValue("epg_title", channelDetail.programmeTitle)
                putValue("epg_id", channelDetail.programmeId)

            }

            // isNotLive is inverted, with null treated as live: null or false gives is_live true,
            // and only true gives false.
            putValue("is_live", isNotLive != true)
            putValue("model", deviceName)
        }
    }

    /**
     * Starts a live TV session event. The additional info from SegmentTrackingFlow is merged after
     * session_id, so a session_id entry there replaces the argument.
     */
    fun liveTvStarted(channelDetail: LiveTv?, isNotLive: Boolean? = null, sessionId: Long?) {

        val properties = setupLiveTvTrackingInfo(channelDetail, isNotLive)

        sessionId?.let {
            properties.putValue("session_id", it)
        }



        trackingAdditionalVideoProgress(properties)

        trackingSegmentEvent("livetv started", properties)
    }

    fun liveTvProgress(channelDetail: LiveTv?, isNotLive: Boolean? = null, progress: String? = null, sessionId: Long? = null) {
        val properties = setupLiveTvTrackingInfo(channelDetail, isNotLive)


        // progress is put even when null, unlike session_id, which is added only when given.
        properties.putValue("progress", progress)
        sessionId?.let {
            properties.putValue("session_id", it)
        }


        trackingSegmentEvent("livetv progress", properties)
    }

    /**
     * Completion event. The watch time goes under total_played_duration, the same key
     * videoCompleted uses.
     */
    fun liveTvCompleted(
        channelDetail: LiveTv?, isNotLive: Boolean? = null,
        totalWatchingTime: Long? = null, sessionId: Long? = null
    ) {
        val properties = setupLiveTvTrackingInfo(channelDetail, isNotLive)
        totalWatchingTime?.let {
            properties.putValue("total_played_duration", it)
        }
        sessionId?.let {
            properties.putValue("session_id", it)
        }

        trackingSegmentEvent("livetv completed", properties)
    }

    private fun trackingAdditionalVideoProgress(properties: Properties) {
        SegmentTrackingFlow.additionalInfo?.let {
            // additionalInfo is read at the moment of the call, so whatever was stored there last
            // is attached; null info adds nothing.
            for (entry in it.entries) {
                (entry.key as? String)?.let {
                    // Entries whose key is not a String are skipped, and keys already in
                    // properties are overwritten.
                    properties[it] = entry.value
                }
            }
        }
    }

    /**
     * All four values are non-null parameters and are sent as given, together with the device
     * model.
     */
    fun voucherUsed(voucher_name: String, voucher_status: String, users: String) {
        val properties = Properties().apply {
            putValue("voucher_name", voucher_name)
            putValue("voucher_status", voucher_status)
            putValue("model", deviceName)
            putValue("users", users)

        }

        trackingSegmentEvent("voucher used", properties)
    }

    /**
     * Sends only the event name with null properties. Unlike the two-argument trackingEvent, it
     * does not add model.
     */
    fun trackingEvent(eventName: String) {
        trackingSegmentEvent(eventName, null)
    }

    /**
     * A null eventName sends nothing. A null loginMethod still sends the event, with an empty map.
     */
    fun trackingAccountEvent(loginMethod: String?, eventName: String?) {
        val properties = Properties().apply {
            loginMethod?.let {
                putValue("log_in_method", it)
            }
        }

        eventName?.let {
            trackingSegmentEvent(it, properties)
        }
    }

    /**
     * Collects the account-screen context. flowAuth goes under flow_authen and errorData under
     * cause_for_failure, each only when non-null.
     */
    fun trackingSelectedAccountButton(currentPage: String?, popUpName: String?, errorData: String?, eventName: String?, flowName: String? = null, flowAuth: String? = null) {
        val properties = Properties().apply {
            flowAuth?.let {
                putValue("flow_authen", it)
            }

            currentPage?.let {
                putValue("current_page", it)
            }

            popUpName?.let {
                putValue("popup_name", it)
            }

            errorData?.let {
                putValue("cause_for_failure", it)
            }

            flowName?.let {
                putValue("flow_name", it)
            }
        }

        eventName?.let {
            trackingSegmentEvent(it, properties)
        }
    }

    /**
     * The referral is stored under the key spelled referal, the same key trackingPaymentEvent and
     * trackingPaymentResultEvent use.
     */
    fun trackingSelectedForgotButton(referral: String?, eventName: String?) {
        val properties = Properties().apply {
            referral?.let {
                putValue("referal", it)
            }
        }

        eventName?.let {
            trackingSegmentEvent(it, properties)
        }
    }

    /**
     * When eventName is null, nothing is sent even though the map was built. Every other field is
     * optional and is added only when non-null.
     */
    fun trackingPaymentEvent(referral: String? = null, contentId: String?, packageName: String? = null, recurring: Boolean?= null, eventName: String?) {
        val properties = Properties().apply {
            referral?.let {
                putValue("referal", it)
            }

            contentId?.let {
                putValue("content_id", it)
            }

            packageName?.let {
                putValue("package_name", it)
            }

            recurring?.let {
                putValue("recurring", it)
            }

        }

        eventName?.let {
            trackingSegmentEvent(it, properties)
        }
    }

    /**
     * Same shape as trackingPaymentEvent, carrying package_duration and recurring instead.
     */
    fun trackingPaymentSelectedEvent(packageDuration: String? = null, recurring: Boolean? = null, eventName: String?) {
        val properties = Properties().apply {
            packageDuration?.let {
                putValue("package_duration", it)
            }

            recurring?.let {
                putValue("recurring", it)
            }

        }

        eventName?.let {
            trackingSegmentEvent(it, properties)
        }
    }

    /**
     * Only payment_method is attached, and a null eventName drops the event.
     */
    fun trackingSelectedPaymentMethod(paymentMethod: String? = null, eventName: String?) {
        val properties = Properties().apply {
            paymentMethod?.let {
                putValue("payment_method", it)
            }
        }

        eventName?.let {
            trackingSegmentEvent(it, properties)
        }
    }

    /**
     * Uses the fixed event name pay button selected. price and paidPrice are sent as the Long
     * values passed, with no unit conversion here.
     */
    fun trackingSelectedPaymentButton(product: String? = null, price: Long? = null, paidPrice: Long? = null, promotion: String? = null, paymentMethod: String? = null, bank: String? = null, recurring: Boolean? = null, transactionId: String? = null, errorData: String? = null) {
        val properties = Properties().apply {
            product?.let {
                putValue("product", it)
            }

            price?.let {
                putValue("price", it)
            }

            paidPrice?.let {
                putValue("paid_price", it)
            }

            promotion?.let {
                putValue("promotion", it)
            }

            paymentMethod?.let {
                putValue("payment_method", it)
            }

            bank?.let {
                putValue("bank", it)
            }

            recurring?.let {
                putValue("recurring", it)
            }

            transactionId?.let {
                putValue("transaction_id", it)
            }

            errorData?.let {
                putValue("cause_for_failure", it)
            }

        }

        trackingSegmentEvent("pay button selected", properties)
    }

    fun trackingPaymentResultEvent(transactionId: String? = null, errorData: String? = null, paymentReferral: String? = null, packageDuration: String? = null) {
        val properties = Properties().apply {
            transactionId?.let {
                putValue("transaction_id", it)
            }

            // Success is judged only by the absence of error text. Null or empty errorData gives
            // succeed; any other text gives failed plus the text under cause_for_failure.
            // transactionId plays no part in the result.
            if (errorData.isNullOrEmpty()) {
                putValue("checkout_result", "succeed")
            } else {
                putValue("checkout_result", "failed")
                putValue("cause_for_failure", errorData)
            }

            paymentReferral?.let {
                putValue("referal", it)
            }

            packageDuration?.let {
                putValue("package_duration", it)
            }

        }

        trackingSegmentEvent("checkout result page loaded", properties)
    }

    /**
     * result is success or fail only when isSuccess is given; a null isSuccess leaves the key out.
     */
    fun trackingVoucherInputEvent(currentPage: String? = null, voucherCode: String? = null, isSuccess: Boolean? = null) {
        val properties = Properties().apply {
            currentPage?.let {
                putValue("current_page", it)
            }

            voucherCode?.let {
                putValue("voucher_code", it)
            }

            isSuccess?.let {
                if (it) {
                    putValue("result", "success")
                } else {
                    putValue("result", "fail")
                }
            }

        }

        trackingSegmentEvent("voucher code inputed", properties)
    }

    /**
     * The constructor arguments are taken on the calling thread, and the
     * TrackingTVodSelectedContent callback runs later on the IO dispatcher.
     */
    fun trackingTVodSelectedContent(data: Any?, dialogType: NotificationTVodType? = null, ribbonInfo: Pair<String?, String?>? = null, trackingInfo: HashMap<String, String>? = null) {
        runTrackingEvent (
            TrackingTVodSelectedContent(dialogType, ribbonInfo, trackingInfo, data, this)
        )


    }

    /**
     * Reports the device management entry as a category selection under a fixed submenu label.
     */
    fun trackingDeviceManagement(menuInfo: Pair<MenuResponseItem, Int>? = null) {
        val properties = Properties().apply {
            menuInfo?.let {
                val menuData = it.first
                val menuOrder = it.second
                putValue("menu_id", menuData.getSlugItem(false))
                putValue("menu_name",menuData.name)
                // menuInfo.second is a zero-based position, so index 0 is reported as menu_order
                // 1.
                putValue("menu_order", menuOrder + 1)
            }

            putValue("submenu_name", "Qu\u1ea3n l\u00fd thi\u1ebft b\u1ecb")

            // The submenu order is the fixed number 6, whatever menuInfo holds.
            putValue("submenu_order", 6)
        }

        trackingSegmentEvent("category selected", properties)
    }

    /**
     * All arguments go to the TrackingSelectedContent callback, which runs on the IO dispatcher.
     * The constructor takes flowName before genre, unlike this method's parameter list, so keep
     * that order when adding arguments.
     */
    fun trackingSelectedContent(currentPage: String? = null, contentId: String? = null, contentName: String? = null, contentType: String? = null, contentOrder: String? = null, ribbonName: String? = null, categoryName: String? = null, ribbonOrder: Int? = null, ribbonId: String? = null, genre: String? = null, menuInfo: Pair<MenuResponseItem, Int>? = null, subMenuInfo: SubMenu? = null, liveTVSubMenu: Pair<LiveTVSubMenu?, Int?>? = null, contentPermissionType: Any? = null, flowName: String? = null) {
        runTrackingEvent (
            TrackingSelectedContent(currentPage, contentId, contentName, contentType,
                contentOrder, ribbonName, categoryName, ribbonOrder, ribbonId, flowName, genre, this, contentPermissionType, menuInfo, subMenuInfo, liveTVSubMenu)
        )

    }

    /**
     * Same hand-off as trackingSelectedContent but without ribbon fields; isPlayButton is passed
     * on to TrackingSelectedMasterBannerContent.
     */
    fun trackingSelectedMasterBannerContent(currentPage: String? = null, contentId: String? = null, contentName: String? = null, contentType: String? = null, contentOrder: String? = null,
    categoryName: String? = null, isPlayButton: Boolean? = null, genre: String? = null, menuInfo: Pair<MenuResponseItem, Int>? = null, subMenuInfo: SubMenu? = null,
    contentPermissionType: Any? = null) {
        runTrackingEvent (
            TrackingSelectedMasterBannerContent(currentPage, contentId, contentName, contentType, contentOrder,
                categoryName, isPlayButton, genre, this, contentPermissionType, menuInfo, subMenuInfo)
        )
    }

    /**
     * item and menuOrder are added independently, so a null item still sends menu_order when it is
     * known.
     */
    fun trackingSelectedCategory(item: MenuResponseItem?, menuOrder: Int?, categoryName: String? = null) {
        val properties = Properties().apply {
            categoryName?.let {
                putValue("category_name ", it)
            }

            item?.let {
                putValue("menu_id", it.getSlugItem(false))
                putValue("menu_name",it.name)
            }

            menuOrder?.let {
                // menuOrder is zero-based here as well: 2 is sent as 3.
                putValue("menu_order", it + 1)
            }
        }

        trackingSegmentEvent("category selected", properties)
    }

    /**
     * Submenu fields come from a SubMenu object, whose name fills both the category name and the
     * submenu name.
     */
    fun trackingSelectedCategory(data: Pair<MenuResponseItem, Int>?, subMenuInfo: SubMenu? = null) {
        val properties = Properties().apply {
            subMenuInfo?.let {
                putValue("category_name ", it.name)

                putValue("submenu_name", it.name)

                putValue("submenu_id", it.id)

                // pos is sent as stored, without the +1 that menu_order below gets.
                putValue("submenu_order", it.pos)
            }

            data?.let {
                val menuData = it.first
                val menuOrder = it.second
                putValue("menu_id", menuData.getSlugItem(false))
                putValue("menu_name",menuData.name)
                putValue("menu_order", menuOrder + 1)


            }
        }

        trackingSegmentEvent("category selected", properties)
    }

    /**
     * Live TV variant: the submenu arrives as a pair of LiveTVSubMenu and index, and either part
     * may be null.
     */
    fun trackingSelectedCategory(currentPage: String? = null, data: Pair<MenuResponseItem, Int>? = null, subMenuInfo: Pair<LiveTVSubMenu?, Int?>? = null, categoryName: String? = null) {
        val properties = Properties().apply {
            currentPage?.let {
                putValue("current_page", it)
            }

            categoryName?.let {
                putValue("category_name ", it)
            }

            data?.let {
                val menuData = it.first
                val menuOrder = it.second
                putValue("menu_id", menuData.getSlugItem(false))
                putValue("menu_name",menuData.name)
                putValue("menu_order", menuOrder + 1)
            }

            subMenuInfo?.let {
                it.first?.let {
                    putValue("submenu_id", it.subMenuId)
                    putValue("submenu_name",it.subMenuName)
                }
                it.second?.let {
                    // The index is zero-based, so 0 becomes submenu_order 1.
                    putValue("submenu_order", it + 1)
                }
            }
        }

        trackingSegmentEvent("category selected", properties)
    }

    /**
     * Builds the properties shared by both public trackingSelectedRibbon overloads; the caller
     * then adds submenu fields and sends the event.
     */
    private fun trackingSelectedRibbon(currentPage: String? = null, data: Pair<MenuResponseItem, Int>?,
                               ribbonInfo: Pair<Any?, Int?>? = null) : Properties
    {
        return Properties().apply {
            currentPage?.let {
                putValue("current_page", it)
            }



            // The runtime type of ribbonInfo.first decides the ribbon fields. LiveCaterogryItem
            // and BroadcastingResponseItem supply name and id; any other type adds no ribbon name
            // or id.
            ribbonInfo?.let {
                it.first?.let { ribbonItem ->
                    when (ribbonItem) {
                        is LiveCaterogryItem -> {

                            putValue("ribbon_name", ribbonItem.name)


                            // An empty id is replaced with a fixed id, so ribbon_id is present for
                            // every LiveCaterogryItem.
                            if (ribbonItem.id.isNotEmpty())
                                putValue("ribbon_id", ribbonItem.id)
                            else
                                putValue("ribbon_id", "tat_ca_id")


                        }
                        is BroadcastingResponseItem -> {
                            putValue("ribbon_name", ribbonItem.name)
                            putValue("ribbon_id", ribbonItem.id)
                        }
                    }

                }
                // ribbon_order is sent as given, with no +1, while menu_order below is shifted by
                // one.
                it.second?.let {
                    putValue("ribbon_order", it)
                }
            }

            data?.let {
                val menuData = it.first
                val menuOrder = it.second
                putValue("menu_id", menuData.getSlugItem(false))
                putValue("menu_name",menuData.name)
                putValue("menu_order", menuOrder + 1)


            }
        }
    }

    /**
     * SubMenu overload: submenu fields are appended after the shared ribbon and menu fields, with
     * pos sent unchanged.
     */
    fun trackingSelectedRibbon(currentPage: String? = null, data: Pair<MenuResponseItem, Int>?,
                                        ribbonInfo: Pair<Any?, Int?>? = null, subMenuInfo: SubMenu? = null) {
        val properties = trackingSelectedRibbon(currentPage, data, ribbonInfo)

        subMenuInfo?.let {
            properties.putValue("submenu_name", it.name)
            properties.putValue("submenu_id", it.id)
            properties.putValue("submenu_order", it.pos)
        }

        trackingSegmentEvent("ribbon selected", properties)
    }

    /**
     * LiveTVSubMenu overload: submenu id and name come from the pair's first part, and
     * submenu_order is the second part plus one, so 4 becomes 5.
     */
    fun trackingSelectedRibbon(currentPage: String? = null, data: Pair<MenuResponseItem, Int>?,
                               ribbonInfo: Pair<Any?, Int?>? = null, subMenuInfo: Pair<LiveTVSubMenu?, Int?>?) {
        val properties = trackingSelectedRibbon(currentPage, data, ribbonInfo)

        subMenuInfo?.let {
            it.first?.let {
                properties.putValue("submenu_id", it.subMenuId)
                properties.putValue("submenu_name",it.subMenuName)
            }
            it.second?.let {
                properties.putValue("submenu_order", it + 1)
            }
        }

        trackingSegmentEvent("ribbon selected", properties)
    }

    /**
     * Impression event for a focused promotion banner. Only the title is sent, and a null detail
     * sends the event with an empty map.
     */
    fun trackingFocusPromotionBannerContent(detail: DetailsItem?) {
        val properties = Properties().apply {
            detail?.let {
                putValue("banner_name", it.title)
            }
        }

        trackingSegmentEvent("impression_banner", properties)
    }

    fun trackingSelectedPromotionBannerContent(currentPage: String? = null, contentInfo: DetailsItem? = null, ribbonOrder: Int? = null,
    menuInfo: Pair<MenuResponseItem, Int>? = null, subMenuInfo: SubMenu? = null) {
        val properties = Properties().apply {
            currentPage?.let { putValue("current_page", it) }

            contentInfo?.let {
                putValue("banner_id", it.id)
                putValue("banner_name", it.title)
                // pos is zero-based in the carousel, so the first banner, at pos 0, is sent as 1.
                putValue("banner_order_in_carousel", it.pos + 1)
            }

            menuInfo?.let {
                it.first.let { itVal ->
                    putValue("menu_id", itVal.getSlugItem(false))
                    putValue("menu_name",itVal.name)
                    // The menu order is the outer pair's second value plus one.
                    putValue("menu_order", it.second + 1)
                }


            }

           subMenuInfo?.let {
               putValue("submenu_id", it.id)
               putValue("submenu_name",it.name)
               // The submenu pos is sent unchanged, and ribbonOrder below is sent as banner_order
               // without adjustment.
               putValue("submenu_order", it.pos)
           }

            ribbonOrder?.let {
                putValue("banner_order", it)
            }

        }

        trackingSegmentEvent("banner selected", properties)
    }

    /**
     * The event name comes from the subscription data itself, through
     * getPaymentTrackingEventName(true). When data is null or that name is null, nothing is sent.
     */
    fun trackingPaymentConversionBannerLoaded(context: Context?, data: SubscriptionInfo?) {
        val properties = Properties().apply {
            data?.let {
                it.packageName?.let {
                    putValue("user_type", it)
                }
            }
        }
        val selectedButton = data?.getPaymentTrackingEventName(true)
        selectedButton?.let {
            trackingSegmentEvent(it, properties)
        }
    }

    /**
     * Delegates to the loaded-banner event, using this manager's own context.
     */
    fun trackUserTypeBannerSegment(data: SubscriptionInfo) {
        trackingPaymentConversionBannerLoaded(context, data)
    }

    /**
     * Selection counterpart that asks getPaymentTrackingEventName(false) for the name; a null data
     * or a null name sends nothing.
     */
    fun trackingPaymentConversionBannerSelected(context: Context?, data: SubscriptionInfo?) {
        val properties = Properties().apply {
            data?.let {
                it.packageName?.let {
                    putValue("user_type", it)
                }
            }
        }
        val selectedButton = data?.getPaymentTrackingEventName(false)
        selectedButton?.let {
            // Only the name expired_banner_selected gets the extra banner_button_status label;
            // other names are sent with user_type alone.
            if (it == "expired_banner_selected") {
                properties.putValue("banner_button_status", "\u0110\u0103ng k\u00fd g\u00f3i")
            }


            trackingSegmentEvent(it, properties)
        }
    }

    /**
     * user_type is the plain-text form of the stored user type, and banner_position is a fixed
     * label.
     */
    fun trackingFirstMonthPaymentSelected() {
        val properties = Properties().apply {
            putValue("user_type", UserType.getPlainTextType(PreferencesUtils.getUserType(context)))
            putValue("banner_position", "Vi\u0323 tri\u0301 banner sau ribbon Thi\u0323nh ha\u0300nh \u01a1\u0309 Trang chu\u0309")
        }

        trackingSegmentEvent("first_month_trial_offer", properties)
    }

    /**
     * Sends one fixed flow_name label with the event; no arguments or stored values are read.
     */
    fun trackingRegistrationTriggerBannerSelected() {
        val properties = Properties().apply {
            putValue("flow_name", "T\u01b0\u0300 lu\u00f4\u0300ng b\u00e2\u0301m banner k\u00eau go\u0323i \u0110\u0103ng ky\u0301 tr\u00ean ribbon ba\u0323n Co\u0301 th\u00ea\u0309 ba\u0323n se\u0303 thi\u0301ch")
        }

        trackingSegmentEvent("banner_register_for_recommendation_selected", properties)
    }

    /**
     * Uses the same flow_name label as the selected event above, plus a fixed cancel description.
     */
    fun trackingRegistrationTriggerBannerCancel() {
        val properties = Properties().apply {
            putValue("cancel", "User b\u00e2\u0301m Back \u01a1\u0309 ma\u0300n hi\u0300nh Tham gia StreamBox ngay \u0110\u0103ng nh\u00e2\u0323p/ \u0110\u0103ng ky\u0301 \u01a1\u0309 SmartTV")
            putValue("flow_name", "T\u01b0\u0300 lu\u00f4\u0300ng b\u00e2\u0301m banner k\u00eau go\u0323i \u0110\u0103ng ky\u0301 tr\u00ean ribbon ba\u0323n Co\u0301 th\u00ea\u0309 ba\u0323n se\u0303 thi\u0301ch")
        }

        trackingSegmentEvent("sign_up_cancel", properties)
    }

    /**
     * Search event with the keyword and the number of results, each only when given. A result
     * count of 0 is still sent, because only null is skipped.
     */
    fun trackingSearchEvent(keywordName: String? = null, resultNo: Int?) {
        val properties = Properties().apply {
            keywordName?.let {
                putValue("keyword_name", it)
            }

            resultNo?.let {
                putValue("results_no", it)
            }

        }

        trackingSegmentEvent("search", properties)
    }

    /**
     * Records which search result was picked; contentPosition is sent as passed, without any
     * shift.
     */
    fun trackingSearchResultEvent(contentPosition: Int? = null, keyword: String? = null, contentTitle: String?,
    contentType: String? = null, currentPage: String? = null) {
        val properties = Properties().apply {
            contentPosition?.let {
                putValue("content_position", it)
            }

            keyword?.let {
                putValue("keyword_name", it)
            }

            contentTitle?.let {
                putValue("content_title", it)
            }

            contentType?.let {
                putValue("content_type", it)
            }

            currentPage?.let {
                putValue("current_page", it)
            }

        }

        trackingSegmentEvent("select search result", properties)
    }

    /**
     * Records a related-keyword pick together with the text the user had typed.
     */
    fun trackingSelectedRelatedKeyword(keywordPosition: Int?, keywordName: String?, keywordInputted: String?) {
        val properties = Properties().apply {
            keywordPosition?.let {
                putValue("keyword_position", it)
            }

            keywordName?.let {
                putValue("keyword_name", it)
            }

            keywordInputted?.let {
                putValue("keyword_inputted", it)
            }

        }

        trackingSegmentEvent("related keyword selected", properties)
    }

    /**
     * The channel name goes under livetv_name, and a null name still sends the event.
     */
    fun trackingAddFavoriteLiveTVSelected(currentPage: String? = null, liveTVName: String?) {
        val properties = Properties().apply {
            currentPage?.let {
                putValue("current_page", it)
            }

            liveTVName?.let {
                putValue("livetv_name", it)
            }

        }

        trackingSegmentEvent("add livetv to mylist selected", properties)
    }

    /**
     * Livestream start. As with the VOD and live TV start events, the additional info from
     * SegmentTrackingFlow is merged before sending.
     */
    fun trackingLiveStreamStarted(contentId: String? = null, contentName: String? = null, liveStreamStatus: Boolean? = null,
                                  isPremiere: Boolean? = null, sessionId: Long?) {
        val properties = Properties().apply {
            contentId?.let {
                putValue("content_id", it)
            }

            contentName?.let {
                putValue("content_name", it)
            }

            liveStreamStatus?.let {
                putValue("livestream_status", it)
            }

            isPremiere?.let {
                putValue("is_premiere", it)
            }

            sessionId?.let {
                putValue("session_id", it)
            }

        }

        // Merged after session_id, so a session_id key in the shared info replaces the argument.
        trackingAdditionalVideoProgress(properties)
        trackingSegmentEvent("livestream started", properties)
    }

    fun trackingGenreSelected(genreSelected: String? = null) {
        val properties = Properties().apply {
            genreSelected?.let {
                // Trims surrounding spaces, then drops one trailing comma: ' Action, Drama, '
                // becomes 'Action, Drama', while 'a,,' loses only its last comma and becomes 'a,'.
                val data = it.trim().let {
                    if (it.endsWith(",")) {
                        it.dropLast(1)
                    } else {
                        it
                    }
                }
                putValue("genre_name_submitted", data)
            }
        }

        // The event goes out only when a genre string was given. An empty string is still sent,
        // with an empty genre_name_submitted.
        genreSelected?.let { _ ->
            trackingSegmentEvent("start watching button selected", properties)
        }
    }

    /**
     * session_id here is taken from the clock at this moment rather than from a caller's session
     * id, so each ad start gets its own value.
     */
    fun trackingVideoAdsStarted(adDuration: Double?, adLink: String?, currentPage: String?, contentId: String?, contentName: String?) {
        val properties = Properties().apply {
            putValue("session_id", System.currentTimeMillis())
            adDuration?.let {
                putValue("ad_duration", it)
            }

            adLink?.let {
                putValue("ad_link", it)
            }

            currentPage?.let {
                putValue("current_page", it)
            }

            contentId?.let {
                putValue("content_id", it)
            }

            contentName?.let {
                putValue("content_name", it)
            }

        }

         trackingSegmentEvent("video ad started", properties)
    }

    /**
     * Overload fed from AdsTrackingInfo. ad_duration is taken from it whenever the object is
     * present, ad_link only when currentURL is non-null, and session_id comes from the caller.
     */
    fun trackingVideoAdsStarted(adsTrackingInfo: AdsTrackingInfo?, currentPage: String?, contentId: String?, contentName: String?, sessionId: Long?) {
        val properties = Properties().apply {
            sessionId?.let { putValue("session_id", it) }
            adsTrackingInfo?.let {
                putValue("ad_duration", it.duration)
                it.currentURL?.let { url ->
                    putValue("ad_link", url)
                }
            }

            currentPage?.let {
                putValue("current_page", it)
            }

            contentId?.let {
                putValue("content_id", it)
            }

            contentName?.let {
                putValue("content_name", it)
            }

        }

        trackingSegmentEvent("video ad started", properties)
    }

    /**
     * Preroll startup timing event. content_type is the name that RibbonItemType.getRibbonTypeName
     * gives for the numeric type.
     */
    fun trackingVideoAdsStartup(data: CommonContentDetail? = null, totalTime: Long? = null, sessionId: Long? = null) {
        val properties = Properties().apply {
            sessionId?.let {
                putValue("session_id", it)
            }

            data?.id?.let {
                putValue("content_id", it)
            }

            data?.title?.let {
                putValue("content_title", it)
            }

            data?.type?.let {
                val name = RibbonItemType.getRibbonTypeName(context, it)
                putValue("content_type", name)
            }

            totalTime?.let {
                putValue("total_time", it)
            }
        }


        trackingSegmentEvent("video_startup_preroll_load", properties)
    }

    /**
     * As in the first trackingVideoAdsStarted overload, session_id is stamped from the clock at
     * this call.
     */
    fun trackingVideoAdsCompleted(adDuration: Double?, playedDuration: Long?, adLink: String?,
    isSkip : Boolean?, currentPage: String?, contentId: String?, contentName: String?) {
        val properties = Properties().apply {
            putValue("session_id", System.currentTimeMillis())
            adDuration?.let {
                putValue("ad_duration", it)
            }

            playedDuration?.let {
                putValue("played_duration", it)
            }

            adLink?.let {
                putValue("ad_link", it)
            }

            // Both flags are sent as the strings true or false, and is_finished is always the
            // opposite of is_skipped: a skipped ad gives is_skipped true and is_finished false.
            isSkip?.let {
                putValue("is_skipped", it.toString())
                putValue("is_finished", (!it).toString())
            }

            currentPage?.let {
                putValue("current_page", it)
            }

            contentId?.let {
                putValue("content_id", it)
            }

            contentName?.let {
                putValue("content_name", it)
            }

        }

        trackingSegmentEvent("video ad completed", properties)
    }

    /**
     * AdsTrackingInfo overload. Duration, played time and the skip flag all come from the object,
     * with the same string flags as the overload above.
     */
    fun trackingVideoAdsCompleted(adsTrackingInfo: AdsTrackingInfo?, currentPage: String?, contentId: String?,
    contentName: String?, sessionId : Long?) {
        val properties = Properties().apply {
            sessionId?.let {
                putValue("session_id", it)
            }
            adsTrackingInfo?.let {
                putValue("ad_duration", it.duration)
                it.currentURL?.let { url ->
                    putValue("ad_link", url)
                }
                putValue("played_duration", it.playedDuration)
                putValue("is_skipped", it.isSkip.toString())
                putValue("is_finished", (!it.isSkip).toString())
            }

            currentPage?.let {
                putValue("current_page", it)
            }

            contentId?.let {
                putValue("content_id", it)
            }

            contentName?.let {
                putValue("content_name", it)
            }

        }

        trackingSegmentEvent("video ad completed", properties)
    }

    /**
     * Records a press of the skip button for the current content; no ad details are attached.
     */
    fun trackingVideoSkipAdsSelected(currentPage: String?, contentId: String?, contentName: String?) {
        val properties = Properties().apply {
            currentPage?.let {
                putValue("current_page", it)
            }

            contentId?.let {
                putValue("content_id", it)
            }

            contentName?.let {
                putValue("content_name", it)
            }

        }

         trackingSegmentEvent("skipad button selected", properties)
    }

    /**
     * Sent when the player is set up for a content item. Every field, including the session id, is
     * optional.
     */
    fun trackingInitPlayer(data : CommonContentDetail?, sessionId: Long? = null) {
        val properties = Properties().apply {
            data?.id?.let {
                putValue("content_id", it)
            }

            data?.title?.let {
                putValue("content_title", it)
            }

            data?.type?.let {
                val name = RibbonItemType.getRibbonTypeName(context, it)
                putValue("content_type", name)
            }

            sessionId?.let {
                putValue("session_id", it)
            }
        }


        trackingSegmentEvent("init_player", properties)
    }

    /**
     * Chooses between two event names: api_error when no extraInfo is given, and player error when
     * it is.
     */
    fun trackingPlayerError(contentId: String?, contentTitle: String?, seasonName: String? = null,
                            contentType: String? = null, reasonMessage: String?, subTitle: String? = null,
                            audio: String? = null, playerVideoInfo: Pair<String, String>? = null, extraInfo: SentryAddErrorExtra? = null) {
        var eventName = "api_error"
        val properties = Properties().apply {
            contentId?.let {
                putValue("content_id", it)
            }

            contentTitle?.let {
                putValue("content_title", it)
            }

            seasonName?.let {
                putValue("season_name", it)
            }

            contentType?.let {
                putValue("content_type", it)
            }

            subTitle?.let {
                putValue("player_subtitle", it)
            }

            audio?.let {
                putValue("player_audio", it)
            }

            playerVideoInfo?.let {
                it.first?.let {
                    putValue("player_profile", it)
                }

                it.second?.let {
                    putValue("player_codec", it)
                }
            }

            // When extraInfo is present, reason_message comes from its error_message and the
            // reasonMessage argument is not used. The elvis branch runs only for a null extraInfo,
            // because otherwise the let block returns Unit, which is non-null.
            extraInfo?.let {
                it.error_code?.let {
                    putValue("player_error_code", it)
                }

                it.error_message?.let {
                    putValue("reason_message", it)
                }

                it.error_source?.let {
                    putValue("player_error_link", it)
                    // The streaming protocol is derived from the error source through the
                    // isStreamingProtocol extension in GeneralUtils.
                    val streamingType = with(GeneralUtils) { it.isStreamingProtocol }
                    putValue("player_streaming_protocol", streamingType)
                }

                eventName = "player error"
            } ?: reasonMessage?.let {
                putValue("reason_message", it)
            }

        }

        trackingSegmentEvent(eventName, properties)
    }

    /**
     * CommonContentDetail overload. It always sends player error, and without extraInfo no error
     * code or reason is attached.
     */
    fun trackingPlayerError(contentInfo: CommonContentDetail?, seasonName: String? = null,
                            subTitle: String? = null, audio: String? = null, playerVideoInfo: Pair<String, String>? = null,
                            extraInfo: SentryAddErrorExtra? = null
    ) {
        val properties = Properties().apply {
            contentInfo?.id?.let {
                putValue("content_id", it)
            }

            contentInfo?.title?.let {
                putValue("content_title", it)
            }

            seasonName?.let {
                putValue("season_name", it)
            }

            contentInfo?.type?.let {
                val name = RibbonItemType.getRibbonTypeName(context, it)
                putValue("content_type", name)
            }

            subTitle?.let {
                putValue("player_subtitle", it)
            }

            audio?.let {
                putValue("player_audio", it)
            }

            playerVideoInfo?.let {
                it.first?.let {
                    putValue("player_profile", it)
                }

                it.second?.let {
                    putValue("player_codec", it)
                }
            }

            extraInfo?.error_code?.let {
                putValue("player_error_code", it)
            }

            extraInfo?.error_message?.let {
                putValue("reason_message", it)
            }

            extraInfo?.error_source?.let {
                putValue("player_error_link", it)
                val streamingType = with(GeneralUtils) { it.isStreamingProtocol }
                putValue("player_streaming_protocol", streamingType)
            }
        }

        trackingSegmentEvent("player error", properties)
    }

    /**
     * Livestream progress tick; has_game is sent as the string True or False.
     */
    fun trackingLiveStreamProgress(liveId: String?, liveTitle: String?, livePlayType: String?,
                                   progress: String?, hasGame:Int?, isPremiere: Boolean? = null, sessionId: Long? = null) {
        val properties = Properties().apply {
            liveId?.let {
                putValue("content_id", it)
            }

            liveTitle?.let {
                putValue("content_name", it)
            }

            livePlayType?.let {
                putValue("live_play_type", it)
            }

            progress?.let {
                putValue("progress", it)
            }

            // Only the value 1 counts as having a game: null, 0 and 2 all give False.
            if(hasGame != null  && hasGame == 1){
                putValue("has_game","True")
            }else{
                putValue("has_game","False")

            }

            isPremiere?.let {
                putValue("is_premiere", it)
            }

            sessionId?.let {
                putValue("session_id", it)
            }
        }

        trackingSegmentEvent("livestream progress", properties)
    }

    /**
     * The id and title go under livestream_id and livestream_title here, while the start and
     * progress events use content_id and content_name.
     */
    fun trackingEndedLiveStream(liveId: String?, liveTitle: String?, livePlayType: String?,
                                totalWatchingTime: Long? = null, sessionId: Long? = null, isPremiere: Boolean? = null) {
        val properties = Properties().apply {
            liveId?.let {
                putValue("livestream_id", it)
            }

            liveTitle?.let {
                putValue("livestream_title", it)
            }

            livePlayType?.let {
                putValue("live_play_type", it)
            }

            totalWatchingTime?.let {
                putValue("total_played_duration", it)
            }

            sessionId?.let {
                putValue("session_id", it)
            }

            isPremiere?.let {
                putValue("is_premiere", it)
            }
        }

        trackingSegmentEvent("livestream completed", properties)
    }

    /**
     * A null item sends nothing. menu_id and menu_slug come from getSlugItem with false and true,
     * and the zero-based menuOrder is sent plus one.
     */
    fun trackingMenuSelected(item: MenuResponseItem?, menuOrder: Int?, currentPage: String?) {
        item ?: return
        val properties = Properties().apply {
            putValue("menu_id", item.getSlugItem(false))
            putValue("menu_name", item.name)
            putValue("menu_slug", item.getSlugItem(true))
            menuOrder?.let {
                putValue("menu_order", it + 1)
            }
            currentPage?.let {
                putValue("current_page", it)
            }
        }
        trackingSegmentEvent("menu selected", properties)
    }

    /**
     * Name-only variant for callers without a MenuResponseItem. With both arguments null, the
     * event is sent with an empty map.
     */
    fun trackingMenuSelected(menuName: String? = null, subMenuName: String? = null) {
        val properties = Properties().apply {
           menuName?.let {
               putValue("menu_name", it)
           }
            subMenuName?.let {
                putValue("submenu_name", it)
            }
        }
        trackingSegmentEvent("menu selected", properties)
    }

    /**
     * count is the retry number passed by the caller and is sent as given.
     */
    fun trackingPlayerErrorRetry(contentId: String?, contentTitle: String?, seasonName: String?,
                                 contentType: String?, count: Int?) {
        val properties = Properties().apply {
            contentId?.let {
                putValue("content_id", it)
            }

            contentTitle?.let {
                putValue("content_title", it)
            }

            seasonName?.let {
                putValue("season_name", it)
            }

            contentType?.let {
                putValue("content_type", it)
            }

            count?.let {
                putValue("count", it)
            }
        }

        trackingSegmentEvent("player error retry", properties)
    }

    /**
     * Same event built from CommonContentDetail, with the type turned into a name by
     * RibbonItemType.getRibbonTypeName.
     */
    fun trackingPlayerErrorRetry(contentInfo: CommonContentDetail?,
                                 seasonName: String? = null, count: Int?) {
        val properties = Properties().apply {
            contentInfo?.id?.let {
                putValue("content_id", it)
            }

            contentInfo?.title?.let {
                putValue("content_title", it)
            }

            seasonName?.let {
                putValue("season_name", it)
            }

            contentInfo?.type?.let {
                val name = RibbonItemType.getRibbonTypeName(context, it)
                putValue("content_type", name)
            }

            count?.let {
                putValue("count", it)
            }
        }

        trackingSegmentEvent("player error retry", properties)
    }

    fun trackingSignUpDialogEvent(isSelected: Boolean?, type: String?, isFromRecentWatch: Boolean? = null, segmentPage: String? = null) {
        val eName: String
        val properties = Properties().apply {
            putValue("popup_name", "Dialog \u0110\u0103ng nh\u00e2\u0323p \u0111\u00ea\u0309 xem n\u00f4\u0323i dung")

            // isSelected picks the event. Null means the dialog was shown, false means it was
            // closed and true means the sign-up button was pressed.
            eName = if (isSelected == null) {
                // When the dialog is shown, type 0u gives registration_trial_loaded, and any other
                // type, including null, gives registration_trigger_loaded.
                if (type == "0u") {
                    "registration_trial_loaded"
                } else {
                    "registration_trigger_loaded"
                }
            } else {
                if (isSelected == false) {
                    // Only the close path gets the fixed cancel description.
                    putValue("cancel", "user b\u00e2\u0301m back \u01a1\u0309 Smart TV")
                    "sign_up_cancel"
                } else {
                    "sign_up_button_selected"
                }
            }

            // flow_name is set only for types 0u and 0w. For 0w it starts as
            // registration_for_content and is replaced by registration_for_livetv when segmentPage
            // is exactly Live TV Player; any other type sends no flow_name.
            if (type == "0u") {
                putValue("flow_name", "registration_trial")
            } else if (type == "0w") {
                putValue("flow_name", "registration_for_content")

                if (segmentPage == "Live TV Player") {
                    putValue("flow_name", "registration_for_livetv")
                }
            }

        }

        trackingSegmentEvent(eName, properties)
    }

    /**
     * isSelected true gives revise_payment_selected, false gives revise_payment_closed, and null
     * gives dialog_revise_payment_loaded.
     */
    fun trackingPaymentReviseDialogEvent(isSelected: Boolean?, paymentPackageId: String?) {
        val eName: String
        val properties = Properties().apply {
            eName = if (isSelected == true) {
                "revise_payment_selected"
            } else if (isSelected == false) {
                "revise_payment_closed"
            } else {
                "dialog_revise_payment_loaded"
            }

            // A guest is reported with the collapsed type for -1; any other user gets the stored
            // user type collapsed by UserType.getUserTypeCollapse.
            putValue("user_type", if (PreferencesUtils.isGuestUser(context)) UserType.getUserTypeCollapse(-1) else UserType.getUserTypeCollapse(PreferencesUtils.getUserType(context)))


            paymentPackageId?.let {
                putValue("package_name", it)
            }
        }

        trackingSegmentEvent(eName, properties)
    }

    /**
     * The given event name is sent as is. Three known names each get one extra property, and any
     * other name carries only user_type.
     */
    fun trackingPaymentConversionTriggerSelected(eventSegment : String) {
        val properties = Properties().apply {
            putValue("user_type", UserType.getPlainTextType(PreferencesUtils.getUserType(context)))

            when (eventSegment) {
                "exclusive_hot_content_subscribe_package_button_selected" -> {
                    putValue("trigger_from", "exculsive_hot_content_button")
                }
                "svod_trial_subscribe_package_button_selected" -> {
                    putValue("trigger_from", "svod_trial_dialog")
                }
                "svod_trial_cancel_button_selected" -> {
                    putValue("svod_trial_cancel", "TV")
                }
            }
        }

        trackingSegmentEvent(eventSegment, properties)
    }

    /**
     * Maps the dialog action flags to an event name. Checks run in a fixed order, isShow, then
     * isSelected, then isCancel, then the pre-order case, and the first branch that returns wins;
     * null means none matched.
     */
    private fun getTVodDialogEventName(isOnBoarding: Boolean, isMulti: Boolean, isShow: Boolean? = null,
    isSelected: Boolean? = null, isCancel: Boolean? = null, isPreOrder: Boolean? = null,
            isContentType: Any? = null, isToast: Boolean? = null, reminderNotificationType: ReminderNotificationType? = null
    ) : String? {
        if (isShow == true) {
            // Multi dialogs: onboarding gets a fixed name. Otherwise getReminderDialogEvent is
            // asked, and when it answers null the generic reminder name is used.
            if (isMulti) {
                return if (isOnBoarding) {
                    "tvod_welcome_turorial_loaded_multi"
                } else {
                    getReminderDialogEvent(reminderNotificationType, isShow)
                        ?: "dialog_reminder_loaded"
                }
            } else {
                if (isOnBoarding) {
                    // For single onboarding dialogs, the content type must be a String that
                    // TVodOnBoardingType treats as livestream to get the live-event name; any
                    // other value gives the tvod name.
                    return if (isContentType is String && TVodOnBoardingType.isLivestreamContent(isContentType)) {
                        "live_event_welcome_turorial_loaded"
                    } else {
                        "tvod_welcome_turorial_loaded"
                    }
                } else {
                    // An Int type is checked with RibbonItemType and a String type with
                    // PreOderContentType, so the runtime type of isContentType decides which check
                    // applies.
                    if (isContentType is Int && RibbonItemType.isLiveStreamContent(isContentType)) {
                        return "dialog_event_happening_loaded"
                    } else if (isContentType is String && PreOderContentType.isLivestreamContent(isContentType)){
                        return if (isToast == true) {
                            "toast_event_happening_browsing_loaded"
                        } else {
                            "player_event_happening_browsing_loaded"

                        }
                    } else {
                        // A null reminder type gives the generic reminder name, and the three
                        // coming-soon types map to fixed names. Any other type, for example
                        // EXPIRED_TVOD_TYPE, returns nothing here, and the code goes on to the
                        // isSelected check.
                        if (reminderNotificationType == null) {
                            return "dialog_reminder_loaded"
                        } else {
                            when(reminderNotificationType) {
                                ReminderNotificationType.COMING_SOON_TYPE -> {
                                    return "dialog_day3_day1_loaded"
                                }

                                ReminderNotificationType.COMING_SOON_MULTI_TYPE -> {
                                    return "dialog_day3_day1_multi_load"
                                }

                                ReminderNotificationType.MIX_TYPE -> {
                                    return "dialog_day3_day1_multi_include_tvod_load"
                                }

                                else -> {
                                    // Other reminder types fall through to the following checks
                                }
                            }
                        }
                    }
                }
            }
        }

        // Same layout as the isShow block, with the select names. Reached when isShow is not true,
        // or when the block above did not return.
        if (isSelected == true) {
            if (isMulti) {
                return if (isOnBoarding) {
                    "tvod_welcome_turorial_loaded_multi_select"
                } else {
                    getReminderDialogEvent(reminderNotificationType, isSelected = isSelected)
                        ?: "dialog_reminder_selected_watch"
                }
            } else {
                if (isOnBoarding) {
                    return if (isContentType is String && TVodOnBoardingType.isLivestreamContent(isContentType)) {
                        "live_event_welcome_turorial_selected_content"
                    } else {
                        "tvod_welcome_turorial_selected_content"
                    }
                } else {
                    if (isContentType is Int && RibbonItemType.isLiveStreamContent(isContentType)) {
                        return "dialog_event_happening_watch"
                    } else if (isContentType is String && PreOderContentType.isLivestreamContent(isContentType)){
                        return if (isToast == true) {
                            "toast_event_happening_browsing_select"
                        } else {
                            "player_event_happening_browsing_select"
                        }
                    } else {
                        if (reminderNotificationType == null) {
                            return "dialog_reminder_selected_watch"
                        } else {
                            when(reminderNotificationType) {
                                ReminderNotificationType.COMING_SOON_TYPE -> {
                                    return "dialog_day3_day1_select"
                                }

                                ReminderNotificationType.COMING_SOON_MULTI_TYPE -> {
                                    return "dialog_day3_day1_multi_select"
                                }

                                ReminderNotificationType.MIX_TYPE -> {
                                    return "dialog_day3_day1_multi_include_tvod_select"
                                }

                                else -> {
                                    // Other reminder types fall through to the following checks
                                }
                            }
                        }
                    }
                }
            }
        }

        // Close names, checked in the same branch order as the two blocks above.
        if (isCancel == true) {
            if (isMulti) {
                return if (isOnBoarding) {
                    "tvod_welcome_turorial_loaded_multi_close"
                } else {
                    getReminderDialogEvent(reminderNotificationType, isCancel = isCancel)
                        ?:"dialog_reminder_selected_close"
                }
            } else {
                if (isOnBoarding) {
                    return if (isContentType is String && TVodOnBoardingType.isLivestreamContent(isContentType)) {
                        "live_event_welcome_turorial_selected_close"
                    } else {
                        "tvod_welcome_turorial_selected_close"
                    }
                } else {
                    if (isContentType is Int && RibbonItemType.isLiveStreamContent(isContentType)) {
                        return "dialog_event_happening_close"
                    } else if (isContentType is String && PreOderContentType.isLivestreamContent(isContentType)){
                        return if (isToast == true) {
                            "toast_event_happening_browsing_close"
                        } else {
                            "player_event_happening_browsing_close"
                        }
                    } else {
                        if (reminderNotificationType == null) {
                            return "dialog_reminder_selected_close"
                        } else {
                            when(reminderNotificationType) {
                                ReminderNotificationType.COMING_SOON_TYPE -> {
                                    return "dialog_day3_day1_close"
                                }

                                ReminderNotificationType.COMING_SOON_MULTI_TYPE -> {
                                    return "dialog_day3_day1_multi_close"
                                }

                                ReminderNotificationType.MIX_TYPE -> {
                                    return "dialog_day3_day1_multi_include_tvod_close"
                                }

                                else -> {
                                    // Other reminder types fall through to the following checks
                                }
                            }
                        }
                    }
                }
            }
        }

        // Pre-order is recognised only for onboarding dialogs whose content type is a livestream
        // String; a true isPreOrder with any other combination gives null.
        if (isPreOrder == true && isOnBoarding && isContentType is String
            && TVodOnBoardingType.isLivestreamContent(isContentType)) {
            return "live_event_welcome_turorial_selected_pre_order"
        }

        return null
    }

    /**
     * Within each reminder type, isShow is checked before isSelected and isSelected before
     * isCancel, so isShow true with isCancel true gives the loaded name. A null type, an unlisted
     * type or a call with no flag set to true gives null.
     */
    fun getReminderDialogEvent(reminderNotificationType: ReminderNotificationType? = null, isShow: Boolean? = null,
    isSelected: Boolean? = null, isCancel: Boolean? = null) : String? {
        return reminderNotificationType?.let {
            when(it) {
                ReminderNotificationType.COMING_SOON_TYPE -> {
                    when {
                        isShow == true -> {
                            "dialog_day3_day1_loaded"
                        }
                        isSelected == true -> {
                            "dialog_day3_day1_select"
                        }
                        isCancel == true -> {
                            "dialog_day3_day1_close"
                        }
                        else -> {
                            null
                        }
                    }
                }

                ReminderNotificationType.COMING_SOON_MULTI_TYPE -> {
                    when {
                        isShow == true -> {
                            "dialog_day3_day1_multi_load"
                        }
                        isSelected == true -> {
                            "dialog_day3_day1_multi_select"
                        }
                        isCancel == true -> {
                            "dialog_day3_day1_multi_close"
                        }
                        else -> {
                            null
                        }
                    }
                }

                ReminderNotificationType.MIX_TYPE -> {
                    when {
                        isShow == true -> {
                            "dialog_day3_day1_multi_include_tvod_load"
                        }
                        isSelected == true -> {
                            "dialog_day3_day1_multi_include_tvod_select"
                        }
                        isCancel == true -> {
                            "dialog_day3_day1_multi_include_tvod_close"
                        }
                        else -> {
                            null
                        }
                    }
                }

                // The expired and live event types reuse the generic reminder names and the event
                // happening names.
                ReminderNotificationType.EXPIRED_TVOD_TYPE -> {
                    when {
                        isShow == true -> {
                            "dialog_reminder_loaded"
                        }
                        isSelected == true -> {
                            "dialog_reminder_selected_watch"
                        }
                        isCancel == true -> {
                            "dialog_reminder_selected_close"
                        }
                        else -> {
                            null
                        }
                    }
                }

                ReminderNotificationType.LIVE_EVENT_TYPE -> {
                    when {
                        isShow == true -> {
                            "dialog_event_happening_loaded"
                        }
                        isSelected == true -> {
                            "dialog_event_happening_watch"
                        }
                        isCancel == true -> {
                            "dialog_event_happening_close"
                        }
                        else -> {
                            null
                        }
                    }
                }
                else -> {
                    null
                }
            }
        }

    }

    /**
     * Hands the notification info and the four flags to TrackingOnBoardingTVod, which runs on the
     * IO dispatcher.
     */
    fun trackingOnBoardingTVod(context: Context?, tVodInfo : NotificationInfo?, isShow: Boolean? = null,
   isSelected: Boolean? = null, isCancel: Boolean? = null, isPreOrder: Boolean? = null) {
        runTrackingEvent (
            TrackingOnBoardingTVod(tVodInfo, this, isShow, isSelected, isCancel, isPreOrder)
        )
    }

    /**
     * Reminder for a single Item together with its reminder type; runs on the IO dispatcher.
     */
    fun trackingReminderTVod(context: Context?, reminderItem : Item?, isShow: Boolean? = null,
     isSelected: Boolean? = null, isCancel: Boolean? = null, reminderNotificationType: ReminderNotificationType? = null) {
        runTrackingEvent (
            TrackingReminderTVodItem(reminderItem, reminderNotificationType, this, isShow, isSelected, isCancel)
        )
    }

    /**
     * Pre-order reminder variant; isToast is forwarded along with the show, select and cancel
     * flags.
     */
    fun trackingReminderTVod(context: Context?, reminderItem : PreOrderReminderInfo?, isShow: Boolean? = null,
    isSelected: Boolean? = null, isCancel: Boolean? = null, isToast: Boolean? = null) {
        runTrackingEvent (
            TrackingReminderTVodPreOrder(reminderItem, this, isShow, isSelected, isCancel, isToast)
        )
    }

    /**
     * Passes the short TVOD info with isSelected and isCancel to TrackingRentingTVod on the IO
     * dispatcher.
     */
    fun trackingRentingTVod(context: Context?, data: TVodShortInfo?, isShow: Boolean? = null,
                            isSelected: Boolean? = null, isCancel: Boolean? = null) {
        runTrackingEvent (
            TrackingRentingTVod(data, this, isSelected, isCancel)
        )
    }

    /**
     * Same hand-off for rented content, through TrackingRentedTContent.
     */
    fun trackingRentedTContent(context: Context?, data: TVodShortInfo?, isShow: Boolean? = null,
                            isSelected: Boolean? = null, isCancel: Boolean? = null) {
        runTrackingEvent (
            TrackingRentedTContent(data, this, isSelected, isCancel)
        )
    }

    /**
     * Same hand-off for an expired pre-order, through TrackingExpiredPreOrderTContent.
     */
    fun trackingExpiredPreOrderTContent(context: Context?, data: TVodShortInfo?, isShow: Boolean? = null,
                               isSelected: Boolean? = null, isCancel: Boolean? = null) {
        runTrackingEvent (
            TrackingExpiredPreOrderTContent(data, this, isSelected, isCancel)
        )
    }

    /**
     * Runs TrackingMissTContent with the TVOD info and isCancel on the IO dispatcher.
     */
    fun trackingMissTContent(context: Context?, data: TVodShortInfo?, isShow: Boolean? = null,
                             isSelected: Boolean? = null, isCancel: Boolean? = null) {
        runTrackingEvent (
            TrackingMissTContent(data, this, isCancel)
        )
    }

    /**
     * Passes type and the three flags to TrackingEndLiveStream.
     */
    fun trackingEndLiveStream(context: Context?, isShow: Boolean? = null,
                             isSelected: Boolean? = null, isCancel: Boolean? = null, type: String? = null) {
        runTrackingEvent (
            TrackingEndLiveStream(type, isShow, isSelected, isCancel, this)
        )
    }

    /**
     * Unlike the other TVOD hand-offs, the context argument goes to the callback, together with
     * orderStatus.
     */
    fun trackingPreOrderButtonSelected(context: Context?, data: TVodShortInfo?, orderStatus: Int? = null) {
        runTrackingEvent (
            TrackingPreOrderButtonSelected(data, orderStatus, this, context)
        )
    }

    /**
     * Generic event whose only optional property is flow_name; eventName is required.
     */
    fun trackingFlowName(flowName: String? = null, eventName: String) {
        val properties = Properties().apply {
            flowName?.let {
                putValue("flow_name", it)
            }
        }

        trackingSegmentEvent(eventName, properties)
    }

    /**
     * Writes user_type into the map it is given. Guests are reported as the plain-text type for
     * -1, and everyone else by their stored type.
     */
    internal fun setUserType(propertiess: Properties) {
        if (PreferencesUtils.isGuestUser(context)) {
            propertiess.putValue("user_type", UserType.getUserPlainTextType(-1))
        } else {
            propertiess.putValue("user_type", UserType.getUserPlainTextType(PreferencesUtils.getUserType(context)))
        }
    }

    /**
     * Accepts either a Pair or a String. In a Pair, a String first part becomes content_play_type
     * and an Int second part becomes content_selected_button, and parts of other types are
     * skipped; an argument of any other type adds nothing.
     */
    internal fun getContentType(propertiess: Properties, contentPermissionType : Any? = null) {
        contentPermissionType?.let {
            when(it) {
                is Pair<*, *> -> {
                    (it.first as? String)?.let {
                        propertiess.putValue("content_play_type", it)
                    }

                    (it.second as? Int)?.let {
                        propertiess.putValue("content_selected_button", it)
                    }
                }

                is String -> {
                    propertiess.putValue("content_play_type", it)
                }

            }
        }

    }

    /**
     * Priority order: isTVod gives tvod, then isTrial gives SVOD_TRIAL, then isPremiere gives
     * SVOD, and otherwise AVOD. Nulls count as false, so a call with no flags puts AVOD.
     */
    internal fun getContentType(propertiess: Properties, isTVod : Boolean? = null,
    isTrial : Boolean? = null, isPremiere: Boolean? = null) {
        if (isTVod == true) {
            propertiess.putValue("content_play_type", "tvod")
        } else {
            if (isTrial == true) {
                propertiess.putValue("content_play_type", "SVOD_TRIAL")
            } else {
                if (isPremiere == true) {
                    propertiess.putValue("content_play_type", "SVOD")
                } else {
                    propertiess.putValue("content_play_type", "AVOD")
                }
            }
        }
    }

    /**
     * Builds the properties shared by the video detail events; a null detail gives an empty map.
     */
    private fun getVideoDetailInfo(detail: Details? = null, isTrialWatch: Boolean? = null) : Properties {
        val properties = Properties().apply {
            detail?.let {
                // The title key depends on the flow: a trial watch uses content_title, and any
                // other watch uses content_name.
                if(isTrialWatch == true){
                    putValue("content_title", it.title)
                } else{
                    putValue("content_name", it.title)

                }

                putValue("content_id", it.id)

                getContentType(this, it.isTVod, it.isSVODTrial, it.isSVODContent)

                // This block runs after getContentType and writes the same key, so the value sent
                // comes from isTVod and is_premium: tvod, SVOD when is_premium is 1, otherwise
                // AVOD. A trial SVOD item therefore ends up as SVOD or AVOD here, not SVOD_TRIAL.
                if (it.isTVod) {
                    putValue("content_play_type", "tvod")
                } else {
                    if (it.is_premium != 1) {
                        putValue("content_play_type", "AVOD")
                    } else {
                        putValue("content_play_type", "SVOD")
                    }
                }
            }
        }

        return properties
    }

    /**
     * The properties are built and sent inside the IO coroutine, so detail is read after this
     * method has returned.
     */
    fun trackingVideoIntroLoaded(detail: Details?) {
        runTrackingEvent {
            getVideoDetailInfo(detail).let {
                trackingSegmentEvent("view_video_detail", it)
            }
        }
    }

    /**
     * Adds user_type, then sends one of two events. A trial watch fixes current_page and uses the
     * trial button event; any other watch adds the pressed button name when one is given.
     */
    fun trackingVideoIntroSelectedWatch(detail: Details?, selectedButton: String? = null, isTrialWatch: Boolean? = null) {
        runTrackingEvent {
            getVideoDetailInfo(detail, isTrialWatch).apply {
                setUserType(this)

                if(isTrialWatch == true){
                    val eventName = "watch_trial_content_button_selected"
                    putValue("current_page", "view_video_detail")

                    trackingSegmentEvent(eventName, this)

                } else{
                    selectedButton?.let {
                        putValue("content_selected_button", it)
                    }

                    trackingSegmentEvent("view_video_detail_button_selected", this)
                }
            }
        }
    }

    /**
     * All four values go to TrackingRecoverAccountPage, which runs on the IO dispatcher.
     */
    fun trackingRecoverAccountPage(eventName: String, isLoginFlow : Boolean? = null,
    currentPage: String? = null) {
        runTrackingEvent (TrackingRecoverAccountPage(isLoginFlow, currentPage, this, eventName))
    }

    /**
     * Multi-profile event with optional profile fields. user_type is added only together with
     * flow_name, so a call without flowName sends no user type.
     */
    fun trackingMultiProfile(flowName: String? = null, eventName: String, avatarData: Pair<AvatarItem, AvatarHeader>? = null,
                             ageData: AgeData? = null, profileType: String? = null, genderData: GenderData? = null , username: String? = null) {


        val properties = Properties().apply {
            flowName?.let {
                putValue("user_type", UserManager(context).getUserType())
                putValue("flow_name", it)

            }

            profileType?.let {
                putValue("profile_type_ux", it)
            }

            ageData?.let {
                putValue("profile_age", it.name)
            }

            username?.let {
                putValue("profile_name_ux", it)
            }

            genderData?.let {
                putValue("profile_gender", it.name)
            }


            // The pair carries the avatar and the ribbon it came from. Avatar and ribbon positions
            // are sent as stored, without +1.
            avatarData?.let {
                val avatarData = it.first
                val ribbonData = it.second

                avatarData?.let {
                    putValue("avatar_id", it.id)
                    putValue("avatar_name", it.name)
                    putValue("avatar_order", it.pos)
                }

                ribbonData?.let {
                    putValue("ribbon_id", it.id)
                    putValue("ribbon_name", it.name)
                    putValue("ribbon_order", it.pos)
                }

            }
        }



        trackingSegmentEvent(eventName, properties)

    }

    /**
     * Both keys are always present, and profileOrder is sent as given.
     */
    fun trackingMultiProfileChoose(eventName: String, profileOrder: Int) {
        val properties = Properties().apply {
            putValue("user_type", UserManager(context).getUserType())

            putValue("profile_order", profileOrder)
        }

        trackingSegmentEvent(eventName, properties)
    }

    /**
     * Runs TrackingHomePreview for the given item on the IO dispatcher.
     */
    fun trackingHomePreview(data: Any?) {
        runTrackingEvent (TrackingHomePreview(data, this))
    }

    /**
     * Re-sends only is_local. The map is never empty, so it reaches the SDK whenever a user id is
     * stored.
     */
    fun trailGlobal() {
        val traits = Traits().apply {
            putValue("is_local", PreferencesUtils.isUserLocal(context))
        }
        identifySegmentEvent(traits)
    }

    fun trailsMultiProfile() {
        val traits = Traits().apply {
            // The main-account profile is looked up three times, once per field. Each missing
            // value becomes an empty string, so all three keys are always sent.
            val profileId = PreferencesUtils.getProfileByMainAccount(context)?.id ?: ""
            putValue("profile_id", profileId)

            val profileName = PreferencesUtils.getProfileByMainAccount(context)?.name ?: ""
            putValue("profile_name", profileName)

            val profileType = PreferencesUtils.getProfileByMainAccount(context)?.getIsKidOrNonKid(context) ?: ""
            putValue("profile_type", profileType)
        }

        // The id comes from UserManager's profile, not from the main-account profile read above. A
        // null id reaches identifySegmentEvent, which returns before calling the SDK.
        UserManager(context).profile?.id.let {
            identifySegmentEvent(it, traits, null)
        }
    }

    /**
     * Rebuffer event. is_seeking defaults to false when not given, and rebuffer_time is the start
     * time passed in.
     */
    fun trackReBufferVideo(
        sessionId : Long?, contentDetail: CommonContentDetail?,
        isSeeking : Boolean?, bufferStartTime : Long?) {
        val properties = Properties().apply {
            contentDetail?.let {
                putValue("content_id", it.id)
                putValue("content_title", it.title)
            }

            sessionId?.let {
                putValue("session_id", it)
            }

            putValue("is_seeking", isSeeking ?: false)
            bufferStartTime?.let {
                putValue("rebuffer_time", it)
            }
        }

        trackingSegmentEvent("rebuffer_content", properties)
    }

    fun trackNotStartVideo(contentDetail : CommonContentDetail?) {
        val properties = Properties().apply {
            contentDetail?.let {
                putValue("content_id", it.id)
                putValue("content_title", it.title)
                // A null type is passed as 0 to getRibbonTypeName rather than being left out.
                putValue("content_type", RibbonItemType.getRibbonTypeName(context, it.type ?: 0))


            }
        }

        trackingSegmentEvent("exit_before_started", properties)
    }

    /**
     * Reports whether the video profile is scaled up or down to fit the screen. It returns null
     * without sending when the screen height equals the profile height, and true in every other
     * case, even when contentDetail is null and no event goes out.
     */
    fun trackProfileScalePercentage(activity: FragmentActivity, contentDetail: CommonContentDetail?,
    width : Int, height : Int) : Boolean? {
        val displayMetrics = GeneralUtils.getDefaultDisplayScreen(activity)
        if ((displayMetrics.heightPixels == height)) {
            return null
        }
        val properties = Properties().apply {
            contentDetail?.let {
                putValue("content_id", it.id)
                putValue("content_title", it.title)
                putValue("content_type", RibbonItemType.getRibbonTypeName(context, it.type ?: 0))

                // Resolutions are formatted as width x height strings, for example 1920x1080.
                val phoneRes = "${displayMetrics.widthPixels}x${displayMetrics.heightPixels}"
                putValue("device_resolution", phoneRes)

                val profileRes = "${width}x${height}"
                putValue("vod_profile", profileRes)
            }
        }

        if (contentDetail != null) {
            // Only heights are compared. A 2160-pixel screen with a 1080 profile sends
            // upscale_percentage, while a 720-pixel screen with the same profile sends
            // downscale_percentage.
            if ((displayMetrics.heightPixels > height)) {
                trackingSegmentEvent("upscale_percentage", properties)
            } else {
                trackingSegmentEvent("downscale_percentage", properties)
            }
        }

        return true
    }
    fun trackRequestFirstAdPreRoll(contentDetail: CommonContentDetail? , amount: Int?) {
    }

    /**
     * This method and those below call the Vallavik SDK directly instead of going through
     * trackingSegmentEvent. Their values are put even when null, unlike the ?.let pattern used
     * elsewhere.
     */
    fun trackLaterButtonSelectedOnBoarding() {
        // An empty map still converts to a non-null empty map, so the event is sent with no
        // properties.
        val properties = Properties().apply {  }
        convertData(properties).let {
            val sdk = getVallavikSDK(context)
            sdk?.track("later_button_selected_onboarding", it)
        }
    }

    fun trackPaymentButtonSelected(currentPage: String?) {
        val properties = Properties().apply {
            // A null currentPage is still passed to putValue rather than skipped.
            putValue("current_page", currentPage)
        }
        convertData(properties).let {
            val sdk = getVallavikSDK(context)
            sdk?.track("payment_button_selected", it)
        }
    }

    fun trackPaymentCheckoutButtonSelected(currentPage: String?) {
        val properties = Properties().apply {
            putValue("current_page", currentPage)
        }
        convertData(properties).let {
            val sdk = getVallavikSDK(context)
            sdk?.track("checkout_button_selected", it)
        }
    }

    fun trackPaymentButtonSelectedDetail(currentPage: String?) {
        val properties = Properties().apply {
            putValue("current_page", currentPage)
        }
        convertData(properties).let {
            val sdk = getVallavikSDK(context)
            sdk?.track("payment_button_selected_detail", it)
        }
    }

    /**
     * Every field is passed to putValue whether or not it is null.
     */
    fun trackOrderCompleted(packageType: String?,packageDuration: String?,packageId: Int?,packageName: String?,paymentMethod: String?,isSuccess: Boolean?,causeForFailure: String?,currentPage: String?) {
        val properties = Properties().apply {
            putValue("package_type", packageType)
            putValue("package_duration", packageDuration)
            putValue("package_id", packageId)
            putValue("package_name", packageName)
            putValue("payment_method", paymentMethod)
            putValue("is_success", isSuccess)
            putValue("cause_for_failure", causeForFailure)
            putValue("current_page", currentPage)
        }
        convertData(properties).let {
            val sdk = getVallavikSDK(context)
            sdk?.track("order_completed", it)
        }
    }

    fun trackMobileAuthenButtonSelected(flowName: String?) {
        val properties = Properties().apply {
            putValue("flow_name", flowName)
        }
        convertData(properties).let {
            val sdk = getVallavikSDK(context)
            sdk?.track("mobile_authen_button_selected", it)
        }
    }

    fun trackEmailAuthenButtonSelected(flowName: String?) {
        val properties = Properties().apply {
            putValue("flow_name", flowName)
        }
        convertData(properties).let {
            val sdk = getVallavikSDK(context)
            sdk?.track("email_authen_button_selected", it)
        }
    }

    fun trackLoginButtonSelected(flowAuth: String?) {
        val properties = Properties().apply {
            putValue("flow_authen", flowAuth)
            if (flowAuth != null) {
                putValue("flow_authen", flowAuth)
            }
        }
        convertData(properties).let {
            val sdk = getVallavikSDK(context)
            sdk?.track("login_button_selected", it)
        }
    }

    fun trackLoginSuccess(flowAuth: String?) {
        val properties = Properties().apply {
            putValue("flow_authen", flowAuth)
        }
        convertData(properties).let {
            val sdk = getVallavikSDK(context)
            sdk?.track("login_successfully", it)
        }
    }

    fun trackContinueWatchContent() {
        val properties = Properties().apply {  }
        convertData(properties).let {
            val sdk = getVallavikSDK(context)
            sdk?.track("continue_watch_content", it)
        }
    }

    fun trackAuthenStarted(flowName: String?, flowAuth: String?) {
        val properties = Properties().apply {
            putValue("flow_name", flowName)
            putValue("flow_authen", flowAuth)
        }
        convertData(properties).let {
            val sdk = getVallavikSDK(context)
            sdk?.track("authen_started", it)
        }
    }

    fun trackResendOtpSelected(flowAuth: String?, currentPage: String?,
    popUpName: String? = null, errorData: String? = null) {
        // This method mixes both styles: the first three fields are skipped when null, while
        // flow_authen is always put.
        val properties = Properties().apply {
            currentPage?.let {
                putValue("current_page", it)
            }

            popUpName?.let {
                putValue("popup_name", it)
            }

            errorData?.let {
                putValue("cause_for_failure", it)
            }
            putValue("flow_authen", flowAuth)
        }
        convertData(properties).let {
            val sdk = getVallavikSDK(context)
            sdk?.track("resend_otp_selected", it)
        }
    }

    fun trackSignUpButtonSelected(flowAuth: String?, flowName: String?) {
        val properties = Properties().apply {
            putValue("flow_authen", flowAuth)
            putValue("flow_name", flowName)
        }
        convertData(properties).let {
            val sdk = getVallavikSDK(context)
            sdk?.track("sign_up_button_selected", it)
        }
    }

    fun trackSignUpSuccessFully(flowAuth: String?, flowName: String?) {
        val properties = Properties().apply {
            putValue("flow_authen", flowAuth)
            putValue("flow_name", flowName)
        }
        convertData(properties).let {
            val sdk = getVallavikSDK(context)
            sdk?.track("sign_up_successfully", it)
        }
    }

    fun trackWatchTrialContentButtonSelected(currentPage: String?, contentId: String?, contentTitle: String?) {
        val properties = Properties().apply {
            putValue("current_page", currentPage)
            putValue("content_id", contentId)
            putValue("content_title", contentTitle)
        }
        convertData(properties).let {
            val sdk = getVallavikSDK(context)
            sdk?.track("watch_trial_content_button_selected", it)
        }
    }

    fun trackForgotPasswordButtonSelected(flowAuth: String?) {
        val properties = Properties().apply {
            putValue("flow_authen", flowAuth)
        }
        convertData(properties).let {
            val sdk = getVallavikSDK(context)
            sdk?.track("forgot_password_button_selected", it)
        }
    }

    /**
     * Sends the given address and extra text, plus the device brand from Build.BRAND.
     */
    fun trackingSonyInfo(ip: String, data: String) {
        val properties = Properties().apply {
            putValue("device_ip_address", ip)
            putValue("extra_info", data)
            putValue("device_brand", Build.BRAND)
        }
        convertData(properties).let {
            val sdk = getVallavikSDK(context)
            sdk?.track("sony_promotion_info", it)
        }
    }

    companion object {
        /**
         * Stores the address under "ip" in the Vallavik SDK's context object; no event is sent.
         */
        fun setIpAddress(context: Context, ipAddress: String?) {
            val selectedButton = Vallavik.with(context)?.analyticsContext
            selectedButton?.put("ip", ipAddress)
        }
    }
}
