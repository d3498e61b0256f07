/*
 * Loads everything a video detail screen shows and publishes it through LiveData. getData fetches
 * the details for an id and, for TVOD items, adds personal billing info. Depending on the content
 * type and whether an episode id was passed, it then fetches the play link alone, or zipped with
 * the episode or group details, and then the progress item. Each MutableLiveData has a mapped
 * LiveData companion that re-reads the source value for observers. Every subscription is added to
 * one CompositeDisposable, which onDestroy clears, disposes and sets to null.
 */
package com.my.app.fragment.detail

import android.app.Application
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.my.app.SegmentManager
import com.my.app.api.API
import com.my.app.api.BillingAPI
import com.my.app.commons.PreferencesUtils
import com.my.app.enums.RibbonItemType
import com.my.app.model.VideoPlayerRequestParams
import com.my.app.model.common.CommonErrorResponse
import com.my.app.model.common.CommonResponse
import com.my.app.model.detailvod.Details
import com.my.app.model.ribbon.details.ProgressItem
import com.my.app.model.tVod.PersonalTVodInfo
import com.my.app.player.rest.model.Episode
import com.my.app.player.rest.model.detailcontent.LinkPlayVod
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * Acts as the view model side of the details contract. getData is its main entry; getListEpisode
 * and getListRelated load independently of it.
 */
