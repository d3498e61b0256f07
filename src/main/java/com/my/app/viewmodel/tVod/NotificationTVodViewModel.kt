/*
 * Builds reminder notifications for rented and live-event content, and runs the one-time purchase
 * of a rental through the billing library and the backend. The reminder paths fetch the pre-order
 * lists and rental history, join their ids with commas, compare those strings with ones saved in
 * preferences, save the new strings and pass a ReminderNotificationInfo to a callback. The
 * purchase path loads rental info into personalTVodInfo and matching product details into
 * skuDetails. It then creates a backend transaction and launches the billing flow.
 * onPurchasesUpdated updates the transaction and normally retrieves it before posting to
 * tVodPaymentResult. Because personalTVodInfo and skuDetails are shared mutable state,
 * createTVodTransaction and launchBillingFlow only work after a successful product query, and
 * destroy ends every pending request.
 */
package com.my.app.viewmodel.tVod

import android.app.Activity
import android.app.Application
import android.provider.Settings
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.gson.Gson
import com.my.app.AppConfigs
import com.my.app.MyApp
import com.my.app.api.API
import com.my.app.api.BillingAPI
import com.my.app.api.UserAPI
import com.my.app.commons.PreferencesUtils
import com.my.app.commons.StringUtils
import com.my.app.enums.PaymentStatus
import com.my.app.enums.RibbonItemType
import com.my.app.model.cnwatch.CNWatchResponse
import com.my.app.model.cnwatch.Item
import com.my.app.model.common.CommonErrorResponse
import com.my.app.model.common.CommonResponse
import com.my.app.model.payment.tVod.TVodRetrieveTransactionResponse
import com.my.app.model.payment.tVod.TVodTransactionRequest
import com.my.app.model.payment.tVod.TVodUpdateTransactionRequest
import com.my.app.model.tVod.ContentInfo
import com.my.app.model.tVod.PaymentResultInfo
import com.my.app.model.tVod.PersonalTVodInfo
import com.my.app.model.tVod.PreOrderReminderInfo
import com.my.app.model.tVod.PreOrderStatus
import com.my.app.model.tVod.ReminderNotificationInfo
import com.my.app.model.tVod.ReminderNotificationType
import com.my.app.model.tVod.TVodConfig
import com.my.app.model.tVod.TVodOnBoardingType
import com.my.app.model.tVod.TVodPaymentInfo
import com.my.app.model.tVod.TVodShortInfo
import com.my.app.user.UserManager
import com.my.app.utils.GeneralUtils.convertCommonError
import com.my.app.utils.GeneralUtils.retryTime
import com.my.app.utils.SingleLiveEvent
import com.my.app.viewmodel.BaseViewModel
import com.my.app.viewmodel.payment.GooglePaymentHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * Registered as the PurchasesUpdatedListener of every BillingClient it builds, so the results of
 * purchases started from this view model come back through onPurchasesUpdated.
 */
class NotificationTVodViewModel(application: Application): BaseViewModel(application), PurchasesUpdatedListener {

    /**
     * compositeDisposable holds reminder, content-info and transaction requests, and
     * paymentCompositeDisposable holds product queries, billing flows and the inner retry
     * subscriptions. Both are cleared and disposed only in destroy. After that, RxJava disposes
     * anything added to them at once.
     */
    private val compositeDisposable = CompositeDisposable()
    private val paymentCompositeDisposable = CompositeDisposable()
    /**
     * MAX_REMINDER_CONTENT_SIZE trims the rental-history list to 12 items and is the page size for
     * the suggestion ribbon. MAX_REMINDER_CONTENT_ROW_SIZE trims each row in
     * getTVodReminderListInfo, so 9 expired items become the first 6.
     */
    val MAX_REMINDER_CONTENT_SIZE = 12
    val MAX_REMINDER_CONTENT_ROW_SIZE = 6
    /**
     * Holds the product details that passed checkValidSkuDetailData. New matches are appended, and
     * createTVodTransaction and launchBillingFlow both read its first element.
     */
    private val skuDetails = ArrayList<ProductDetails>()
    private var googlePaymentHandler: GooglePaymentHandler? = null
    /**
     * Single-shot event carrying the final purchase outcome, exposed through getTVodPaymentResult.
     * It holds a PaymentResultInfo when updateTVODTransaction stops early, a
     * TVodRetrieveTransactionResponse after a retrieve, or a Throwable when the retrieve fails.
     */
    private val tVodPaymentResult = SingleLiveEvent<Any>()
    private var isStartBillingFlow: Boolean = false
    /**
     * Rental info for the content being handled. Every info fetch and the public getOfferTVodInfo
     * overwrite it, and the purchase steps read its tVodPaymentInfo for the product id, signature,
     * order id and txn id.
     */
    var personalTVodInfo: PersonalTVodInfo? = null
    private var billingClient:BillingClient? = null
    /**
     * Single-shot event for pre-order problems. It carries a CommonErrorResponse with code 106 or
     * 1405, or a Pair of the 106 error and the TVodShortInfo built in the public
     * getPreOrderTVodInfo.
     */
    private val preOrderCompositeDisposable = SingleLiveEvent<Any>()
    /**
     * Posted true when the public getOfferTVodInfo decides the offer can be used.
     */
    private val offerTVodInfoResult = SingleLiveEvent<Any>()
    /**
     * Counts failed product-detail queries in queryProducts. It allows up to 3 retries, is never
     * reset on failure, and is set back to 0 only on the success branch.
     */
    private var retryQueryTime = 0
    private var mIpaType: String? = null
    /**
     * Merged list of remaining and coming-soon pre-orders, built only by setComingSoonLiveStream.
     * Outside code can read it but not replace it.
     */
    var comingSoonLiveStream: ArrayList<PreOrderReminderInfo>? = null
        private set

