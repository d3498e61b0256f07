package com.my.app.viewmodel

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.my.app.api.API
import com.my.app.commons.PreferencesUtils
import com.my.app.enums.ResponseErrorCode
import com.my.app.model.ads.Ads
import com.my.app.model.banner.BannerResponse
import com.my.app.model.menu.MenuResponse
import com.my.app.model.menu.MenuResponseItem
import com.my.app.model.related.Related
import com.my.app.model.ribbon.RibbonResponse
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.player.rest.model.Episode
import com.my.app.player.rest.model.Item
import com.my.app.utils.SingleLiveEvent
import com.my.app.viewmodel.main.IMainContact
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import java.util.concurrent.TimeUnit

open class MainViewModel : TrackingWatchUserCase() {

    private val _reloadLeftMenu = SingleLiveEvent<MenuResponse>()
    val reloadLeftMenu: LiveData<MenuResponse>
        get() = _reloadLeftMenu

    var isReloadMenu: Boolean = false
    fun reloadPage(isReloadMenu: Boolean = false) {
        // Stored for whoever handles reloadLeftMenu, because the event carries only the menu.
        this.isReloadMenu = isReloadMenu
        val listOB = API.getApi(application).getMenu()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Set directly because this runs on the main thread. As a SingleLiveEvent, the
                // menu is delivered once, not replayed.
                _reloadLeftMenu.value = it
            }, {
                // HTTP 511 goes to onLoadFail. Every other error goes to errorInitResponse.
                if (it is HttpException && it.code() == 511) {
                    onLoadFail(it)
                } else errorInitResponse.postValue(it)
            })
        this.listOB.add(listOB)
    }
    val screenSaverData = arrayListOf<DetailsItem>()

    private fun getScreenSaverData(page: Int?) {
        // A null page means a fresh load: the list is cleared and page 0 is requested. Example:
        // total 25 with pages of 10 requests pages 0, 1 and 2, then reports 25 items.
        var loadPage: Int = page ?: 0
        if (page == null) screenSaverData.clear()

        val listOB = API.getApi(application).getScreenSaverData(loadPage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.items?.isNotEmpty() == true) {
                    screenSaverData.addAll(it.items)
                    // Keep requesting the next page until all items are collected
                    if ((it.metadata?.total ?: 0) > screenSaverData.size) {
                        loadPage++
                        getScreenSaverData(loadPage)
                    } else {
                        mainView?.getScreenSaverDataResult(screenSaverData)
                    }

                } else {
                    mainView?.getScreenSaverDataResult(screenSaverData)
                }
            }, {
                if (it is HttpException && it.code() == 511) {
                    // Failures other than 511 never call getScreenSaverDataResult, so the view
                    // gets no result for them.
                    onLoadFail(it)
                }
            })
        this.listOB.add(listOB)
    }


    var mainView: IMainContact.IView? = null
    private val listOB = CompositeDisposable()
    private val obRibbon = CompositeDisposable()
    private lateinit var _ribbonResponse: MutableLiveData<RibbonResponse>
    private lateinit var _bannerResponse: MutableLiveData<BannerResponse>
    private var masterBannerId: String? = null
    private lateinit var _id: MutableLiveData<String>
    private lateinit var _ads: MutableLiveData<Ads>
    private lateinit var _listEpisodeRespone: MutableLiveData<HashMap<Boolean, List<Item>>>
    private lateinit var _listRelatedRespone: MutableLiveData<HashMap<Boolean, List<Item>>>
    private lateinit var _listEpisodeForMasterBannerRespone: MutableLiveData<List<Item>>
    private lateinit var _listRelatedForMasterBannerRespone: MutableLiveData<List<Item>>
    private lateinit var listSuggestionsResponse: MutableLiveData<Related>
    private lateinit var errorInitResponse: MutableLiveData<Throwable>
    private lateinit var errorRibbonResponse: MutableLiveData<Throwable>
    private lateinit var episodeInfoForMasterBannerResponse: MutableLiveData<Episode>
    private lateinit var relatedInfoForMasterBannerResponse: MutableLiveData<Episode>
    var tempItemMenu: MenuResponseItem? = null

    var playerCompositeDisposable: CompositeDisposable? = null


    fun refreshMenuList(isRefresh: Boolean) {
        val listOB = API.getApi(application).getMenu()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it != null) {
                    mainView?.refreshMenuResult(it, isRefresh)
                } else errorInitResponse.postValue(null)
            }, {
                if (it is HttpException && it.code() == 511) {
                    onLoadFail(it)
                } else errorInitResponse.postValue(it)
            })
        this.listOB.add(listOB)
    }

    fun checkPayment() {
        API.getApi(application)
            .checkVersion("IS_ENABLE_PAYMENT_30.5.6")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The response is stored with all double quotes removed.
                PreferencesUtils.putString(
                    application, "com.vieon.tvsf_payment_info", it.replace("\"", "")
                )
                // Ads are requested whether the payment check succeeds or fails, except on 511.
                getAdsBanner()
            }, {
                if (it is HttpException && it.code() == 511) {
                    onLoadFail(it)
                } else {
                    getAdsBanner()
                }
            })
    }

    fun getFromSubMenu(id: String, isRetry: Boolean? = null) {
        // Disposes any ribbon request still running, so a slower earlier id cannot post over the
        // newer one.
        obRibbon.clear()
        // Null and true both take the immediate path and clear the shown ribbon first. Only the
        // fallback call (false) waits 2 seconds before requesting, so a failed load shows one
        // delayed attempt instead of an empty reset.
        val observable = if (isRetry != false) {
            _ribbonResponse.postValue(null)
            API.getApi(application).getGetRibbon(id)
        } else {
            Observable.timer(2L, TimeUnit.SECONDS).concatMap {
                API.getApi(application).getGetRibbon(id)
            }
        }
        val listOB = observable.subscribeOn(Schedulers.io())
            // Retry at most twice, never when the account is locked
            .retry { i, t ->
                val responseCode = (t as? HttpException)?.code()
                // In RxJava 2 the count starts at 1, so i <= 2 means up to three subscriptions per
                // round. With the delayed fallback round, one id can be requested up to six times.
                return@retry !ResponseErrorCode.isLockAccountErrorCode(responseCode) && i <= 2
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                _ribbonResponse.postValue(it)
            }, {
                if (it is HttpException && it.code() == 511) {
                    onLoadFail(it)
                } else {
                    if (isRetry != false) {
                        // The fallback passes false, so this recursion happens once. A second
                        // failure goes to errorRibbonResponse.
                        getFromSubMenu(id, false)
                    } else {
                        errorRibbonResponse.postValue(it)
                    }
                }
            })
        obRibbon.add(listOB)
    }

    fun disposeSubMenuData() {
        // Stops both the ribbon load and any ribbon load-more requests.
        obRibbon.clear()
        compositeRibbonLoadMoreDisposable.clear()
    }

    open fun getBanner(id: String) {
        // The id is stored before the request, so it is set even if the request fails.
        masterBannerId = id
        val listOB = API.getApi(application).getMasterBannerV5(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A null banner response is ignored and leaves the last posted banner in place.
                if (it != null) {
                    _bannerResponse.postValue(it)
                }
            }, {
                if (it is HttpException && it.code() == 511) {
                    onLoadFail(it)
                }
            })
        this.listOB.add(listOB)
    }

    fun getAdsBanner() {
        API.getApi(application)
            .getAdsBanner1()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                storeUserTypeInfo(it)
                _ads.postValue(it)
            }, {
                val test = it.message
                // On any error, placeholder Ads are posted so observers always receive a value.
                _ads.postValue(
                    Ads(
                        null,
                        "",
                        "",
                        "ads_id",
                        0,
                        "",
                        ""
                    )
                )
                if (it is HttpException && it.code() == 511) {
                    onLoadFail(it)
                }
            })
    }

    fun getListEpisode(id: String, isMasterBanner: Boolean, isPlayNow: Boolean) {
        initPlayerCompositeDisposable()
        _id.postValue(id)

        val listOB = API.getApi(application).getEpisode(
            id,
            Build.MANUFACTURER, 0, 0
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            val episodeItems = it.items
            if (episodeItems != null) {
                if (isMasterBanner) {
                    _listEpisodeForMasterBannerRespone.postValue(episodeItems)
                    episodeInfoForMasterBannerResponse.postValue(it)
                } else {
                    // The map carries isPlayNow together with the list, so the observer knows how
                    // the load was started.
                    _listEpisodeRespone.postValue(hashMapOf(Pair(isPlayNow, episodeItems)))
                }
            } else {
                // Missing items give null on the master-banner path but an empty list on the
                // normal path.
                if (isMasterBanner) {
                    _listEpisodeForMasterBannerRespone.postValue(null)
                    episodeInfoForMasterBannerResponse.postValue(null)
                } else {
                    _listEpisodeRespone.postValue(
                        hashMapOf(
                            Pair(
                                isPlayNow,
                                arrayListOf()
                            )
                        )
                    )
                }
            }
        }, {
            // On error, both paths post null, so null means failure on the normal path.
            if (isMasterBanner) {
                _listEpisodeForMasterBannerRespone.postValue(null)
                episodeInfoForMasterBannerResponse.postValue(null)
            } else _listEpisodeRespone.postValue(null)
            if (it is HttpException && it.code() == 511) {
                onLoadFail(it)
            }
        })
        playerCompositeDisposable?.add(listOB)

    }

    fun getListRelated(id: String, isMasterBanner: Boolean, isPlayNow: Boolean) {

        val listOB =
            API.getApi(application)
                .getRelatedVideos(id, Build.MANUFACTURER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        if (isMasterBanner) {
                            _listRelatedForMasterBannerRespone.postValue(it.items)
                            relatedInfoForMasterBannerResponse.postValue(it)
                        } else
                            _listRelatedRespone.postValue(hashMapOf(Pair(isPlayNow, it.items)))
                    },
                    {
                        if (isMasterBanner) {
                            _listRelatedForMasterBannerRespone.postValue(null)
                            relatedInfoForMasterBannerResponse.postValue(null)
                        } else _listRelatedRespone.postValue(null)

                        if (it is HttpException && it.code() == 511) {
                            onLoadFail(it)
                        }
                    })
        playerCompositeDisposable?.add(listOB)
        // Suggestions are requested at the same time as related videos, not after they arrive.
        getSuggestionsList(id)
    }

    fun getSuggestionList(id: String) {
        val listOB = API.getApi(application)
            .getSuggestionList(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                listSuggestionsResponse.postValue(it)
            }, {
                listSuggestionsResponse.postValue(null)
                if (it is HttpException && it.code() == 511) {
                    onLoadFail(it)
                }
            })
        playerCompositeDisposable?.add(listOB)
    }

}
