package com.my.app.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.my.app.api.UserAPI
import com.my.app.enums.ResponseErrorCode
import com.my.app.model.common.CommonResponse
import com.my.app.model.config.DialogConfigCategory
import com.my.app.model.ribbon.RibbonResponse
import com.my.app.model.ribbon.details.ComingSoonRequest
import com.my.app.model.ribbon.details.RibbonDetailsResponse
import com.my.app.model.subscription.SubscriptionResult
import com.my.app.model.trigger.FirstMonthTrialResponse
import com.my.app.user.UserManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class MainViewModel(application: Application) : TrackingWatchUserCase(application) {

    private var notificationBillingJob: Job? = null
    private var repayNotificationBilling: HashMap<Boolean, SubscriptionResult>? = null
    private var userConversionTriggerInfo: DialogConfigCategory? = null
    private val listOB = CompositeDisposable()
    private var listMain = mutableListOf<RibbonDetailsResponse>()
    private var _ribbonDetailResponse = MutableLiveData<List<RibbonDetailsResponse>>()
    private var ribbonResponse: LiveData<RibbonResponse> = MutableLiveData()
    private var errorRibbonResponse = MutableLiveData<Throwable>()

    private fun onRibbonDetailCounted(
        count: Ref.IntRef,
        listRibbonResponse: RibbonResponse,
        isCompleteCallAPI: Ref.BooleanRef,
        model: MainViewModel
      ) {
        // The first full round only sets isCompleteCallAPI. Every later full round triggers the
        // check. The count resets after each round.
        if (count.element == listRibbonResponse.count()) {
            if (isCompleteCallAPI.element) {
                model.checkGetDetailRibbonDataCompletely()
                }
            isCompleteCallAPI.element = true
            count.element = 0
              }
          }

      private fun checkGetDetailRibbonDataCompletely(
        isDetail: Boolean,
        count: Int? = 0
      ) {
        when {
            isDetail -> {
                // In the detail path, the list is posted only when the first billing key is false.
                if (!notificationBillingResponse.value.isNullOrEmpty()
                    && notificationBillingResponse.value?.keys?.elementAt(0) == false
                ) {
                    _ribbonDetailResponse.postValue(this.listMain)
                    }
                }
            // When no ribbon response is held, -100 is compared, so a non-negative count never
            // matches.
            count == ribbonResponse.value?.count() ?: -100 -> {
                _ribbonDetailResponse.postValue(this.listMain)
                  }
              }
          }

      /**
     * Check All List Response was complete
     */

    internal fun checkGetDetailRibbonDataCompletely() {
        ribbonResponse.value?.count()
            .let { count ->
                when {
                    // Elvis binds tighter than the comparison, so a null or zero count posts an
                    // error instead of the list.
                    count ?: 0 > 0 -> _ribbonDetailResponse.postValue(listMain)
                    else -> errorRibbonResponse.postValue(Exception())
                }
            }
    }

    val notificationBillingResponse by lazy { MutableLiveData<HashMap<Boolean, SubscriptionResult>>() }

    val firstPaymentResponse by lazy { MutableLiveData<HashMap<Boolean, Boolean>>() }

    /**
     * Null unless the map holds an entry whose subscriptions are non-empty.
     */
    fun getNotificationBillingInfo() = notificationBillingResponse.value
        ?.takeIf { checkResponse ->
            checkResponse.isNotEmpty() && !checkResponse.values.elementAt(0).subscriptions.isNullOrEmpty()
        }?.values?.elementAt(0)

    /**
     * Null means a fetch is needed: the user is logged in and a type-100 ribbon exists. Otherwise
     * a placeholder result keyed false is returned.
     */
    internal fun checkGetNotificationBilling(ribbonResponse: RibbonResponse?) =
        if (UserManager(getApplication()).isLogin() &&
            ribbonResponse?.firstOrNull { it.type == 100 } != null
        ) null else hashMapOf(false to SubscriptionResult())

    internal fun checkExistSpecificRibbonBySlug(
        slugInfo: String,
        ribbonResponse: RibbonResponse?
    ) = ribbonResponse
        ?.firstOrNull { it.seo.slug == slugInfo } != null

    /**
     * Trial info is returned only when the first stored first-pay flag is true.
     */
    fun getFirstMonthTrialInfo() =
        when (firstPaymentResponse.value?.takeIf { response ->
            response.isNotEmpty() && true == response.values.elementAt(0)
        }?.isNotEmpty()) {
            null, false -> null
            else -> userConversionTriggerInfo?.takeIf { trigger -> trigger.userPaymentTriggerFirstMonthTrial != null }?.userPaymentTriggerFirstMonthTrial
        }

    fun getNotificationPayment(isCheck: Boolean = false, completeCallback: () -> Unit) {
        // A new fetch starts only when no job is active. While one runs, the call does nothing and
        // its completeCallback is never invoked. Cancel and clear here only drop a finished job.
        if (notificationBillingJob?.isActive != true) {
            notificationBillingJob?.cancel()
            notificationBillingJob = null
            notificationBillingJob = viewModelScope.launch {
                notificationBillingResponse.value = null
                launch(Dispatchers.IO) {
                    val userApi = UserAPI.getUserApi(getApplication())
                    val billingObservable = userApi.getNotificationBilling()
                    val firstPayObservable = userApi.getFirstPayInfo()
                    // Each answered request counts up; completeCallback runs once all have answered
                    val requests = hashMapOf<Int, Observable<*>>(0 to billingObservable, 1 to firstPayObservable)
                    // Both result handlers run on the main thread, so the increments to count
                    // never overlap. Success and error paths both call back, so completeCallback
                    // fires once after both requests have answered.
                    var count = 0
                    getNotificationBilling(isCheck, billingObservable) {
                        count = checkGetNotificationPayment(count, requests, completeCallback)
                    }
                    getFirstPayInfo(isCheck, firstPayObservable) {
                        count = checkGetNotificationPayment(count, requests, completeCallback)
                    }
                }
            }
        }
    }

    internal fun checkGetNotificationPayment(
        count: Int,
        hashMap: HashMap<Int, Observable<*>>,
        completeCallback: () -> Unit
    ) =
        (count + 1).apply {
            if (this == hashMap.size)
                completeCallback.invoke()
        }

    internal fun getNotificationBilling(
        isCheck: Boolean = false,
        observable: Observable<CommonResponse<SubscriptionResult>>,
        callback: () -> Unit
    ) {
        // Results are observed on the main thread because LiveData.value may only be set there.
        listOB.add(
            observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val result = it.data
                    val code = it.errorCode
                    // A non-zero code, missing data or empty subscriptions still publishes an
                    // empty result, so observers always get a value.
                    repayNotificationBilling = when {
                        code == 0 && result != null
                            && !result.subscriptions.isNullOrEmpty() -> hashMapOf(isCheck to result)
                        else -> hashMapOf(isCheck to SubscriptionResult())
                    }
                    notificationBillingResponse.value = repayNotificationBilling
                    callback.invoke()
                }, {
                    // An invalid conversion trigger keeps the isCheck key. Any other error reuses
                    // the previous result under key false, and the old map is cleared after its
                    // value is read.
                    repayNotificationBilling = when {
                        ResponseErrorCode.isPaymentConversionTriggerInvalid(it) ->
                            hashMapOf(isCheck to SubscriptionResult())
                        repayNotificationBilling.isNullOrEmpty() ->
                            hashMapOf(false to SubscriptionResult())
                        else -> hashMapOf(
                            false to (repayNotificationBilling?.values?.elementAt(0)
                                .also { repayNotificationBilling?.clear() } ?: SubscriptionResult()))
                    }
                    notificationBillingResponse.value = repayNotificationBilling
                    callback.invoke()
                })
        )
    }

    /**
     * Unlike getNotificationPayment, this always cancels a running job before starting a new one.
     */
    fun getNotificationBilling(isCheck: Boolean = false) {
        notificationBillingJob?.cancel()
        notificationBillingJob = null
        notificationBillingJob = viewModelScope.launch {
            notificationBillingResponse.value = null
            launch(Dispatchers.IO) {
                getNotificationBilling(isCheck, UserAPI.getUserApi(getApplication()).getNotificationBilling()) {}
            }
        }
    }

    internal fun getFirstPayInfo(
        isCheck: Boolean = false,
        observable: Observable<FirstMonthTrialResponse>,
        callback: () -> Unit
    ) {
        listOB.add(
            observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val code = it.codeInfo
                    val firstPayInfo = it.firstPayResult
                    // Counts as no first payment unless the code is 0 and a result is present.
                    val firstPay =
                        if (code == 0 && firstPayInfo != null) firstPayInfo.hasFirstPay()
                        else false
                    firstPaymentResponse.value = hashMapOf(isCheck to firstPay)
                    callback.invoke()
                }, {
                    // A failure still calls back so the pending request count advances.
                    firstPaymentResponse.value = hashMapOf(isCheck to false)
                    callback.invoke()
                })
        )
    }

    /** Check subscription content status for the ribbon items */
    private fun getSubscribeContentStatus(listItem: RibbonDetailsResponse?) {
        // No request is made when items are null or there are no ids.
        listItem?.items?.let { items ->
            items.mapTo(ArrayList()) { item -> item.itemId }
            .let { listId ->
                if (listId.isNotEmpty()) {
                    listOB.add(
                        UserAPI.getUserApi(getApplication())
                            .getSubscribeContent(
                                ComingSoonRequest(listId)
                            )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                {
                                    handleSubscribeContentStatus(listId, items, this, listItem, it)
                                }, {
                                    handleSubscribeContentError(this, it)
                                }))
                }
            }
        }
    }
}
