/*
 * Refreshes a detail screen through chained RxJava calls that run on the io scheduler and deliver
 * each result to the view on the main thread. updateData runs in this order: details, then a play
 * link, then progress, and only then the callback. The link step is either the plain link or the
 * episode details zipped with the episode link. Each step reads the context from the view again
 * and returns silently when it is gone, so a chain cut short never calls the callback. Every
 * subscription goes into one CompositeDisposable, which onDestroy clears.
 */
package com.my.app.fragment.detail

import com.my.app.api.API
import com.my.app.enums.RibbonItemType
import com.my.app.model.detailvod.Details
import com.my.app.player.rest.model.detailcontent.LinkPlayVod
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * Refreshes the data of a detail screen that is already showing (after login or after watching),
 * and hands each result straight back to the view. Failures of the list refreshes are ignored so
 * the lists already shown stay in place.
 */
class DetailUpdateViewModel(private var view: IDetailsContact.IView?) {

    /**
     * Nullable so onDestroy can drop it; after that, later subscriptions are not added to it.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    /**
     * Reloads the details, then the play link and the watch progress. With an episode id the
     * episode's details and link are combined; callback runs once everything has been delivered.
     */
    fun updateData(id: String?, episodeId: String?, callback: (() -> Unit)) {
        // A missing view, a missing context or an empty id returns without calling callback, so
        // callers cannot count on it firing.
        val context = view?.getContext() ?: return
        if (id.isNullOrEmpty()) return
        val disposable = API.getApi(context).getDetailsVOD(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ detail ->
                view?.updateDataResult(detail)
                // An explicit episodeId wins; otherwise only SHOW and SESSION fall back to their
                // default episode. For example, episodeId null, type SHOW and default episode "e1"
                // lead to updateEpisode(id, "e1").
                val episode = when {
                    !episodeId.isNullOrEmpty() -> episodeId
                    detail.type == RibbonItemType.SHOW || detail.type == RibbonItemType.SESSION ->
                        detail.default_episode?.id
                    else -> null
                }
                // An empty default-episode id counts as no episode and takes the plain link path.
                if (episode.isNullOrEmpty()) {
                    updateLinkPlay(id, callback)
                } else {
                    updateEpisode(id, episode, callback)
                }
            }, {
                // A details failure ends the chain here, and callback is not called.
                view?.showError(it)
            })
        compositeDisposable?.add(disposable)
    }

    private fun updateLinkPlay(id: String, callback: () -> Unit) {
        val context = view?.getContext() ?: return
        // linkPlay may return null; the safe calls then leave no subscription, and the chain ends
        // without callback.
        val disposable = API.getApi(context).linkPlay(id)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                // The link here belongs to the show itself, hence isEpisode false.
                view?.updateDataDetailResult(it, false)
                updateProgress(id, callback)
            }, {
                view?.showError(it)
            })
        disposable?.let { compositeDisposable?.add(it) }
    }

    private fun updateEpisode(id: String, episodeId: String, callback: () -> Unit) {
        val context = view?.getContext() ?: return
        // Episode details are fetched by the episode id, while the link takes both the show id and
        // the episode id.
        val detail = API.getApi(context).getDetailsVOD(episodeId).subscribeOn(Schedulers.io())
        val linkPlay = API.getApi(context).linkPlay(id, episodeId)?.subscribeOn(Schedulers.io())
            ?: return
        // zip emits one pair once both sources have emitted; a failure of either goes to the error
        // handler.
        val disposable = Observable.zip(detail, linkPlay,
            BiFunction<Details, LinkPlayVod, Pair<Details, LinkPlayVod>> { d, l -> d to l })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view?.updateEpisodeDataCombineResult(it.first, it.second)
                // Progress is looked up by the show id, not the episode id.
                updateProgress(id, callback)
            }, {
                view?.showError(it)
            })
        compositeDisposable?.add(disposable)
    }

    private fun updateProgress(id: String, callback: () -> Unit) {
        val context = view?.getContext() ?: return
        val disposable = API.getApi(context).getProgressItem(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view?.updateDataDetailFavoriteResult(it)
                // The callback runs on both success and failure, so a failed progress lookup does
                // not block completion.
                callback()
            }, {
                callback()
            })
        compositeDisposable?.add(disposable)
    }

    fun updateRelatedVideoList(id: String?) {
        val context = view?.getContext() ?: return
        if (id.isNullOrEmpty()) return
        // The device manufacturer goes to the request as a parameter.
        val disposable = API.getApi(context).getRelatedVideos(id, android.os.Build.MANUFACTURER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.updateRelatedVideoList(it) }, {})
        compositeDisposable?.add(disposable)
    }

    fun updateSuggestionList(id: String?) {
        val context = view?.getContext() ?: return
        if (id.isNullOrEmpty()) return
        val disposable = API.getApi(context).getSuggestionList(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.updateSuggestionVideoList(it) }, {})
        // Like the related list, a failed suggestion refresh is dropped.
        compositeDisposable?.add(disposable)
    }

    fun updateEpisodeList(groupId: String?) {
        val context = view?.getContext() ?: return
        if (groupId.isNullOrEmpty()) return
        val disposable = API.getApi(context).getEpisodeList(groupId, android.os.Build.MANUFACTURER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.updateEpisodeList(it) }, {})
        // Like the other lists, a failed episode refresh is dropped.
        compositeDisposable?.add(disposable)
    }

    fun onDestroy() {
        // clear cancels in-flight requests, and dispose makes the container refuse later
        // additions.
        compositeDisposable?.clear()
        compositeDisposable?.dispose()
        compositeDisposable = null
        // With the view gone, any step that still starts returns at its context lookup.
        view = null
    }
}
