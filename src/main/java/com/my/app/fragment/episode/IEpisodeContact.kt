package com.my.app.fragment.episode

import com.my.app.model.related.Related
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.player.rest.model.Episode
import com.my.app.player.rest.model.Item

/**
 * Contract between the episode / related / suggestion panel and its paging view model.
 */
interface IEpisodeContact {

    interface IView {
        /** The loaded list now reaches past [position]; the view shows it and focuses there. */
        fun getEpisodeListForCurrentEpisodeResult(list: List<Item>, position: Int)

        /** Every chunk of the reloaded episode list has arrived. */
        fun loadEpisodeListForCurrentEpisodeResult(list: List<Item>?)

        /** Position of the episode being watched in [episodeData], or -1 when it is not there. */
        fun getFocusCurrentEpisode(episodeData: Episode?): Int
    }

    interface IEpisodeViewModel {
        fun getEpisode(id: String)

        fun getEpisode()

        fun getSuggestion()

        fun handleLoadMoreForEpisode(data: List<Item>?)

        fun handleLoadMoreForEpisode(data: Episode?)

        fun handleLoadMoreForSuggestion(data: List<DetailsItem>?)

        fun handleLoadMoreForSuggestion(data: Related?)

        fun checkLoadMore(id: String, position: Int): Boolean

        fun checkServerLoadMore(id: String, position: Int): Boolean

        fun loadEpisodeListForCurrentEpisode(id: String, limit: Int?)

        fun getEpisodeListForCurrentEpisode(position: Int)

        fun loadEpisodeListAfterWatchVideo(id: String, position: Int, maxCurrentList: Int?)

        fun loadEpisodeListAfterWatchVideo(id: String, limit: Int?)

        fun onDestroy()
    }
}