class DetailsViewModel(application: Application) : AndroidViewModel(application),
        IDetailsContact.IDetailsViewModel {

    /**
     * Nullable so onDestroy can drop it; every later use goes through a safe call.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    var detailDataResponse = MutableLiveData<Details?>()
    /**
     * The lambda ignores its argument and reads detailDataResponse.value, so observers get
     * whatever the source holds at dispatch time.
     */
    var detailDataResponseHandle: LiveData<Details?> =
            Transformations.map(detailDataResponse) { detailDataResponse.value }
    /**
     * Pairs the episode (or group) Details with its play link, for the zipped paths in getData and
     * getSessionInfo.
     */
    private var episodeDataResponse = MutableLiveData<Pair<Details, LinkPlayVod>?>()
    var episodeDataResponseHandle =
            Transformations.map(episodeDataResponse) { episodeDataResponse.value }

    /**
     * Holds group id to episode id, posted only when getData opens an episode without an explicit
     * episodeId.
     */
    private var updateEpisodeInfo = MutableLiveData<Pair<String, String>>()
    var updateEpisodeInfoHandle =
            Transformations.map(updateEpisodeInfo) { updateEpisodeInfo.value }

    /**
     * The Boolean key marks the source: true when getData fetched the link for a resolved episode,
     * false when getDataDetail fetched it by content id alone.
     */
    var linkPlayerVodResponse = MutableLiveData<HashMap<Boolean, LinkPlayVod?>?>()
    var linkPlayerVodResponseHandle =
            Transformations.map(linkPlayerVodResponse) { linkPlayerVodResponse.value }

    /**
     * Receives the progress item loaded by getTipDataDetail after a play link succeeds.
     */
    var updatePlayerVodResponse = MutableLiveData<ProgressItem?>()
    var updatePlayerVodResponseHandle =
            Transformations.map(updatePlayerVodResponse) { updatePlayerVodResponse.value }

    /**
     * The key tells observers which stage failed: DETAIL_API for detail and zipped requests,
     * LINK_PLAY_VOD for link and progress requests.
     */
    var errorResponse = MutableLiveData<HashMap<ErrorType, Throwable>?>()
    private var errorResponseHandle =
            Transformations.map(errorResponse) { errorResponse.value }

    /**
     * Exposes the mapped error stream read-only, while errorResponse itself stays publicly
     * writable.
     */
    fun getErrorResponseHandle(): LiveData<HashMap<ErrorType, Throwable>?> = errorResponseHandle

    /**
     * The key echoes the caller's isPlayNow flag; a null value means the request failed.
     */
    var listEpisodeResponse = MutableLiveData<HashMap<Boolean, Episode?>?>()
    var listEpisodeResponseHandle =
            Transformations.map(listEpisodeResponse) { listEpisodeResponse.value }

    var listRelatedResponse = MutableLiveData<HashMap<Boolean, Episode?>?>()
    var listRelatedResponseHandle =
            Transformations.map(listRelatedResponse) { listRelatedResponse.value }
    /**
     * Typed Any? and only written by save.
     */
    val staleData = MutableLiveData<Any?>()

    /**
     * Compares by reference, so an equal but newly built params object still replaces the value
     * and notifies observers.
     */
    fun save(data: VideoPlayerRequestParams) {
        if (data === staleData.value) return
        staleData.value = data
    }

    /**
     * Builds the concatMap step for getData: it records the intro-loaded event, rejects content
     * blocked for a kid profile with an error, and for TVOD items waits for billing info before
     * emitting the same Details object.
     */
    private fun handleTVodContent(
        id: String,
        episodeId: String?,
    ): Function<Details, Observable<Details>> {
        return object : Function<Details, Observable<Details>> {
            override fun apply(response: Details): Observable<Details> {
                SegmentManager(getApplication<Application>()).trackingVideoIntroLoaded(response)
                val errorResponse = checkKidProfileAccess(response)
                if (errorResponse != null) {
                    return Observable.error(errorResponse)
                }
                if (response.isTVod) {
                    val api: Observable<CommonResponse<PersonalTVodInfo>> =
                            if (RibbonItemType.isMovie(response.type)) {
                                BillingAPI.getApi(getApplication<Application>())
                                        .getPersonalTVodMovieInfo(response.itemId)
                            } else {
                                // Example: opening an EPISODE with no episodeId queries billing by
                                // its group_id; in every other case the requested id is used.
                                val _id =
                                        if (episodeId.isNullOrEmpty() && response.type == RibbonItemType.EPISODE)
                                            response.group_id else id
                                BillingAPI.getApi(getApplication<Application>())
                                        .getPersonalTVodSessionInfo(
                                            _id,
                                            RibbonItemType.getTVODRibbonTypeName(RibbonItemType.SESSION)
                                        )
                            }
                    // Both outcomes emit the details, so a billing failure leaves tVodInfo unset
                    // but does not stop the detail load.
                    return Observable.create { observer ->
                        val disposable =
                                api.subscribe({ personalTVodInfoResponse ->
                                    val movieInfo =
                                            personalTVodInfoResponse.dataInfo as PersonalTVodInfo?
                                    response.tVodInfo = movieInfo?.tVodBenefitInfo
                                    observer.onNext(response)
                                }, {
                                    observer.onNext(response)
                                })
                        // Registering in both places lets either onDestroy or a downstream dispose
                        // cancel the billing call.
                        compositeDisposable?.add(disposable)
                        observer.setDisposable(disposable)
                    }
                } else {
                    // Non-TVOD details pass through unchanged.
                    return Observable.create { observer -> observer.onNext(response) }
                }
            }
        }
    }

    /**
     * Resolves the group id and episode to play from the details type and the optional episodeId,
     * then starts the matching link request.
     */
    override fun getData(id: String, episodeId: String?) {
        val detailApi = API.getApi(getApplication<Application>()).getDetailsVOD(id)
                .concatMap(handleTVodContent(id, episodeId))
        val disposable = detailApi
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val groupId: String
                    val episode: String?
                    if (episodeId.isNullOrEmpty()) {
                        when {
                            (response.type == RibbonItemType.EPISODE) -> {
                                groupId = response.group_id
                                episode = id
                                updateEpisodeInfo.postValue(groupId to id)
                                getSessionInfo(response, groupId, episode)
                                return@subscribe
                            }
                            (response.type == RibbonItemType.SESSION) -> {
                                groupId = id
                                episode = response.default_episode.id
                            }
                            (response.type == RibbonItemType.SHOW) -> {
                                groupId = id
                                episode = response.default_episode.id
                            }
                            else -> {
                                groupId = id
                                episode = episodeId
                            }
                        }
                    } else {
                        groupId = id
                        episode = episodeId
                    }
                    // Posted before any link request, so the screen can render details while the
                    // link loads.
                    detailDataResponse.postValue(response)
                    if (!episode.isNullOrEmpty()) {
                        // The EPISODE case already returned, so this holds exactly when no
                        // episodeId was passed and a default episode was resolved.
                        if (episodeId.isNullOrEmpty() &&
                                response.type != RibbonItemType.EPISODE
                        ) {
                            val linkPlaying =
                                    API.getApi(getApplication<Application>())
                                            .linkPlay(groupId, episode)
                            val disposable =
                                    linkPlaying?.subscribeOn(Schedulers.io())
                                            ?.observeOn(AndroidSchedulers.mainThread())
                                            ?.subscribe({
                                                // The true key tells observers this link belongs to
                                                // a resolved episode.
                                                linkPlayerVodResponse.postValue(
                                                    hashMapOf(
                                                        true to it
                                                    )
                                                )
                                                // The progress item is requested only after the link
                                                // succeeds, keyed by group id.
                                                getTipDataDetail(groupId)
                                            }, {
                                                it.message
                                                errorResponse.postValue(
                                                    hashMapOf(
                                                        ErrorType.LINK_PLAY_VOD to it
                                                    )
                                                )
                                            })
                            disposable?.let { compositeDisposable?.add(it) }
                        } else {
                            // With an explicit episodeId, the episode details and its link load in
                            // parallel on the io scheduler.
                            val dataDetail =
                                    API.getApi(getApplication<Application>())
                                            .getDetailsVOD(episode)
                                            .subscribeOn(Schedulers.io())
                            val linkPlayerVod =
                                    API.getApi(getApplication<Application>())
                                            .linkPlay(groupId, episode)?.subscribeOn(Schedulers.io())
                            // Here response names the resulting Disposable, shadowing the lambda
                            // parameter. zip emits only after both requests emit; an error from
                            // either, or the kid check thrown in the combiner, reaches the error
                            // handler as DETAIL_API.
                            val response = Observable.zip(dataDetail,
                                    linkPlayerVod,
                                    BiFunction<Details, LinkPlayVod, Pair<Details, LinkPlayVod>> { detail: Details, vodLinkInfo: LinkPlayVod ->
                                        val errorResponse = checkKidProfileAccess(detail)
                                        if (errorResponse != null) {
                                            throw errorResponse
                                        }
                                        detail to vodLinkInfo
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        episodeDataResponse.postValue(it)
                                        getTipDataDetail(groupId)
                                    }, {
                                        it.message
                                        errorResponse.postValue(
                                            hashMapOf(
                                                ErrorType.DETAIL_API to it
                                            )
                                        )
                                    })
                            compositeDisposable?.add(response)
                        }
                    } else {
                        // No episode could be resolved, so the link is fetched by content id
                        // alone.
                        getDataDetail(id, true)
                    }
                }) {
                    it.message
                    errorResponse.postValue(hashMapOf(ErrorType.DETAIL_API to it))
                }

        compositeDisposable?.add(disposable)
    }

    /**
     * Loads the group's details and the episode's link together for an episode opened without an
     * explicit episodeId; episodeInfo is the episode Details already fetched by getData.
     */
    private fun getSessionInfo(
        episodeInfo: Details,
        idInfo: String,
        episodeIdInfo: String,
    ) {
        val detail = API.getApi(getApplication<Application>()).getDetailsVOD(idInfo)
                .subscribeOn(Schedulers.io())
                .concatMap {
                    // Re-emits each Details item unchanged.
                    Observable.create<Details> { observer ->
                        observer.onNext(it)
                    }
                }
        val linkPlayerVod = API.getApi(getApplication<Application>())
                .linkPlay(idInfo, episodeIdInfo)
                ?.subscribeOn(Schedulers.io())
        val disposable =
                Observable.zip(detail, linkPlayerVod,
                        BiFunction<Details, LinkPlayVod, Pair<Details, LinkPlayVod>> { detail: Details, vodLinkInfo: LinkPlayVod ->
                            val errorResponse = checkKidProfileAccess(detail)
                            if (errorResponse != null) {
                                throw errorResponse
                            }
                            // The combiner runs off the main thread, so postValue is required; the
                            // group details fill the detail view while the pair carries the
                            // episode.
                            detailDataResponse.postValue(detail)
                            episodeInfo to vodLinkInfo
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            episodeDataResponse.postValue(it)
                            getTipDataDetail(idInfo)
                        }, {
                            it.message
                            errorResponse.postValue(hashMapOf(ErrorType.DETAIL_API to it))
                        })

        compositeDisposable?.add(disposable)
    }

    /**
     * Fetches the play link by content id only; isInit is not read.
     */
    private fun getDataDetail(id: String, isInit: Boolean) {
        val linkPlayerVod = API.getApi(getApplication<Application>())
                .linkPlay(id)
                ?.subscribeOn(Schedulers.io())
        val disposable = linkPlayerVod
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    // The false key distinguishes this id-only link from the episode links posted
                    // with true.
                    linkPlayerVodResponse.postValue(hashMapOf(false to it))
                }, {
                    it.message
                    errorResponse.postValue(
                        hashMapOf(ErrorType.LINK_PLAY_VOD to it)
                    )
                })
        disposable?.let { compositeDisposable?.add(it) }
    }

    /**
     * Loads the progress item for a group or content id; failures are reported under
     * LINK_PLAY_VOD, not a separate type.
     */
    private fun getTipDataDetail(id: String) {
        val updateTipVod = API.getApi(getApplication<Application>())
                .getProgressItem(id)
                .subscribeOn(Schedulers.io())
        val disposable = updateTipVod
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    updatePlayerVodResponse.postValue(it)
                }, {
                    it.message
                    errorResponse.postValue(
                        hashMapOf(ErrorType.LINK_PLAY_VOD to it)
                    )
                })
        compositeDisposable?.add(disposable)
    }

    /**
     * Returns an error object for content the current profile may not see, or null when allowed;
     * callers turn a non-null result into an Rx error.
     */
    private fun checkKidProfileAccess(details: Details): CommonErrorResponse? {
        // Episodes skip the check here.
        if (details.type == RibbonItemType.EPISODE) {
            return null
        }
        if (PreferencesUtils.isContentNotForKidProfile(getApplication<Application>(), details.allowsKid)) {
            // 145 is passed through as the error code without further handling here.
            return CommonErrorResponse(145)
        }
        return null
    }

    /**
     * Build.MANUFACTURER is sent with the request; isMasterBanner is not read.
     */
    fun getListEpisode(id: String, isMasterBanner: Boolean, isPlayNow: Boolean) {
        val disposable =
                API.getApi(getApplication<Application>())
                        .getEpisodeList(id, Build.MANUFACTURER)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            listEpisodeResponse.postValue(hashMapOf(isPlayNow to it))
                        }, {
                            // Posting null instead of an error lets observers tell failure apart
                            // from a result.
                            listEpisodeResponse.postValue(null)
                        })
        compositeDisposable?.add(disposable)
    }

    /**
     * Mirrors getListEpisode for related videos, with the same isPlayNow key and null on failure.
     */
    fun getListRelated(id: String, isMasterBanner: Boolean, isPlayNow: Boolean) {
        val disposable =
                API.getApi(getApplication<Application>())
                        .getRelatedVideos(id, Build.MANUFACTURER)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            listRelatedResponse.postValue(hashMapOf(isPlayNow to it))
                        }, {
                            listRelatedResponse.postValue(null)
                        })
        compositeDisposable?.add(disposable)
    }

    /**
     * Clearing cancels all running requests; after nulling, every later add call is skipped by its
     * safe call.
     */
    override fun onDestroy() {
        compositeDisposable?.clear()
        compositeDisposable?.dispose()
        compositeDisposable = null
    }

    /**
     * Labels the failing stage in errorResponse.
     */
    enum class ErrorType {
        DETAIL_API,
        LINK_PLAY_VOD
    }
}
