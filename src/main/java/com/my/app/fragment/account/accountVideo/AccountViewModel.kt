/*
 * Loads the account screen's video lists (watching, favorite, renting) through RxJava calls, and
 * loads setting text through a coroutine fetch of a CMS config entry. Each get*Video call resets
 * the shared subscriptions, page map and stored items, then fetches page 0 and hands the result or
 * error to the caller's callback. Later pages are requested by checkLoadMoreItem as the scroll
 * position nears the end, and their results go to iAccountView. Setting text is published through
 * settingInfoLiveData, using a cached response once one has been parsed.
 */
package com.my.app.fragment.account.accountVideo

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.my.app.api.API
import com.my.app.fragment.AccountFragment
import com.my.app.model.cnwatch.CNWatchResponse
import com.my.app.model.cnwatch.Metadata
import com.my.app.model.setting.SettingInfo
import com.my.app.model.setting.SettingInfoResponse
import com.my.app.viewmodel.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AccountViewModel(application: Application) : BaseViewModel(application), IAccountContact.IViewModel {

    companion object {
        /**
         * Distance from the end of the loaded items at which the next page is requested; also the
         * fallback total when dataInfo has no item list.
         */
        const val START_LOAD_ITEM = 14
        /**
         * Page size passed to every paged request and used to turn a position into a page number.
         */
        const val ITEM_LIMIT_DEFAULT = 35
    }

    var iAccountView: IAccountContact.IView? = null
    private var settingInfoResponse: SettingInfoResponse? = null
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * Pages already requested or loaded, so scrolling doesn't refetch them; an entry is removed
     * when its request fails so that page can be retried.
     */
    private val loadPage = HashMap<Int, Boolean>()
    /**
     * Accumulates loaded items; its item count drives checkLoadMoreItem.
     */
    private var dataInfo: CNWatchResponse? = CNWatchResponse(null, null)
    private var metaData: Metadata? = Metadata(0, 0, 0)

    private val settingInfoLiveData = MutableLiveData<SettingInfo>()

    /* Get Watching List*/
    override fun getWatchingVideo(action: (Any) -> Unit) {
        // Clearing first cancels requests still pending from another tab, so their results can't
        // land in the freshly reset dataInfo.
        compositeDisposable?.clear()
        loadPage.clear()
        dataInfo?.clear()
        metaData?.clearData()

        // Page 0 is marked before the request is sent, so checkLoadMoreItem can't request it again
        // while it is in flight.
        loadPage[0] = true
        val disposable = API.getApi(getApplication<Application>()).getMLRx(ITEM_LIMIT_DEFAULT, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                action(it)
                dataInfo?.setData(it)
                metaData?.setData(it.metadata)
            }, {
                action(it)
                // Unmarking page 0 on failure lets a later load request it again.
                loadPage.remove(0)
            })
        compositeDisposable?.add(disposable)
    }

    private fun loadMoreWatchingVideo(page: Int) {
        loadPage[page] = true
        val disposable = API.getApi(getApplication<Application>()).getMLRx(ITEM_LIMIT_DEFAULT, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                iAccountView?.loadMoreResult(it)
                dataInfo?.setData(it)
                metaData?.setData(it.metadata)
            }, {
                iAccountView?.loadMoreResult(it)
                loadPage.remove(page)
            })
        compositeDisposable?.add(disposable)
    }

    /* Get Favorite List*/
    override fun getFavoriteVideo(action: (Any) -> Unit) {
        compositeDisposable?.clear()
        loadPage.clear()
        dataInfo?.clear()
        metaData?.clearData()

        loadPage[0] = true
        val disposable = API.getApi(getApplication<Application>()).getCNRx(ITEM_LIMIT_DEFAULT, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                action(it)
                dataInfo?.setData(it)
                metaData?.setData(it.metadata)
            }, {
                action(it)
                loadPage.remove(0)
            })
        compositeDisposable?.add(disposable)
    }

    private fun loadMoreFavoriteVideo(page: Int) {
        loadPage[page] = true
        val disposable = API.getApi(getApplication<Application>()).getCNRx(ITEM_LIMIT_DEFAULT, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                iAccountView?.loadMoreResult(it)
                dataInfo?.setData(it)
                metaData?.setData(it.metadata)
            }, {
                iAccountView?.loadMoreResult(it)
                loadPage.remove(page)
            })
        compositeDisposable?.add(disposable)
    }

    override fun checkLoadMoreItem(position: Int, accountTab: Int) {
        // With no item list the total is 14, so only positions 0 to 13 pass the range check below.
        val totalItem = dataInfo?.items?.size ?: START_LOAD_ITEM
        // Only the last START_LOAD_ITEM positions trigger a load; with 35 items loaded, positions
        // 21 to 34 pass and the rest return.
        if (position < (totalItem - START_LOAD_ITEM) || position >= totalItem) {
            return
        }
        // The page number rounds position / 35 up: position 21 gives page 1, position 35 gives
        // exactly 1, and position 36 gives 2.
        var page = position / ITEM_LIMIT_DEFAULT
        if (position % ITEM_LIMIT_DEFAULT > 0) {
            page++
        }
        if (loadPage[page] == true) {
            return
        }
        // accountTab is used as an enum ordinal, so a value outside the enum's range throws; tabs
        // other than the two lists do nothing.
        when (AccountFragment.AccountTabName.values()[accountTab]) {
            AccountFragment.AccountTabName.WATCHING_LIST -> {
                loadMoreWatchingVideo(page)
            }

            AccountFragment.AccountTabName.FAVORITE_LIST -> {
                loadMoreFavoriteVideo(page)
            }
            else -> {}
        }
    }

    /* Get Renting List*/
    override fun getRentingVideo(action: (Any) -> Unit) {
        compositeDisposable?.clear()
        loadPage.clear()
        dataInfo?.clear()
        metaData?.clearData()
        // The first renting page goes only to action and is not recorded in loadPage, dataInfo or
        // metaData.
        val disposable = API.getApi(getApplication<Application>()).getTVodHistoryList(0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                action(it)
            }, {
                action(it)
            })
        compositeDisposable?.add(disposable)
    }

    private fun loadMoreRentingVideo(page: Int) {
        loadPage[page] = true
        val disposable = API.getApi(getApplication<Application>()).getTVodHistoryList(0, ITEM_LIMIT_DEFAULT, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                iAccountView?.loadMoreResult(it)
                dataInfo?.setData(it)
                metaData?.setData(it.metadata)
            }, {
                iAccountView?.loadMoreResult(it)
                loadPage.remove(page)
            })
        compositeDisposable?.add(disposable)
    }

    /**
     * Receives null whenever setting text can't be loaded or the tab has no matching section.
     */
    fun getSettingInfoLiveData(): MutableLiveData<SettingInfo> {
        return settingInfoLiveData
    }

    /* Get Setting data*/
    fun getSettingMoreInfo(name: AccountFragment.AccountTabName) {
        // A cached response is reused, so the config is fetched only until one parse succeeds.
        val settingInfoResponse = settingInfoResponse
        if (settingInfoResponse != null) {
            handleSettingResult(name, settingInfoResponse)
            return
        }
        // The fetch runs on the IO dispatcher; an empty value, a null parse result or any thrown
        // exception ends in the catch, which publishes null.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val cmsConfigAsync = API.getApi(getApplication<Application>()).getCMSConfigAsync("androidtv_setting_config")
                val result = cmsConfigAsync.await()
                val settingInfo = result.data?.value
                if (settingInfo.isNullOrEmpty()) {
                    throw Exception()
                }
                val settingInfoResponse = Gson().fromJson(settingInfo, SettingInfoResponse::class.java) ?: throw Exception()
                // The response is cached only after it parses, so a failed fetch is retried on the
                // next call.
                this@AccountViewModel.settingInfoResponse = settingInfoResponse
                handleSettingResult(name, settingInfoResponse)
            } catch (e: Exception) {
                viewModelScope.launch(Dispatchers.Main) {
                    getSettingInfoLiveData().value = null
                }
            }
        }
    }

    /**
     * Picks the section of the response that matches the tab and sets it on the main dispatcher,
     * because LiveData.setValue must run on the main thread. Any other tab publishes null.
     */
    private fun handleSettingResult(name: AccountFragment.AccountTabName, settingInfoResponse: SettingInfoResponse) {
        when (name) {
            AccountFragment.AccountTabName.SUPPORTING -> {
                viewModelScope.launch(Dispatchers.Main) {
                    getSettingInfoLiveData().value = settingInfoResponse.faqsInfo
                }
            }
            AccountFragment.AccountTabName.ERROR_REPORTING -> {
                viewModelScope.launch(Dispatchers.Main) {
                    getSettingInfoLiveData().value = settingInfoResponse.supportInfo
                }
            }
            AccountFragment.AccountTabName.TERMS -> {
                viewModelScope.launch(Dispatchers.Main) {
                    getSettingInfoLiveData().value = settingInfoResponse.rulesInfo
                }
            }
            AccountFragment.AccountTabName.COPY_RIGHT -> {
                viewModelScope.launch(Dispatchers.Main) {
                    getSettingInfoLiveData().value = settingInfoResponse.copyrightInfo
                }
            }
            else -> {
                viewModelScope.launch(Dispatchers.Main) {
                    getSettingInfoLiveData().value = null
                }
            }
        }
    }

    /**
     * clear() cancels the current requests but keeps the container usable for later ones.
     */
    override fun clearCompositeDispose() {
        compositeDisposable?.clear()
    }

    override fun onDestroy() {
        loadPage.clear()
        dataInfo?.clear()
        metaData?.clearData()
        compositeDisposable?.clear()
        // Once disposed, the container disposes any later add immediately, so requests made after
        // onDestroy are cancelled at once.
        compositeDisposable?.dispose()
    }
}
