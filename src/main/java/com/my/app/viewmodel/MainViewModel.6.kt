package com.my.app.viewmodel

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.my.app.api.API
import com.my.app.enums.ResponseErrorCode
import com.my.app.model.cnwatch.CNWatchResponse
import com.my.app.model.cnwatch.Item
import com.my.app.model.detailvod.Details
import com.my.app.model.playLinks.PlayLinks
import com.my.app.player.rest.model.detailcontent.DetailContent
import com.my.app.player.rest.model.detailcontent.LinkPlayVod
import com.my.app.viewmodel.main.IMainContact
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import java.net.HttpURLConnection

open class MainViewModel : TrackingWatchUserCase() {

    var mainView: IMainContact.IView? = null
    private val listOB = CompositeDisposable()


    private var isCheckUpdate = false

    private lateinit var _cn: MutableLiveData<CNWatchResponse>
    private lateinit var _cnUpdate: MutableLiveData<CNWatchResponse>
    private lateinit var _detailContent: MutableLiveData<DetailContent>
    private lateinit var detailContent: LiveData<DetailContent>

    private lateinit var _detailEpisode: MutableLiveData<DetailContent>

    private lateinit var _linkPlayVOD: MutableLiveData<LinkPlayVod>

    private var ribbonItemLimit = 0

    var playerCompositeDisposable: CompositeDisposable? = null

    private val _shouldShowUpdateLiveData = MutableLiveData<Boolean>()

