/*
 * Decides how a banner item is shown: it plays a trailer, waits for a livestream's scheduled start
 * and then fetches the stream, or shows a thumbnail. Each outcome is posted as an event, mostly
 * one-shot. Livestream and status requests run through RxJava and are collected in listOB. Waits
 * and slideshows run as coroutines under two replaceable parent jobs, so each group can be
 * cancelled on its own. No event reaches the screen until the activity calls observeBannerState,
 * and postValue lets results arrive from background threads. A sub-menu slideshow pushes a
 * thumbnail string into thumbsOfSubMenu every three seconds, indexed by the shared position field.
 */
package com.my.app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.my.app.MainActivity
import com.my.app.api.API
import com.my.app.enums.RibbonItemType
import com.my.app.fragment.sport.SportUpdateMainView
import com.my.app.model.banner.BannerControllerView
import com.my.app.model.banner.BannerPlayerManager
import com.my.app.model.banner.BannerResponseItem
import com.my.app.model.menu.MenuResponse
import com.my.app.model.menu.MenuResponseItem
import com.my.app.model.menu.SubMenu
import com.my.app.model.ribbon.details.CommonRibbonDetail
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.player.rest.model.Item
import com.my.app.player.rest.model.LiveStream
import com.my.app.player.rest.model.LiveStreamStatusModel
import com.my.app.utils.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BannerViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Posted from outside this class; only the observer in observeBannerState consumes it, and
     * only when the view is a MainActivity.
     */
    val updateMainBorder = SingleLiveEvent<SportUpdateMainView>()
    /**
     * Index of the next slideshow thumbnail; it carries over between slideshows until
     * resetPositionOfThumbs sets it back to 0.
     */
    var position = 0
    /**
     * Holds every livestream and status subscription; clearJobLiveStream clears it so it can be
     * reused, while onCleared disposes it for good.
     */
    var listOB: CompositeDisposable = CompositeDisposable()

    private val _thumbsOfSubMenu = MutableLiveData<String>()
    val thumbsOfSubMenu: LiveData<String> = _thumbsOfSubMenu

    private val _quickDirection = SingleLiveEvent<Pair<MenuResponseItem?, SubMenu?>>()
    val quickDirection: LiveData<Pair<MenuResponseItem?, SubMenu?>> = _quickDirection

    private val _playTrailerContentRibbon = SingleLiveEvent<CommonRibbonDetail>()
    val playTrailerContentRibbon: LiveData<CommonRibbonDetail> = _playTrailerContentRibbon

    private val _playTrailerLiveStream = SingleLiveEvent<Pair<CommonRibbonDetail, LiveStream?>>()
    val playTrailerLiveStream: LiveData<Pair<CommonRibbonDetail, LiveStream?>> =
        _playTrailerLiveStream

    private val _showThumnailLivestream = MutableLiveData<CommonRibbonDetail>()
    val showThumnalLivestream: LiveData<CommonRibbonDetail> = _showThumnailLivestream

    private val _endedLivestream = SingleLiveEvent<CommonRibbonDetail>()
    val endedLiveStream: LiveData<CommonRibbonDetail> = _endedLivestream

    private val _playLiveStream = SingleLiveEvent<LiveStream?>()
    val playLiveStream: LiveData<LiveStream?> = _playLiveStream

    private val _playLiveStreamError = SingleLiveEvent<CommonRibbonDetail>()
    val playLiveStreamError: LiveData<CommonRibbonDetail> = _playLiveStreamError

    private val _checkStatusLivestreamRes =
        SingleLiveEvent<Pair<LiveStreamStatusModel, CommonRibbonDetail>>()
    val checkStatusLivestreamRes: LiveData<Pair<LiveStreamStatusModel, CommonRibbonDetail>> =
        _checkStatusLivestreamRes

    private val _checkStatusLivestreamError = SingleLiveEvent<CommonRibbonDetail>()
    val checkStatusLivestreamError: LiveData<CommonRibbonDetail> = _checkStatusLivestreamError

    private val _updateMetadata = SingleLiveEvent<Triple<Any?, Boolean, Int?>>()
    val updateMetadata: LiveData<Triple<Any?, Boolean, Int?>> = _updateMetadata

    /**
     * Parent jobs for the coroutines launched below: cancelling one stops all its children, and it
     * is then replaced with a fresh Job because a child launched under a cancelled parent would be
     * cancelled at once.
     */
    private var jobSlideShow: CompletableJob = Job()
    private var jobLiveStream: CompletableJob = Job()

    /**
     * Stops a pending wait for a livestream start and any livestream or status request still in
     * flight.
     */
    fun clearJobLiveStream() {
        jobLiveStream.cancel()
        jobLiveStream = Job()
        listOB.clear()
    }

    override fun onCleared() {
        jobSlideShow.cancel()
        jobLiveStream.cancel()
        listOB.dispose()
        super.onCleared()
    }

    /**
     * Reaches MainActivity.updateMetaViewCallback only through the observer; postValue lets
     * callers on any thread use it.
     */
    fun updateMetadata(item: Any?, isAdd: Boolean, itemType: Int?) {
        _updateMetadata.postValue(Triple(item, isAdd, itemType))
    }

    private var isBannerStateObserved = false

    /**
     * Routes the banner events to the activity. It runs on every resume; the observers are added
     * only when none are attached and are bound to the activity, so LiveData holds the events back while
     * it is in the background and drops the observers when it is destroyed.
     */
    fun observeBannerState(view: BannerControllerView) {
        // Both conditions must hold to skip: once an activity is destroyed its observers are gone,
        // so a new activity passes this check and binds again.
        if (isBannerStateObserved && playTrailerContentRibbon.hasObservers()) return
        isBannerStateObserved = true
        playTrailerContentRibbon.observe(view) {
            view.showOrHidePlayerViewContent(true)
            view.initBannerManager(it, view.ribbonType)
        }
        // A livestream that has not started loops the item's trailer until it starts.
        playTrailerLiveStream.observe(view) { view.reinitTrailerLiveStream(it.first, true) }
        showThumnalLivestream.observe(view) {
            BannerPlayerManager.instance.release()
            view.onLinkPlayerError(it)
        }
        endedLiveStream.observe(view) { view.endedLivestream(it, 0) }
        // Null is the reset posted by setNullLivestream: nothing to play.
        playLiveStream.observe(view) { livestream -> livestream?.let { view.initLiveStreamPlayer(it) } }
        playLiveStreamError.observe(view) { view.linkPlayError(it) }
        checkStatusLivestreamRes.observe(view) { view.handlePlayerError(it) }
        checkStatusLivestreamError.observe(view) {
            BannerPlayerManager.instance.release()
            view.onLinkPlayerError(it)
        }
        updateMetadata.observe(view) { (item, isAdd, itemType) ->
            (view as? MainActivity)?.updateMetaViewCallback(item, isAdd = isAdd, itemType = itemType)
        }
        updateMainBorder.observe(view) {
            val activity = view as? MainActivity ?: return@observe
            when (it) {
                SportUpdateMainView.SHOW_MAIN_BORDER -> activity.showMainBorder(true)
                SportUpdateMainView.HIDE_MAIN_BORDER -> activity.showMainBorder(false)
                SportUpdateMainView.SHOW_MAIN_MENU -> activity.showMenuContainer(true)
                else -> {}
            }
        }
    }

    fun handleRibbonContentLiveStream(item: Any?) {
        // Only these four types are accepted, each cast to CommonRibbonDetail; anything else,
        // including null, yields null and nothing is posted.
        val ribbonInfo = when (item) {
            is DetailsItem -> item as CommonRibbonDetail
            is Item -> item as CommonRibbonDetail
            is com.my.app.model.cnwatch.Item -> item as CommonRibbonDetail
            is BannerResponseItem -> item as CommonRibbonDetail
            else -> null
        }

        ribbonInfo?.let {
            if (it.type != RibbonItemType.LIVESTREAM) {
                _playTrailerContentRibbon.postValue(it)
            } else {
                if (!it.isFinish) {
                    // Launched under jobLiveStream so clearJobLiveStream can cancel the wait
                    // before any request is made.
                    viewModelScope.launch(Dispatchers.IO + jobLiveStream) {
                        // Times are epoch seconds: with startTime 1000 and now 940, timeDiff is
                        // 60, the trailer is posted and the wait lasts 60000 ms; once the start
                        // has passed, timeDiff is negative, no trailer is posted and delay returns
                        // at once.
                        val timeNow = Calendar.getInstance(Locale.getDefault()).timeInMillis / 1000
                        val timeDiff = it.startTime - timeNow
                        if (timeNow < it.startTime && item is CommonRibbonDetail) {
                            _playTrailerLiveStream.postValue(Pair(item, null))
                        }
                        // wait until the scheduled start before loading the stream
                        delay(timeDiff * 1000)
                        getLiveStreamEvents(it)
                    }
                } else {
                    // A finished livestream makes no request and goes straight to the thumbnail.
                    _showThumnailLivestream.postValue(it)
                }
            }
        }
    }

    fun setNullLivestream() {
        _playLiveStream.postValue(null)
    }

    /**
     * Results arrive on the main thread and are routed by liveStreamResponse; an error reuses the
     * status-error event, so the view releases the player and shows the link error.
     */
    private fun getLiveStreamEvents(item: CommonRibbonDetail) {
        listOB.add(
            API.getApi(getApplication())
                .getLivestreamEvents2(item.id.orEmpty())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        liveStreamResponse(it, item)
                    },
                    {
                        liveStreamError(it, item)
                    },
                    {
                        liveStreamCompleted()
                    }
                )
        )
    }

    /**
     * The response is posted together with the item, so the observer gets both.
     */
    fun checkStatusLiveStream(item: CommonRibbonDetail) {
        listOB.add(
            API.getApi(getApplication())
                .getStatusLiveStream(item.id.orEmpty())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        checkStatusLivestreamResponse(it, item)
                    },
                    {
                        checkStatusLivestreamError(it, item)
                    },
                    {
                        checkStatusLivestreamCompleted()
                    }
                )
        )
    }

    private fun checkStatusLivestreamResponse(
        res: LiveStreamStatusModel,
        item: CommonRibbonDetail
    ) {
        _checkStatusLivestreamRes.postValue(Pair(res, item))
    }

    private fun checkStatusLivestreamError(error: Throwable, item: CommonRibbonDetail) {
        _checkStatusLivestreamError.postValue(item)
    }

    private fun checkStatusLivestreamCompleted() {}

    private fun liveStreamResponse(
        livestream: LiveStream,
        item: CommonRibbonDetail
    ) {
        // Checks run in order: a finished stream or permission 429 shows the thumbnail; only a
        // stream with no ads, permission 206 and not coming soon plays directly, after its link is
        // set in BannerPlayerManager; every other case loops the trailer with the stream attached.
        if (livestream.isFinish || livestream.permission == 429) {
            _showThumnailLivestream.postValue(item)
        } else if (livestream.ads.isNullOrEmpty() && livestream.permission == 206 && !livestream.isCommingSoon) {
            BannerPlayerManager.getInstance().setLinkPlay(item)
            _playLiveStream.postValue(livestream)
        } else {
            _playTrailerLiveStream.postValue(Pair(item, livestream))
        }
    }

    private fun liveStreamCompleted() {

    }

    private fun liveStreamError(error: Throwable, item: CommonRibbonDetail) {
        _checkStatusLivestreamError.postValue(item)
    }

    /**
     * Looks for the top-level menu whose id equals the sub-menu's menuIdRedirect; a null menu or
     * no match posts null as the first value, and the sub-menu is still sent.
     */
    fun handleDirectionsByMenuId(menu: MenuResponse?, item: SubMenu?) {
        val menuChild =
            menu?.find { tree ->
                tree.id == item?.menuIdRedirect
            }
        _quickDirection.postValue(Pair(menuChild, item))
    }

    fun resetPositionOfThumbs() {
        position = 0
    }

    /**
     * Cancelling also stops a running slideshow loop at its next suspension point; the fresh Job
     * lets the next slideshow start.
     */
    fun resetJobSlideShowBySubMenu() {
        jobSlideShow.cancel()
        jobSlideShow = Job()
    }

    /**
     * Each call cancels the previous slideshow first, so a call with isCloseMenu false only stops
     * the current one.
     */
    fun handleSlideShowBySubMenu(item: Any?, isCloseMenu: Boolean) {
        resetJobSlideShowBySubMenu()
        if (isCloseMenu) {
            viewModelScope.launch(Dispatchers.IO + jobSlideShow) {
                val thumbsList =
                    when (item) {
                        is DetailsItem -> {
                            val thumbs =
                                item.id?.let { id ->
                                    getImageCollectionById(id)
                                } ?: emptyList()
                            thumbs
                        }

                        is SubMenu -> {
                            val thumbs = item.thumbs
                            // The first thumbnail is dropped, so [a, b, c] becomes [b, c]; an
                            // empty list slices 0..-1, which is empty, and null becomes empty.
                            thumbs?.slice((if (thumbs.isNotEmpty()) 1 else 0)..(thumbs.size - 1))
                                .orEmpty()
                        }

                        else -> {
                            emptyList()
                        }
                    }
                val size = thumbsList.size
                // The first thumbnail appears after three seconds, then one every three seconds.
                delay(3000)
                while (true) {
                    // With [b, c] and position 0, b and c are shown; position 2 then cancels the
                    // job and the coroutine stops at the following withContext, so the list is
                    // shown once.
                    if (position >= size) {
                        resetJobSlideShowBySubMenu()
                    }
                    // Switches to the main thread because setting a LiveData value directly
                    // requires it.
                    withContext(Dispatchers.Main) {
                        if (size > 0) {
                            _thumbsOfSubMenu.value = thumbsList[position % size]
                        } else {
                            // An empty list cancels the slideshow without showing anything.
                            resetJobSlideShowBySubMenu()
                        }
                    }
                    position += 1
                    delay(3000)
                }
            }
        }
    }

    /**
     * Maps each returned item to its metadata image string, using empty for missing ones; any
     * exception yields an empty list, so the slideshow then stops without a thumbnail.
     */
    private suspend fun getImageCollectionById(id: String): List<String> {
        return try {
            (API.getApi(getApplication())
                .getImageCollectionById(
                    id,
                    0,
                    11
                )
                .await())
                .items
                ?.map {
                    it?.images?.getMetaDataImageNTC().orEmpty()
                }.orEmpty()
        } catch (e: Exception) {
            listOf()
        }
    }
}