    /**
     * Fetches history with argument 1 and passes the items to the callback only when their joined
     * ids differ from the saved reminder string. In that case it saves the new string first. For
     * ids 5 and 7 with "5,7" already saved the result is null. With "5" saved, "5,7" is stored and
     * both items are returned.
     */
    fun getTVodHistoryList(callback: (ArrayList<Item>?) -> Unit) {
        compositeDisposable.addDisposable(
            API.getApi(getApplication()).getTVodHistoryList(1)
                .map {
                    // returns the items only when they differ from the saved reminder info
                    if (it.items.isNullOrEmpty()) return@map null
                    // The builder collects "id," per item, so ids 5 and 7 give "5,7,". The
                    // trailing comma is cut below before any comparison or save.
                    var builder: StringBuilder = StringBuilder()
                    it.items?.forEach {
                        builder.append(String.format("${it.id},"))
                    }
                    builder.trim()
                    if (builder.isNotEmpty() && builder.endsWith(",")) {
                        builder.deleteCharAt(builder.length - 1)
                        val localReminderInfo = PreferencesUtils.getTVodReminderInfo(getApplication())
                        // The whole string is compared ignoring case, so the same ids in another
                        // order count as a change and are returned again.
                        if(!localReminderInfo.isNullOrEmpty() && builder.toString().equals(localReminderInfo, true)) {
                            return@map null
                        } else {
                            PreferencesUtils.setTVodReminderInfo(getApplication(), builder.toString())
                            // More than 12 items are cut to the first 12 for display, but the
                            // saved string still lists every id.
                            return@map if (it.items!!.size > MAX_REMINDER_CONTENT_SIZE) ArrayList(it.items!!.subList(0, MAX_REMINDER_CONTENT_SIZE)) else it.items
                        }
                    } else return@map null
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callback(it) }, {
                    // In RxJava 2 a null returned from map becomes an error. Every null branch
                    // above therefore arrives here, and "unchanged", "empty" and a network failure
                    // all give the caller null.
                    callback(null)
                })
        )
    }

    /**
     * Joins the ids of PreOrderReminderInfo elements (contentId) and Item elements (id), skipping
     * other types. It also joins, separately, the ids found in comingSoonData, matched ignoring
     * case and skipping entries with an empty contentId. The callback runs synchronously with each
     * string, or null when that string is empty. Example: data ids x and y with coming-soon ids
     * [y] give ("x,y", "y").
     */
    private fun saveLocalContent(data: ArrayList<*>, comingSoonData : ArrayList<PreOrderReminderInfo>? ,callback: (String?, String?) -> Unit) {
        var builder: StringBuilder = StringBuilder()
        var builderComingSoon: StringBuilder = StringBuilder()
        data.forEach {
            if(it is PreOrderReminderInfo) {
                builder.append(String.format("${it.contentId},"))
                val info = comingSoonData?.find { info->!info.contentId.isNullOrEmpty() && info.contentId.equals(it.contentId, true) }
                if(info != null)
                    builderComingSoon.append(String.format("${it.contentId},"))
            } else if(it is Item) {
                builder.append(String.format("${it.id},"))
                val info = comingSoonData?.find { info->!info.contentId.isNullOrEmpty() && info.contentId.equals(it.id, true) }
                if(info != null)
                    builderComingSoon.append(String.format("${it.id},"))
            }
        }
        builder.trim()
        builderComingSoon.trim()
        // Each builder ends in a comma whenever it holds anything, so exactly one trailing comma
        // is removed here.
        if (builder.isNotEmpty() && builder.endsWith(",")) {
            builder.deleteCharAt(builder.length - 1)
        }
        if (builderComingSoon.isNotEmpty() && builderComingSoon.endsWith(",")) {
            builderComingSoon.deleteCharAt(builderComingSoon.length - 1)
        }
        callback(if(builder.isNotEmpty()) builder.toString() else null, if(builderComingSoon.isNotEmpty()) builderComingSoon.toString() else null)
    }

    /**
     * Single-string form of the join above, with the same element types and trailing-comma rule.
     * The callback runs before the method returns, so a preference write in it happens before the
     * caller's next step.
     */
    private fun saveLocalContent(data: ArrayList<*>, callback: (String?) -> Unit) {
        var builder: StringBuilder = StringBuilder()
        data.forEach {
            if(it is PreOrderReminderInfo)
                builder.append(String.format("${it.contentId},"))
            else if(it is Item)
                builder.append(String.format("${it.id},"))
        }
        builder.trim()
        if (builder.isNotEmpty() && builder.endsWith(",")) {
            builder.deleteCharAt(builder.length - 1)
        }
        callback(if(builder.isNotEmpty()) builder.toString() else null)
    }

    /**
     * Returns the whole list, not just the new entries, as soon as one non-empty contentId is
     * missing from the saved string. It returns null when every id is present or skipped, and
     * returns the list unchanged when nothing is saved. The test is a case-insensitive substring
     * search over the saved string. Example: saved "12,34" and ids 34 and 56 give the full list,
     * because 56 is missing.
     */
    private fun isNewContent(list: ArrayList<PreOrderReminderInfo>, localContent: String?): ArrayList<PreOrderReminderInfo>? {
        if (localContent.isNullOrEmpty()) return list
        for (element in list) {
            if (element.contentId.isNullOrEmpty()) continue
            if (!localContent.contains(element.contentId!!, true)) return list
        }
        return null
    }

    /**
     * Same rule as isNewContent, applied to Item.id. It returns the list on the first unseen id,
     * null when all ids are found, and the list itself when the saved string is null or empty.
     */
    private fun isExistNewContent(list: ArrayList<Item>, localContent: String?): ArrayList<Item>? {
        if (localContent.isNullOrEmpty()) return list
        for (element in list) {
            if (element.id.isNullOrEmpty()) continue
            if (!localContent.contains(element.id!!, true)) return list
        }
        return null
    }

    /**
     * Returns the joined ids of the list when nothing is saved or the saved string differs
     * ignoring case, and null otherwise or for an empty list. It does not save anything;
     * getTVodReminderListInfo stores the result itself.
     */
    private fun isNewContentItem(list: ArrayList<Item>, localReminderInfo: String?): String? {
        if (list.isNullOrEmpty()) return null
        var builder = StringBuilder()
        list.forEach {
            builder.append(String.format("${it.id},"))
        }
        builder.trim()
        if (builder.isNotEmpty() && builder.endsWith(",")) {
            builder.deleteCharAt(builder.length - 1)
            if(localReminderInfo.isNullOrEmpty() || !builder.toString().equals(localReminderInfo, true)) {
                return builder.toString()
            }
        }
        return null
    }

    /**
     * Rebuilds comingSoonLiveStream as the remaining entries followed by the coming-soon entries,
     * copying both lists. Example: remaining [a] and coming soon [b] give [a, b]. With both
     * arguments null, the old list is left cleared rather than set to null. A non-empty result is
     * passed to the application's pre-order schedule handler.
     */
    fun setComingSoonLiveStream(
        comingSoonLiveStream: ArrayList<PreOrderReminderInfo>?,
        remainLiveStream: ArrayList<PreOrderReminderInfo>?
    ) {
        // The old list object is cleared in place before it may be replaced, so anyone still
        // holding that reference sees it empty.
        this.comingSoonLiveStream?.clear()
        remainLiveStream?.let {
            this.comingSoonLiveStream = ArrayList(it)
        }
        comingSoonLiveStream?.let {
            if(this.comingSoonLiveStream == null)
                this.comingSoonLiveStream = ArrayList(it)
            else {
                this.comingSoonLiveStream!!.addAll(ArrayList(it))
            }
        }
        this.comingSoonLiveStream?.let { list ->
            if (list.isNotEmpty()) {
                (getApplication() as? MyApp)?.let {
                    it.preOrderScheduleHandler?.initStartPreOrderScheduleHandler(list)
                }
            }
        }
    }

    /**
     * Emits one value and never completes: a Triple of (live events, coming soon, remaining), or
     * false on failure, so combineLatest always gets a value. When the live-event list holds
     * unseen ids, those ids are saved and the first slot is replaced by the items from
     * getTVodHistoryList(0, preOrder = 1).
     */
    private fun getPreOrderReminder(): Observable<Any> {
        // Keeps the latest pre-order triple. After the history call replaces the stream value, the
        // second concatMap can still rebuild a Triple from the coming-soon and remaining slots.
        var result: Triple<ArrayList<PreOrderReminderInfo>?, ArrayList<PreOrderReminderInfo>?, ArrayList<PreOrderReminderInfo>?>? = null
        // The inner request is added to compositeDisposable rather than tied to this emitter, so
        // it runs until it finishes or destroy is called. It emits one value and never completes.
        return Observable.create<Any> { emitter ->
            compositeDisposable.addDisposable(
                UserAPI.getUserApi(getApplication()).getPreOrderReminder()
                    .concatMap { response ->
                        val data = response.liveEventContentList
                        result = data
                        // Gets the whole live-event list if any of its ids are missing from the
                        // saved live-event string, or null if all were already seen.
                        val newContent = isNewContent(
                            data.first,
                            PreferencesUtils.getTLiveEventReminderInfo(getApplication()))
                        // Coming-soon entries are merged in only when they hold unseen ids, but
                        // the remaining list is always merged in.
                        setComingSoonLiveStream(
                            isNewContent(
                                data.second,
                                PreferencesUtils.getTComingEventReminderInfo(getApplication())
                            ),
                            data.third
                        )
                        if (!newContent.isNullOrEmpty()) {
                            // The saved live-event string is updated before the history request,
                            // so the same ids are not treated as new on the next call.
                            saveLocalContent(newContent) {
                                if (it != null)
                                    PreferencesUtils.setTLiveEventReminderInfo(getApplication(), it)
                            }
                            // Asks for history with 0 and preOrder = 1. Its CNWatchResponse is
                            // turned back into a Triple in the next concatMap.
                            return@concatMap API.getApi(getApplication())
                                .getTVodHistoryList(
                                    0,
                                    preOrder = 1
                                )
                        } else {
                            return@concatMap Observable.just(data as Any)
                        }
                    }
                    .concatMap {
                        if(it is Triple<*,*,*>) {
                            return@concatMap Observable.just(it as Any)
                        } else if (it is CNWatchResponse) {
                            // Replaces the first slot with the history items and keeps coming soon
                            // and remaining from the pre-order response, e.g. Triple(items, soon,
                            // remaining).
                            val data = Triple(it.items, result?.second, result?.third)
                            return@concatMap Observable.just(data as Any)
                        } else
                            return@concatMap Observable.just(result!! as Any)
                    }
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        if (it != null)
                            emitter.onNext(it)
                        else
                            emitter.onNext(false)
                    }, {
                        // A failure emits false instead of an error, so combineLatest in
                        // getTVodReminderList still gets a first value and can still report
                        // expired rentals.
                        emitter.onNext(false)
                    })
            )

        }
    }

    /**
     * Same filtering and saving as getTVodHistoryList, but emitted into an Observable for
     * combineLatest. "Unchanged", empty and failed all become an empty list.
     */
    private fun getTVodHistory(): Observable<ArrayList<Item>> {
        return Observable.create<ArrayList<Item>> { emitter ->
            compositeDisposable.addDisposable(
                API.getApi(getApplication()).getTVodHistoryList(1)
                    .map {
                        // returns the items only when they differ from the saved reminder info
                        if (it.items.isNullOrEmpty()) return@map null
                        var builder: StringBuilder = StringBuilder()
                        it.items?.forEach {
                            builder.append(String.format("${it.id},"))
                        }
                        builder.trim()
                        if (builder.isNotEmpty() && builder.endsWith(",")) {
                            builder.deleteCharAt(builder.length - 1)
                            val localReminderInfo = PreferencesUtils.getTVodReminderInfo(getApplication())
                            if(!localReminderInfo.isNullOrEmpty() && builder.toString().equals(localReminderInfo, true)) {
                                return@map null
                            } else {
                                PreferencesUtils.setTVodReminderInfo(getApplication(), builder.toString())
                                return@map if (it.items!!.size > MAX_REMINDER_CONTENT_SIZE) ArrayList(it.items!!.subList(0, MAX_REMINDER_CONTENT_SIZE)) else it.items
                            }
                        } else return@map null
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ emitter.onNext(it ?: arrayListOf()) }, {
                        // Because a null from map is an error in RxJava 2, the unchanged and empty
                        // cases also end here and emit an empty list.
                        emitter.onNext(ArrayList())
                    })
            )
        }
    }

    /**
     * combineLatest fires once both sources have emitted their single value. Priority: a non-empty
     * live-event list gives MIX_TYPE when the history changed, else LIVE_EVENT_TYPE. Otherwise
     * changed history gives EXPIRED_TVOD_TYPE. Otherwise a non-empty coming-soon list is saved and
     * gives COMING_SOON_TYPE. Any other case emits false, which the as? cast in the subscriber
     * turns into a null callback.
     */
    fun getTVodReminderList(callback: (ReminderNotificationInfo?) -> Unit) {
        compositeDisposable.addDisposable(Observable.combineLatest(getPreOrderReminder(), getTVodHistory(), BiFunction<Any, ArrayList<Item>, Any> { preOderReminder, tVodReminder ->
            if(preOderReminder is Triple<*,*,*>) {
                if (preOderReminder.first is ArrayList<*> &&
                    (preOderReminder.first as ArrayList<*>).isNotEmpty()
                ) {
                    // tVodReminder is empty whenever the history was unchanged, empty or failed,
                    // so only a real change produces MIX_TYPE.
                    if(tVodReminder.isNotEmpty()) {
                        return@BiFunction ReminderNotificationInfo(
                            ReminderNotificationType.MIX_TYPE,
                            tVodReminder,
                            if(preOderReminder.first is ArrayList<*>) preOderReminder.first as ArrayList<*> else null,
                            if(preOderReminder.second is ArrayList<*>) preOderReminder.second as ArrayList<*> else null,
                            if(preOderReminder.third is ArrayList<*>) preOderReminder.third as ArrayList<*> else null)
                    } else {
                        return@BiFunction ReminderNotificationInfo(
                            ReminderNotificationType.LIVE_EVENT_TYPE,
                            null,
                            if(preOderReminder.first is ArrayList<*>) preOderReminder.first as ArrayList<*> else null,
                            if(preOderReminder.second is ArrayList<*>) preOderReminder.second as ArrayList<*> else null,
                            if(preOderReminder.third is ArrayList<*>) preOderReminder.third as ArrayList<*> else null)
                    }
                } else if(!tVodReminder.isNullOrEmpty()) {
                    return@BiFunction ReminderNotificationInfo(ReminderNotificationType.EXPIRED_TVOD_TYPE, tVodReminder)
                } else if(preOderReminder.second is ArrayList<*> && (preOderReminder.second as ArrayList<PreOrderReminderInfo>).isNotEmpty()) {
                    val comingSoon = preOderReminder.second as ArrayList<PreOrderReminderInfo>
                    // Saves the coming-soon ids, or an empty string when none join, so
                    // isNewContent treats them as seen on the next call.
                    saveLocalContent(comingSoon) {
                        PreferencesUtils.setTComingEventReminderInfo(
                            getApplication(),
                            it?: ""
                        )
                    }
                    return@BiFunction ReminderNotificationInfo(ReminderNotificationType.COMING_SOON_TYPE, null, null, comingSoon)
                }
            }
            // Covers a failed pre-order request (false instead of a Triple) and a Triple that
            // matched none of the branches above.
            if(!tVodReminder.isNullOrEmpty())
                return@BiFunction ReminderNotificationInfo(ReminderNotificationType.EXPIRED_TVOD_TYPE, tVodReminder)
            // RxJava 2 does not allow null values, so false stands for "nothing to show".
            return@BiFunction false
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({
                callback(it as? ReminderNotificationInfo)
            }, {
                callback(null)
            })
            )
    }

    /**
     * Unlike getPreOrderReminder, nothing is checked against saved strings here. The coming-soon
     * and remaining lists go straight to setComingSoonLiveStream. The emitted Triple is (live
     * events, coming soon, history items from the preOrder = 1 call), and its third slot is null
     * when there are no live events.
     */
    private fun getPreOrderReminders(): Observable<Any> {
        var result: Triple<ArrayList<PreOrderReminderInfo>?, ArrayList<PreOrderReminderInfo>?, ArrayList<PreOrderReminderInfo>?>? = null
        return Observable.create<Any> { emitter ->
            compositeDisposable.addDisposable(UserAPI.getUserApi(getApplication()).getPreOrderReminder()
                .concatMap { response ->
                    val data = response.liveEventContentList
                    result = data
                    setComingSoonLiveStream(data.second, data.third)
                    if (!data.first.isNullOrEmpty()) {
                        return@concatMap API.getApi(
                            getApplication()
                        ).getTVodHistoryList(
                            0,
                            preOrder = 1
                        )
                    } else {
                        // With no live events, the history call is skipped and the third slot is
                        // null.
                        return@concatMap Observable.just(
                            Triple(
                                result?.first,
                                result?.second,
                                null
                            ) as Any
                        )
                    }
                }
                .concatMap {
                    if(it is Triple<*,*,*>) {
                        return@concatMap Observable.just(it as Any)
                    } else if(it is CNWatchResponse) {
                        // The third slot now holds Item entries, not PreOrderReminderInfo.
                        // getTVodReminderListInfo reads it as the live-event row.
                        return@concatMap Observable.just(Triple(result?.first, result?.second, it.items)as Any)
                    } else {
                        return@concatMap Observable.just(Triple(result?.first, result?.second, null)as Any)
                    }
                }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if(it != null)
                        emitter.onNext(it)
                    else
                        emitter.onNext(false) }, {
                    emitter.onNext(false)
                }))
        }
    }

    /**
     * Emits the raw history items with no comparison or saving. A null items field or a failure
     * becomes an empty list.
     */
    private fun getTVodHistories(): Observable<ArrayList<Item>> {
        return Observable.create<ArrayList<Item>> { emitter ->
            compositeDisposable.addDisposable(
                API.getApi(getApplication()).getTVodHistoryList(1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if(it.items != null)
                            emitter.onNext(it.items!!)
                        else
                            emitter.onNext(arrayListOf())
                    }, {
                        emitter.onNext(ArrayList())
                    })
            )
        }
    }

    /**
     * First builds the new expired-history string and saves it immediately. isExpiredTVod is true
     * only for a non-empty list whose ids changed. Example: saved "a", history [a, b], no live
     * events: "a,b" is saved and the result is EXPIRED_TVOD_TYPE with [a, b]. Each row is trimmed
     * to 6 items. When nothing is new, false reaches the callback as null.
     */
    fun getTVodReminderListInfo(callback: (ReminderNotificationInfo?) -> Unit) {
        compositeDisposable.addDisposable(Observable.combineLatest(getPreOrderReminders(), getTVodHistories(), BiFunction<Any, ArrayList<Item>, Any> { livestream, expiredTVod ->
            val builder = isNewContentItem(expiredTVod, PreferencesUtils.getTVodReminderInfo(getApplication()))
            if (!builder.isNullOrEmpty())
                PreferencesUtils.setTVodReminderInfo(getApplication(), builder)
            // Computed before the Triple branch so the final fallback still works when the
            // pre-order request failed and emitted false.
            var isExpiredTVod: Boolean = !expiredTVod.isNullOrEmpty() && !builder.isNullOrEmpty()
            if(livestream is Triple<*,*,*>) {
                // Unchecked casts: the second slot is taken as coming soon and the third as the
                // live-event Items built by getPreOrderReminders.
                val comingSoon = if(livestream.second is ArrayList<*>) livestream.second as ArrayList<PreOrderReminderInfo> else null
                val liveEvent = if(livestream.third is ArrayList<*>) livestream.third as ArrayList<Item> else null
                // filter new records by local filter
                val expiredTVodSource = if(liveEvent != null) isExistNewContent(liveEvent, PreferencesUtils.getTLiveEventReminderInfo(getApplication())) else null
                // The block is entered when live events hold unseen ids or the expired history
                // changed. Live events are then shown whole, even if only the history changed.
                if(!expiredTVodSource.isNullOrEmpty() || !builder.isNullOrEmpty()) {
                    // mapping tvod and livestream response
                    if (!liveEvent.isNullOrEmpty()) {
                        // Only the live-event string is saved here. The coming-soon string built
                        // by this overload is ignored.
                        saveLocalContent(liveEvent, comingSoon) { liveEventInfo, _ ->
                            if (liveEventInfo != null)
                                PreferencesUtils.setTLiveEventReminderInfo(getApplication(), liveEventInfo)
                        }
                        // Tests only for a non-empty list, not for a change, so unchanged expired
                        // items still go into MIX_TYPE next to new live events.
                        if(!expiredTVod.isNullOrEmpty())
                            return@BiFunction ReminderNotificationInfo(ReminderNotificationType.MIX_TYPE, if(expiredTVod.size > MAX_REMINDER_CONTENT_ROW_SIZE) ArrayList(expiredTVod.subList(0, MAX_REMINDER_CONTENT_ROW_SIZE)) else expiredTVod, if(liveEvent.size > MAX_REMINDER_CONTENT_ROW_SIZE) ArrayList(liveEvent.subList(0, MAX_REMINDER_CONTENT_ROW_SIZE)) else liveEvent, comingSoon)
                        else
                            return@BiFunction ReminderNotificationInfo(ReminderNotificationType.LIVE_EVENT_TYPE, null, if(liveEvent.size > MAX_REMINDER_CONTENT_ROW_SIZE) ArrayList(liveEvent.subList(0, MAX_REMINDER_CONTENT_ROW_SIZE)) else liveEvent, comingSoon)
                    } // neu truong hop khong co live event thi xuong duoi check truong hop tvod
                    if(!expiredTVod.isNullOrEmpty())
                        return@BiFunction ReminderNotificationInfo(ReminderNotificationType.EXPIRED_TVOD_TYPE, if(expiredTVod.size > MAX_REMINDER_CONTENT_ROW_SIZE) ArrayList(expiredTVod.subList(0, MAX_REMINDER_CONTENT_ROW_SIZE)) else expiredTVod)
                }
                // The filtered result only decides whether to notify. The full coming-soon list is
                // saved and shown.
                val comingSoonRemind = if(comingSoon != null) isNewContent(comingSoon, PreferencesUtils.getTComingEventReminderInfo(getApplication())) else null
                if(!comingSoonRemind.isNullOrEmpty() && !comingSoon.isNullOrEmpty()) {
                    saveLocalContent(comingSoon) {
                        PreferencesUtils.setTComingEventReminderInfo(
                            getApplication(),
                            it?: ""
                        )
                    }
                    return@BiFunction ReminderNotificationInfo(ReminderNotificationType.COMING_SOON_TYPE, null, null, comingSoon)
                } // neu truong hop khong co coming soon thi xuong duoi check truong hop tvod
            }
            // Reached when the pre-order source emitted false, or when neither live events nor
            // coming soon produced a result.
            if(isExpiredTVod)
                return@BiFunction ReminderNotificationInfo(ReminderNotificationType.EXPIRED_TVOD_TYPE, if(expiredTVod.size > MAX_REMINDER_CONTENT_ROW_SIZE) ArrayList(expiredTVod.subList(0, MAX_REMINDER_CONTENT_ROW_SIZE)) else expiredTVod)
            return@BiFunction false
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({
                callback(it as? ReminderNotificationInfo)
            }, {
                callback(null)
            })
        )
    }

    /**
     * Reads the tv_tvod_config JSON from the app config and parses it with Gson. It returns null
     * when the value is missing or empty, and malformed JSON throws from fromJson to the caller.
     */
    private fun fetchData(): TVodConfig? {
        val jsonString: String? =
            AppConfigs.getInstance().config?.getString("tv_tvod_config")
        jsonString?.let {
            if(it.isNotEmpty()) {
                return Gson().fromJson(it, TVodConfig::class.java)
            }
        }
        return null
    }

    /**
     * Loads up to 12 items from the suggestion ribbon named in the config. The callback gets null
     * when the config has no ribbon id or the request fails.
     */
    fun handleReminderNotificationInfo(
        reminderNotificationInfo: ReminderNotificationInfo,
        callback: (Any?) -> Unit
    ) {
        val config = fetchData()
        val rowId = config?.reminderSuggestionRibbonId
        if (!rowId.isNullOrEmpty()) {
            compositeDisposable.add(API.getApi(getApplication()).getRibbonDetailsByRibbonIdV5(rowId, 0, MAX_REMINDER_CONTENT_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    callback(it.items)
                }, {
                    callback(null)
                }))
        } else callback(null)
    }

    /**
     * Fetches history with argument 0 and passes the items on unfiltered. Errors give null.
     */
    fun getAllTVodHistoryList(callback: (ArrayList<Item>?) -> Unit) {
        compositeDisposable.addDisposable(API.getApi(getApplication()).getTVodHistoryList(0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback(it.items)
            }, {
                callback(null)
            })
        )
    }

    /**
     * Builds a new client with this view model as listener. On a successful connection it consumes
     * owned purchases, then queries the given products. Any other setup result calls back with
     * (null, null).
     */
    private fun setupBillingClient(
        ggProductIdList: ArrayList<String>,
        connectBillingCallback: (List<ProductDetails>?, Throwable?) -> Unit
    ) {
        billingClient =
            BillingClient.newBuilder(getApplication())
                .setListener(this)
                .enablePendingPurchases()
                .build()
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    consumePurchase(connectBillingCallback)
                    queryProducts(ggProductIdList, connectBillingCallback)
                } else connectBillingCallback(null, null)
            }

            // A lost connection is not re-established here.
            override fun onBillingServiceDisconnected() {
            }
        })
    }

    /**
     * Lists owned one-time products and consumes each one that has a purchase token, ignoring
     * every result. Consuming is what lets the same product be bought again.
     */
    private fun consumePurchase(
        connectBillingCallback: (List<ProductDetails>?, Throwable?) -> Unit
    ) {
        val queryPurchaseAsyncCallBack = PurchasesResponseListener { _, purchases ->
            for(e in purchases) {
                if(e == null) continue
                val consumeParams = if (e.purchaseToken != null) {
                    ConsumeParams.newBuilder().setPurchaseToken(e.purchaseToken!!).build()
                } else null
                if(consumeParams != null)
                    billingClient?.consumeAsync(consumeParams) { _, _ -> }
            }
        }
        billingClient?.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), queryPurchaseAsyncCallBack)
    }


    /**
     * Wraps each product id as a one-time product and asks the billing client for their details.
     */
    private fun queryProducts(skuInAppList: ArrayList<String>, connectBillingCallback: (List<ProductDetails>?, Throwable?) -> Unit) {
        val products = ArrayList<QueryProductDetailsParams.Product>()
        skuInAppList.forEach { productId ->
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build())
        }

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(products)
        billingClient?.queryProductDetailsAsync(queryProductDetailsParams.build()
        ) { billingResult, productDetailsList ->
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    if (!skuDetails.isNullOrEmpty()) {
                        retryQueryTime = 0
                        checkValidSkuDetailData(skuInAppList, skuDetails, connectBillingCallback)
                    } else {
                        connectBillingCallback(null, null)
                    }
                }
                else -> {
                    // A non-OK response retries up to 3 more times, 4 attempts in all, before
                    // calling back with (null, null).
                    if (retryQueryTime < 3) {
                        retryQueryTime++
                        queryProducts(skuInAppList, connectBillingCallback)
                    } else {
                        connectBillingCallback(null, null)
                    }
                }
            }
        }
    }


    /**
     * Kid profiles return at once and no callback ever fires. Otherwise it builds a fresh billing
     * client and wraps it in a new GooglePaymentHandler. Later steps use that handler to launch
     * the flow and validate payment. It also marks the rental as a one-time product for
     * updateTVODTransaction.
     */
    private fun queryProduct(ggProductIdList: ArrayList<String>,
                             connectBillingCallback: (List<ProductDetails>?, Throwable?) -> Unit) {
        if(PreferencesUtils.isKidProfile(getApplication())) return
        billingClient =
            BillingClient.newBuilder(getApplication())
                .setListener(this)
                .enablePendingPurchases()
                .build()
        billingClient?.let {
            googlePaymentHandler = GooglePaymentHandler(it)
        }
        personalTVodInfo?.paymentType = BillingClient.ProductType.INAPP
        val disposable = googlePaymentHandler?.getListSkuDetail(ggProductIdList, BillingClient.ProductType.INAPP)?.subscribeOn(Schedulers.io())?.
            observeOn(AndroidSchedulers.mainThread())?.
            subscribe ({ skuDetails->
                if (!skuDetails.isNullOrEmpty()) {
                    // Matching details are filtered and added to skuDetails before the caller
                    // hears about them. An empty result calls back with (null, null), and an error
                    // with (null, converted error).
                    checkValidSkuDetailData(ggProductIdList, skuDetails as ArrayList<ProductDetails>, connectBillingCallback)
                } else connectBillingCallback(null, null)
            }, {
                connectBillingCallback(null, it.convertCommonError())
            })
        if (disposable != null) {
            paymentCompositeDisposable.add(disposable)
        }
    }

    /**
     * Removes, in place, details whose productId is not in the requested list, ignoring case. The
     * decrement undoes the increment so the element moved into the freed slot is checked too.
     * Example: ids [p1] and details [p2, p1]: p2 is removed, count goes to -1 then 0, and p1 is
     * kept. Survivors are appended to the field, and the callback gets the whole field, earlier
     * matches included.
     */
    private fun checkValidSkuDetailData(skuInAppList: ArrayList<String>,
                                        skuDetails:ArrayList<ProductDetails> ,
                                        connectBillingCallback: (ArrayList<ProductDetails>?, Throwable?) -> Unit) {
        var count = 0
        while (count < skuDetails.size) {
            val skuDetail = skuDetails[count]
            val productId = skuInAppList.find { it.equals(skuDetail.productId, true) }
            if(productId.isNullOrEmpty()) {
                skuDetails.removeAt(count)
                count--
            }
            count++
        }
        if (!skuDetails.isNullOrEmpty()) {
            // this.skuDetails is the field. The parameter of the same name is the filtered list.
            this.skuDetails.addAll(skuDetails)
            connectBillingCallback(this.skuDetails, null)
        } else connectBillingCallback(null, null)
    }

     /**
      * Live-stream content goes to the private getPreOrderTVodInfo. Otherwise session or movie
      * info is fetched and stored in personalTVodInfo. The callback gets Pair(info, true) for a
      * valid rental and Pair(info, false) when there are no product ids or no info. It gets
      * Pair(info, null) when a product query was started, and those products arrive through
      * connectBillingCallback.
      */
     fun getPersonalTVodInfo(
        contentInfo: TVodShortInfo,
        callback: (Pair<PersonalTVodInfo?, Boolean?>?, Throwable?) -> Unit,
        connectBillingCallback: (List<ProductDetails>?, Throwable?) -> Unit) {
         if(RibbonItemType.isLiveStreamContent(contentInfo.contentType)) {
             getPreOrderTVodInfo(contentInfo, callback, connectBillingCallback)
             return
         }
         compositeDisposable.addDisposable(
             (if (RibbonItemType.isSession(contentInfo.contentType)) {
                 BillingAPI.getApi(getApplication()).getPersonalTVodSessionInfo(
                     contentInfo.contentId?: "",
                     RibbonItemType.getTVODRibbonTypeName(RibbonItemType.SESSION))
             } else {
                 BillingAPI.getApi(getApplication()).getPersonalTVodMovieInfo(contentInfo.contentId ?: "")
             })
                 .subscribeOn(Schedulers.io())
                 .map {
                     personalTVodInfo = it.dataInfo
                     if(personalTVodInfo == null || !personalTVodInfo!!.isValidRentedTVodContent()) {
                         val ggProductIdList = personalTVodInfo?.getGoogleProductIdList(0)
                         if (!ggProductIdList.isNullOrEmpty()) {
                             // Runs on the io thread inside map, but queryProduct delivers its own
                             // results on the main thread.
                             queryProduct(ggProductIdList, connectBillingCallback)
                         } else return@map Pair(personalTVodInfo, false)
                     } else return@map Pair(personalTVodInfo, true)
                     return@map Pair(personalTVodInfo, null)
                 }
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe({
                     callback(it, null)
                 }, {
                     // Any failure gives Pair(null, false) together with the converted error.
                     callback(Pair(null, false), it.convertCommonError())
                 })
         )
     }

    fun handleTransactionFlow(activity: Activity, personalTVodInfo: PersonalTVodInfo,
                              callback: (Any?) -> Unit) {
        // A false return means no transaction could be started, and the callback gets null.
        if (!createTVodTransaction(activity, personalTVodInfo, callback)) {
            callback(null)
        }
    }

    fun getTVodPaymentResult(): SingleLiveEvent<Any> {
        return tVodPaymentResult
    }

    /**
     * Returns false at once when there is no product detail, no biz info, or no biz entry whose
     * product id or pre-order product id equals the first product's id. Otherwise it attaches
     * payment info, creates the backend transaction using the price in micros (-1 if missing) and
     * the currency, and returns true. True only means the request was sent.
     */
    fun createTVodTransaction(activity: Activity, personalTVodInfo: PersonalTVodInfo?,
                              callback: (Any?) -> Unit): Boolean {
        if(skuDetails.isNullOrEmpty()) return false
        val skuDetail = skuDetails.first()
        val bizInfo = personalTVodInfo?.bizInfo
        if (bizInfo.isNullOrEmpty()) return false
        val libeStreamBizInfo = bizInfo.find {
            (!it.androidProductId.isNullOrEmpty() && it.androidProductId == skuDetail.productId) ||
                    (!it.preOrder?.androidProductId.isNullOrBlank() && it.preOrder?.androidProductId == skuDetail.productId)
        }
        libeStreamBizInfo?:return false
        personalTVodInfo?.tVodPaymentInfo = TVodPaymentInfo(libeStreamBizInfo, skuDetail)
        compositeDisposable.addDisposable(BillingAPI.getApi(getApplication()).createIAPTransaction(
            0, TVodTransactionRequest(
                libeStreamBizInfo.tvodProductId,
                skuDetail.oneTimePurchaseOfferDetails?.priceAmountMicros?: -1,
                skuDetail.oneTimePurchaseOfferDetails?.priceCurrencyCode?: "",
                skuDetail.productId
            )).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({
                // Writes to the field, not the parameter. onPurchasesUpdated,
                // updateTVODTransaction and retrieveTVodTransaction all read only the field.
                this.personalTVodInfo?.tVodPaymentInfo?.tVodTransactionInfo = it.dataInfo
                launchBillingFlow(activity, callback)
            }, {
                callback(it.convertCommonError())
            }))
        return true
    }

    /**
     * Needs a product detail and a non-empty profile id, and otherwise calls back with null. The
     * subscribe handlers are empty because the purchase outcome comes to onPurchasesUpdated, the
     * listener set on the client that queryProduct built.
     */
    fun launchBillingFlow(activity: Activity, callback: (Any?) -> Unit) {
        val skuDetail = if (skuDetails.isNullOrEmpty()) null else skuDetails[0]
        val userId = skuDetail?.let { UserManager(activity).profile?.id }
        if (skuDetail != null && !userId.isNullOrEmpty()) {
            mIpaType = skuDetail.productType
            val disposable =
                googlePaymentHandler?.launchBillingFlow(skuDetail, userId, activity)?.
                subscribeOn(Schedulers.io())?.
                observeOn(AndroidSchedulers.mainThread())?.
                subscribe(
                    { },
                    { }
                )
            // The flag and the disposable are recorded only when a payment handler exists.
            if (disposable != null) {
                isStartBillingFlow = true
                paymentCompositeDisposable.add(disposable)
            }
        } else callback(null)
    }

    /**
     * On OK it picks the first purchase whose products include the product id saved in
     * tVodPaymentInfo, and sends its state and token to updateTVODTransaction. An empty list, no
     * match or a non-OK code sends a status converted from the response code with an empty token
     * instead.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        if(billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            var purchase: Purchase? = null
                if (!purchases.isNullOrEmpty()) {
                    for(e in purchases) {
                        if(!personalTVodInfo?.tVodPaymentInfo?.skuDetails?.productId.isNullOrEmpty() && e.products.contains(personalTVodInfo!!.tVodPaymentInfo?.skuDetails?.productId)) {
                            purchase = e
                            break
                        }
                    }
                    if (purchase != null) {
                        updateTVODTransaction(PaymentResultInfo(PaymentStatus.convertPaymentStatus((purchase.purchaseState)), purchase.purchaseToken, billingResult.responseCode, billingResult.debugMessage))
                        return
                    }
                }
                updateTVODTransaction(PaymentResultInfo(PaymentStatus.convertBillingStatus(billingResult.responseCode), "", billingResult.responseCode, billingResult.debugMessage))
        } else {
            updateTVODTransaction(PaymentResultInfo(PaymentStatus.convertBillingStatus(billingResult.responseCode), "", billingResult.responseCode, billingResult.debugMessage))
        }
    }

    /**
     * Unwraps dataInfo from a response. A response with no data completes without a value, so
     * downstream concatMap and success handlers never run and nothing is posted.
     */
    private fun <T> handleRetryTransaction (observable: Observable<CommonResponse<T>>): Observable<T> {
        return Observable.create<T> { observableEmitter ->
            paymentCompositeDisposable.add(observable.subscribe({ response ->
                val data = response.dataInfo
                if (data != null) {
                    observableEmitter.onNext(data)
                } else observableEmitter.onComplete()
            }, {
                observableEmitter.onError(it)
            }))
        }
    }

    /**
     * Reports the purchase to the backend, with signature and order id taken from the saved
     * transaction info or empty when missing. Only status 1 goes on to validatePaymentFlow. Any
     * other status throws so that the error handler decides what happens next. Example: status 2
     * throws, reaches the error branch and still triggers retrieveTVodTransaction. Status 3
     * instead posts the PaymentResultInfo directly.
     */
    private fun updateTVODTransaction(paymentResult: PaymentResultInfo) {
        val request = TVodUpdateTransactionRequest(personalTVodInfo?.tVodPaymentInfo?.tVodTransactionInfo?.signature?: "", paymentResult.status,
            paymentResult.purchaseToken, (getApplication() as MyApp).packageName?: "",
            paymentResult.googleBillingCode?.toString(), paymentResult.googleBillingMessage)
        compositeDisposable.addDisposable(
            handleRetryTransaction(
                BillingAPI.getApi(getApplication())
                    .updateIAPTransaction(
                        personalTVodInfo?.tVodPaymentInfo?.tVodTransactionInfo?.orderId
                            ?: "", request)).retryTime(
            3, 3
        ).
        concatMap {
            if (paymentResult.status == 1) {
                return@concatMap googlePaymentHandler?.validatePaymentFlow(
                    paymentResult,
                    personalTVodInfo?.paymentType ?: BillingClient.ProductType.INAPP)
            } else throw Exception()
        }.
        subscribeOn(Schedulers.io()).
        observeOn(AndroidSchedulers.mainThread()).
        subscribe ({
            retrieveTVodTransaction(paymentResult)
        }, {
            if(paymentResult.status == 3) {
                tVodPaymentResult.postValue(paymentResult)
            } else retrieveTVodTransaction(paymentResult)
        }))

    }

    /**
     * Starts subscribeTContent, then retrieves the transaction by order id and fetches the
     * profile. The profile JSON is stored under a fixed preferences key, and the retrieved
     * transaction is saved and posted. If only the profile call fails, the retrieved transaction
     * is still posted. If the retrieve fails, the error itself is posted.
     */
    private fun retrieveTVodTransaction(paymentResult: PaymentResultInfo) {
        subscribeTContent(paymentResult)
        var response: TVodRetrieveTransactionResponse ?= null
        compositeDisposable.addDisposable(
            handleRetryTransaction(
            BillingAPI.getApi(getApplication())
            .retrieveIAPTransaction(personalTVodInfo?.tVodPaymentInfo?.tVodTransactionInfo?.orderId?: "")).retryTime(3, 5
        ).
        subscribeOn(Schedulers.io()).
        concatMap {
            // Kept in a local so both the success and error branches can post it after the profile
            // request.
            response = it
            return@concatMap UserAPI.getUserApi(getApplication()).getProfile()
        }.
        observeOn(AndroidSchedulers.mainThread()).
        subscribe ({
            if (it != null) {
                PreferencesUtils.putString(getApplication(), "com.vieon.tvsf_user_info", Gson().toJson(it))
            }
            personalTVodInfo?.tVodPaymentInfo?.tVodRetrieveTransactionInfo = response
            tVodPaymentResult.postValue(response)
        }, {
            if(response != null) {
                personalTVodInfo?.tVodPaymentInfo?.tVodRetrieveTransactionInfo = response
                tVodPaymentResult.postValue(response)
            } else tVodPaymentResult.postValue(it)
        }))
    }

    /**
     * Only status 1 for live-stream content with a content id subscribes this device, by Android
     * id and device name. The result and any error are ignored.
     */
    private fun subscribeTContent(paymentResult: PaymentResultInfo) {
        when(paymentResult.status) {
            1 -> {
                val contentId = personalTVodInfo?.contentTVodData?.contentId
                if(personalTVodInfo?.isLiveStreamContent() == true && !contentId.isNullOrEmpty()) {
                    compositeDisposable.add(
                        UserAPI.getUserApi(getApplication())
                            .subscribeContent(
                                contentId,
                                StringUtils.getAndroidId(getApplication()),
                                Settings.Global.getString((getApplication() as MyApp).contentResolver, Settings.Global.DEVICE_NAME)
                            )
                            .subscribeOn(Schedulers.io())
                            .subscribe({}, {}, {})
                    )
                }
            }
        }
    }

    /**
     * Sends the email with the txn id from the retrieved transaction, or an empty string if
     * nothing was retrieved yet. The callback gets the response or the converted error.
     */
    fun submitUserEmail(email: String, callback: (Any?) -> Unit) {
        compositeDisposable.add(UserAPI.getUserApi(getApplication()).resultTransaction(email, personalTVodInfo?.tVodPaymentInfo?.tVodRetrieveTransactionInfo?.txnId?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback(it)
            }, {
                callback(it.convertCommonError())
            })
        )
    }

     /**
      * A live stream that has ended throws error 1406, which reaches the callback as Pair(null,
      * false). For content not yet rented, product ids are picked by the pre-order flow value and
      * checked through the private getOfferTVodInfo before any product query. Error 106 does not
      * reach the callback: it sets the pre-order status and is posted to
      * preOrderCompositeDisposable.
      */
     private fun getPreOrderTVodInfo(
        contentInfo: TVodShortInfo,
        callback: (Pair<PersonalTVodInfo?, Boolean?>?, Throwable?) -> Unit,
        connectBillingCallback: (List<ProductDetails>?, Throwable?) -> Unit) {
         val observable = if(RibbonItemType.isLiveStreamContent(contentInfo.contentType)) {
             API.getApi(getApplication()).getStatusLiveStream(contentInfo.contentId?: "").concatMap {
                 if(it.isEndLiveStream) {
                     throw CommonErrorResponse(1406)
                 }
                 return@concatMap BillingAPI.getApi(getApplication()).getPersonalTVodLivestreamInfo(contentInfo.contentId?: "")
             }
         } else {
             BillingAPI.getApi(getApplication()).getPersonalTVodSimulcastInfo(contentInfo.contentId ?: "",
                 if(contentInfo.contentType == RibbonItemType.EPISODE) RibbonItemType.getTVODRibbonTypeName(RibbonItemType.EPISODE) else RibbonItemType.getTVODRibbonTypeName(RibbonItemType.SESSION))
         }
         compositeDisposable.addDisposable(
             observable
                 .subscribeOn(Schedulers.io())
                 .map {
                     val info = it.dataInfo
                     info?.contentTVodData = contentInfo
                     personalTVodInfo = info
                     if(personalTVodInfo == null || !personalTVodInfo!!.isValidRentedTVodContent()) {
                         val ggProductIdList = personalTVodInfo?.getGoogleProductIdList(personalTVodInfo?.contentTVodData?.isPreOrderFlow()?: 0)
                         if (!ggProductIdList.isNullOrEmpty()) {
                             getOfferTVodInfo(ggProductIdList, connectBillingCallback)
                         } else return@map Pair(personalTVodInfo, false)
                     } else return@map Pair(personalTVodInfo, true)
                     return@map Pair(personalTVodInfo, null)
                 }
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe({
                     callback(it, null)
                 }, {
                     val error = it.convertCommonError()
                     if(error is CommonErrorResponse && error.errorCode == 106) {
                         setTVODPreOrderStatus(106)
                         preOrderCompositeDisposable.postValue(error)
                     } else {
                         callback(Pair(null, false), it.convertCommonError())
                     }
                 })
         )
     }

    /**
     * Builds a TVodShortInfo from the live-stream or VOD details and marks it as a pre-order flow
     * before fetching rental info. The rest follows the private overload. On error 106 it posts a
     * Pair of the error and that short info, which is null if the first request failed.
     */
    fun getPreOrderTVodInfo(
        contentData: ContentInfo?,
        callback: (Pair<PersonalTVodInfo?, Boolean?>?, Throwable?) -> Unit,
        connectBillingCallback: (List<ProductDetails>?, Throwable?) -> Unit) {
        var tVodInfo: TVodShortInfo? = null
         val observable = if(TVodOnBoardingType.isLivestreamContent(contentData?.type)) {
             API.getApi(getApplication()).getLiveStreamInfo(contentData?.contentId ?: "")
                 .concatMap {
                     tVodInfo = it.getShortInfoLiveStream()
                     tVodInfo?.setPreOrderFlow()
                     return@concatMap API.getApi(getApplication()).getStatusLiveStream(it.id?: "")
                 }.concatMap {
                     if(it.isEndLiveStream) {
                         // Stops before the rental-info request, so an ended stream never loads
                         // billing data.
                         throw CommonErrorResponse(1406)
                     }
                     return@concatMap BillingAPI.getApi(getApplication()).getPersonalTVodLivestreamInfo(
                         contentData?.contentId?: "")
                 }
         } else {
             API.getApi(getApplication()).getDetailsVOD(contentData?.contentId ?: "").concatMap {
                 tVodInfo = TVodShortInfo(it.id, it.title, it.type, it.images?.poster_v4)
                 tVodInfo?.setPreOrderFlow()
                 return@concatMap BillingAPI.getApi(getApplication()).getPersonalTVodSimulcastInfo(contentData?.contentId?: "",
                     if(it.type == RibbonItemType.EPISODE) RibbonItemType.getTVODRibbonTypeName(RibbonItemType.EPISODE) else RibbonItemType.getTVODRibbonTypeName(RibbonItemType.SESSION))
             }
         }
         compositeDisposable.addDisposable(
             observable
                 .subscribeOn(Schedulers.io())
                 .map {
                     val info = it.dataInfo
                     info?.contentTVodData = tVodInfo
                     personalTVodInfo = info
                     if(personalTVodInfo == null || !personalTVodInfo!!.isValidRentedTVodContent()) {
                         val ggProductIdList = personalTVodInfo?.getGoogleProductIdList(tVodInfo?.isPreOrderFlow()?: 0)
                         if (!ggProductIdList.isNullOrEmpty()) {
                             getOfferTVodInfo(ggProductIdList, connectBillingCallback)
                         } else return@map Pair(personalTVodInfo, false)
                     } else return@map Pair(personalTVodInfo, true)
                     return@map Pair(personalTVodInfo, null)
                 }
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe({
                     callback(it, null)
                 }, {
                     val error = it.convertCommonError()
                     if(error is CommonErrorResponse && error.errorCode == 106) {
                         setTVODPreOrderStatus(106)
                         preOrderCompositeDisposable.postValue(Pair(error, tVodInfo))
                     } else {
                         callback(Pair(null, false), it.convertCommonError())
                     }
                 })
         )
    }

    fun getPreOrderCompositeDisposable(): SingleLiveEvent<Any> {
        return preOrderCompositeDisposable
    }

    /**
     * Clears the pre-order status first. Kid profiles then return with no callback. A non-null
     * offer that is not expired for these ids leads to queryProduct. Otherwise the content's
     * pre-order flow is changed and 1405 is set and posted. Error 106 is posted the same way, and
     * other errors go to connectBillingCallback.
     */
    private fun getOfferTVodInfo(
        ggProductIdList: ArrayList<String>,
        connectBillingCallback: (List<ProductDetails>?, Throwable?) -> Unit) {
        setTVODPreOrderStatus(null)
        if(PreferencesUtils.isKidProfile(getApplication())) return
        compositeDisposable.add(BillingAPI.getApi(getApplication()).getOfferTVodInfo(personalTVodInfo?.tVodProductId?: -1).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val data = response.dataInfo
                if (data != null && !data.isExpiredPreOrder(ggProductIdList)) {
                    queryProduct(ggProductIdList, connectBillingCallback)
                } else {
                    personalTVodInfo?.contentTVodData?.handleChangePreOrderFlow(personalTVodInfo?.contentTVodData?.isPreOrderFlow()?: 0)
                    setTVODPreOrderStatus(1405)
                    preOrderCompositeDisposable.postValue(CommonErrorResponse(1405))
                }
                }, {
                val error = it.convertCommonError()
                if(error is CommonErrorResponse && error.errorCode == 106) {
                    setTVODPreOrderStatus(106)
                    preOrderCompositeDisposable.postValue(error)
                } else {
                    connectBillingCallback(null, error)
                }
            }))
    }

    private fun setTVODPreOrderStatus(status: Int?) {
        personalTVodInfo?.setPreOrderStatus(status)
    }

    /**
     * Takes product ids from the given info, but the offer request reads tVodProductId from the
     * field personalTVodInfo. When there are no ids it calls back with (null, null).
     */
    fun checkPreOrderTVodInfo(personalTVodInfo: PersonalTVodInfo?,
                              connectBillingCallback: (List<ProductDetails>?, Throwable?) -> Unit) {
        val ggProductIdList = personalTVodInfo?.getGoogleProductIdList(personalTVodInfo.contentTVodData?.isPreOrderFlow()?: 0)
        if (!ggProductIdList.isNullOrEmpty()) {
            getOfferTVodInfo(ggProductIdList, connectBillingCallback)
        } else connectBillingCallback(null, null)
    }

    fun getOfferTVodInfoResult(): SingleLiveEvent<Any> {
        return offerTVodInfoResult
    }

    /**
     * Stores the given info as the field, then fetches the offer. ORDER_ORIGINAL_PRICE posts true
     * whatever the offer data. Otherwise a missing or expired offer changes the pre-order flow and
     * posts 1405, and a usable one posts true. With no product ids nothing is posted. Unlike the
     * private overload, it has no kid-profile check and starts no product query.
     */
    fun getOfferTVodInfo(
        personalTVodInfo: PersonalTVodInfo?,
        connectBillingCallback: (List<ProductDetails>?, Throwable?) -> Unit) {
        this.personalTVodInfo = personalTVodInfo
        setTVODPreOrderStatus(null)
        compositeDisposable.add(BillingAPI.getApi(getApplication()).getOfferTVodInfo(personalTVodInfo?.tVodProductId?: -1).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val data = response.dataInfo
                if(personalTVodInfo?.contentTVodData?.isPreOrderFlow() == PreOrderStatus.ORDER_ORIGINAL_PRICE) {
                    offerTVodInfoResult.postValue(true)
                } else {
                    val ggProductIdList = personalTVodInfo?.getGoogleProductIdList(personalTVodInfo.contentTVodData?.isPreOrderFlow()?: 0)
                    if (!ggProductIdList.isNullOrEmpty()) {
                        if (data == null || data.isExpiredPreOrder(ggProductIdList)) {
                            this.personalTVodInfo?.contentTVodData?.handleChangePreOrderFlow(personalTVodInfo?.contentTVodData?.isPreOrderFlow() ?: 0)
                            setTVODPreOrderStatus(1405)
                            preOrderCompositeDisposable.postValue(
                                CommonErrorResponse(1405)
                            )
                        } else offerTVodInfoResult.postValue(true)
                    }
                }
            }, {
                val error = it.convertCommonError()
                if(error is CommonErrorResponse && error.errorCode == 106) {
                    setTVODPreOrderStatus(106)
                    preOrderCompositeDisposable.postValue(error)
                } else {
                    connectBillingCallback(null, error)
                }
            }))
    }

    /**
     * Closes the payment handler and ends both disposable sets. Later requests are disposed as
     * soon as they are added, so this view model cannot run requests after it.
     */
    fun destroy() {
        googlePaymentHandler?.closeConnection()
        googlePaymentHandler = null
        compositeDisposable.clear()
        compositeDisposable.dispose()
        paymentCompositeDisposable.clear()
        paymentCompositeDisposable.dispose()
    }
}
