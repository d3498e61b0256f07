/*
 * Declares the callbacks through which detail data reaches the screen, and the calls the screen
 * makes to load that data.
 */
package com.my.app.fragment.detail

import android.content.Context
import com.my.app.model.detailvod.Details
import com.my.app.model.related.Related
import com.my.app.model.ribbon.details.ProgressItem
import com.my.app.player.rest.model.Episode
import com.my.app.player.rest.model.detailcontent.LinkPlayVod

/**
 * Contract between the detail screen and the view models that load and refresh its data.
 */
interface IDetailsContact {

    /**
     * The update methods each take one request's result; DetailUpdateViewModel calls them on the
     * main thread.
     */
    interface IView {
        fun updateDataResult(detail: Details?)

        fun updateEpisodeDataCombineResult(episodeDetail: Details?, linkPlayVod: LinkPlayVod?)

        /**
         * DetailUpdateViewModel passes false for a show's own link.
         */
        fun updateDataDetailResult(linkPlayVod: LinkPlayVod?, isEpisode: Boolean)

        fun updateDataDetailFavoriteResult(videoInfo: ProgressItem?)

        fun updateRelatedVideoList(relatedVideo: Episode?)

        fun updateSuggestionVideoList(suggestionVideo: Related?)

        fun updateEpisodeList(episode: Episode?)

        /**
         * Used to build the API client; when it returns null, DetailUpdateViewModel issues no
         * request.
         */
        fun getContext(): Context?

        fun showError(error: Throwable)
    }

    interface IDetailsViewModel {
        fun getData(id: String, episodeId: String?)

        fun onDestroy()
    }
}