    private fun getSuggestionsList(id: String) {

        API.getApi(getApplication()).getSuggestionsList(id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ episode ->

                mainView?.getSuggestionResult(episode)
            }, { e ->
                if (e is HttpException && e.code() == 511) {
                    onLoadFail(e)
                }
            }).let {
                // If initPlayerCompositeDisposable has not been called, the subscription is not
                // tracked and a reset will not cancel it.
                playerCompositeDisposable?.add(it)
            }
    }

    fun getInfoPrepareForPlay(groupId: String) {
        val disposable = API.getApi(getApplication()).getDetailsVOD(groupId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ details: Details? ->
                // setup default play episode
                details?.let {
                    // The default episode is only set when its id is non-empty.
                    if (it.default_episode != null && it.default_episode?.id != null && it.default_episode!!.id.length > 0) {
                        var episodeId = it.default_episode?.id

                        mainView?.setDefaultEpisode(episodeId)

                    }
                }
                // Load episodes and related content
                this.getListEpisode(groupId, false, true)
                // Episodes and related content are loaded whether or not a default episode was
                // found.
                this.getListRelated(groupId, false, true)

            }, { error: Throwable? ->

                // Load episodes and related content anyway
                this.getListEpisode(groupId, false, true)
                // The failure path repeats the same loads so the screen still fills when details
                // fail.
                this.getListRelated(groupId, false, true)

                if ((error is HttpException) && (error as HttpException).code() == 511) {
                    onLoadFail(error)
                }
            })
        listOB.add(disposable)
    }


    fun getContentDetail(id: String, needDetailEpisode: Boolean) {
        API.getApi(getApplication()).getDetailContent(id, Build.MANUFACTURER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ content ->
                content?.let {
                    // The flag is set on the same object before posting, and when it is true that
                    // object is also posted to _detailEpisode.
                    _detailContent.postValue(content.also { it.needDetailsEpisode = needDetailEpisode })
                    if (needDetailEpisode) _detailEpisode.postValue(content)
                } ?: run {
                    // With no content nothing is posted, so the loading indicator has to be turned
                    // off here.
                    mainView?.setProgressLoading(false)
                }
            }, { error: Throwable? ->
                _detailContent.postValue(null)
                mainView?.setProgressLoading(false)
                if ((error is HttpException) && error.code() == 511) {
                    onLoadFail(error)
                }
            })
            .let {
                playerCompositeDisposable?.add(it)
            }
    }

    fun getDescription(id: String) {
        API.getApi(getApplication()).detailContent(id, Build.MANUFACTURER)
            .enqueue(object : Callback<DetailContent> {
                override fun onResponse(
                    call: Call<DetailContent>,
                    response: Response<DetailContent>
                ) {
                    // A response with no body posts nothing, leaving the previous description in
                    // place.
                    if (response.body() != null) {
                        get_detailContentDescripton().postValue(response.body())
                    }
                }

                override fun onFailure(call: Call<DetailContent>, t: Throwable) {
                    get_detailContentDescripton().postValue(null)
                    if ((t is HttpException) && t.code() == 511) {
                        onLoadFail(t)
                    }
                }
            })

    }

    private fun handleTVodContent(
        id: String,
        epi: String
    ): Function<LinkPlayVod, Observable<LinkPlayVod>> {
        return TVodContentFunction(epi, this)
    }

    fun getLinkPlay(id: String, epi: String) {

        val disposable =
            if (epi.isEmpty()) API.getApi(getApplication()).getLinkPlay(id, Build.MANUFACTURER)
            else API.getApi(getApplication()).getLinkPlay(id, Build.MANUFACTURER, epi)
        // Each call builds a new request, so the episode is only sent when epi is non-empty; the
        // result then goes through TVodContentFunction before reaching observers.
        disposable.concatMap(handleTVodContent(id, epi)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ vod ->
                trackingMainLinkPlay(vod.playLinks)
                trackingBackupLinkPlay(vod.playLinks)
                _linkPlayVOD.postValue(vod)
            }, { error ->
                val errorCode = (error as? HttpException)?.code()
                // Force-logout codes return before posting null, so observers of _linkPlayVOD see
                // no failure for them.
                if (ResponseErrorCode.isForceLogoutErrorCode(errorCode)) return@subscribe

                _linkPlayVOD.postValue(null)
                if (errorCode != null) {
                    if (errorCode == 511) {
                        onLoadFail(error)
                    }
                }

            }).let {
                playerCompositeDisposable?.add(it)
            }
    }

    private fun trackingBackupLinkPlay(data: PlayLinks?) {
        val backupLinkPlayDash = data?.h264?.dash_backup_1 ?: ""
        val backupLinkPlayHls = data?.h264?.hls_backup_1 ?: ""
        // The DASH backup is preferred; HLS is used only when DASH is missing or empty, and an
        // empty string is passed when both are absent.
        setTrackingTime(if (backupLinkPlayDash.isNotEmpty()) backupLinkPlayDash else backupLinkPlayHls)
    }

    private fun trackingMainLinkPlay(data: PlayLinks?) {
        val mainLinkPlayDash = data?.h264?.dash ?: ""
        val mainLinkPlayHls = data?.h264?.hls ?: ""
        // Same preference as the backup links: DASH first, then HLS.
        setTrackingTime(if (mainLinkPlayDash.isNotEmpty()) mainLinkPlayDash else mainLinkPlayHls)
    }

    private fun setTrackingTime(linkPlay: String): Job {
        // Each call starts its own coroutine on IO, which is cancelled when viewModelScope is
        // cleared.
        return viewModelScope.launch(context = Dispatchers.IO, block = trackingTimeBlock(linkPlay))
    }

    suspend fun requestPingCDN(url: String): Boolean {
        return try {
            val api = API.getApi(getApplication())
            val result = api.pingCDN(url)
            val responseCode = result.code()

            // Both 204 and 200 count as a reachable CDN
            responseCode == HttpURLConnection.HTTP_NO_CONTENT
                    || responseCode == HttpURLConnection.HTTP_OK
        } catch (e: Exception) {
            // Any failure, including a network error, counts as an unreachable CDN.
            false
        }

    }

    fun initPlayerCompositeDisposable() {
        // Disposing the old composite first cancels requests from the previous player session; a
        // disposed composite cannot be reused, so a new one is made.
        resetPlayerCompositeDisposable()
        playerCompositeDisposable = CompositeDisposable()
    }

    fun resetPlayerCompositeDisposable() {
        playerCompositeDisposable?.clear()
        playerCompositeDisposable?.dispose()
        // After this, adds through the safe call are skipped until the next init.
        playerCompositeDisposable = null
    }

    fun resetUpdateCheckUpdate() {
        isCheckUpdate = false
    }

    fun checkForceUpdate(isForce: Boolean, isReCheck: Boolean? = null, isReload: Boolean? = null) {
        // The flag is set before the request and cleared only by resetUpdateCheckUpdate, so
        // repeated calls do nothing until a reset.
        if (isCheckUpdate) return
        isCheckUpdate = true
        API.getApi(getApplication()).checkVersion("androidtv_30.5.6")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ data: String? ->
                val dataString = data?.replace("\"", "")
                when {
                    dataString == "FORCE" -> {
                        _shouldShowUpdateLiveData.postValue(false)
                        mainView?.checkAppUpdateResult(true, null)
                    }

                    // RECOMMEND counts as an update only when isForce is true; otherwise it falls
                    // through to the no-update result.
                    dataString == "RECOMMEND" && isForce -> {
                        _shouldShowUpdateLiveData.postValue(true)
                        mainView?.checkAppUpdateResult(true, null)
                    }

                    else -> {
                        mainView?.checkAppUpdateResult(false, isReCheck, isReload)
                    }
                }
            }, { error: Throwable? ->
                if ((error is HttpException) && error.code() == 511) {
                    onLoadFail(error)
                    // A 511 is reported as an update result, so the caller stops waiting, and the
                    // re-check and reload flags are dropped.
                    mainView?.checkAppUpdateResult(true, null)
                } else {
                    mainView?.checkAppUpdateResult(false, isReCheck, isReload)
                }
            })
    }

    fun getCn(isUpdate: Boolean = false) {
        API.getApi(getApplication()).getCN(30, 0).subscribeOn(Schedulers.io())
            .concatMap { it: CNWatchResponse ->
                if (!it.items.isNullOrEmpty()) {
                    it.items?.let { item ->
                        val limitCN = Math.min(it.metadata?.total ?: 0, ribbonItemLimit)
                        if (limitCN > item.size
                            && limitCN >= 30
                        ) {
                            // Pad the list with placeholder items up to the limit
                            val newList =
                                ArrayList(item)
                            // Placeholders are added only when the cap is at least 30 and exceeds
                            // the loaded count; e.g. a cap of 50 with 30 items adds 20 blank
                            // Items.
                            for (i in 0 until (limitCN - item.size)) {
                                val defaultItem = Item()
                                newList.add(defaultItem)
                            }
                            it.items = newList
                        }
                        // This runs whenever items is non-empty, whether or not the list was
                        // padded.
                        it.metadata?.initLoadedPage()
                    }
                }
                Observable.just(it)
            }
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ it: CNWatchResponse? ->
                if (isUpdate) _cnUpdate.postValue(it)
                else _cn.postValue(it)
            }, { error: Throwable? ->
                if ((error is HttpException) && error.code() == 511) {
                    onLoadFail(error)
                }
            })
    }
}
