package com.my.app.fragment.account.accountVideo

/**
 * Contract between the account page and AccountViewModel for the watching, favourite and renting
 * lists.
 */
interface IAccountContact {
    interface IView {
        /**
         * A further page of the list being shown: a CNWatchResponse, or the error of its request.
         */
        fun loadMoreResult(data: Any)
    }

    interface IViewModel {
        fun getWatchingVideo(action: (Any) -> Unit)
        fun getFavoriteVideo(action: (Any) -> Unit)
        fun getRentingVideo(action: (Any) -> Unit)

        /**
         * Asks the next page of the list of accountTab when position nears the end of what is
         * loaded.
         */
        fun checkLoadMoreItem(position: Int, accountTab: Int)
        fun clearCompositeDispose()
        fun onDestroy()
    }
}
