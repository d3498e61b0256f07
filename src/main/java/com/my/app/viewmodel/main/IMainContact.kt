/*
 * Declares the callbacks that a main-screen view implements so that a presenter can push results
 * back to it. These results include loading and progress state, network and geo check outcomes,
 * app-update checks, menu refreshes, ads, suggestions, coming-soon ribbons and screen-saver items.
 */
package com.my.app.viewmodel.main

import com.my.app.fragment.ConnectionDialog
import com.my.app.model.ads.Ads
import com.my.app.model.geo.GeoResponse
import com.my.app.model.menu.MenuResponse
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.model.ribbon.details.RibbonDetailsResponse
import com.my.app.player.rest.model.Episode

interface IMainContact {
    interface IView {


        fun setProgressLoading(isShow: Boolean)

        fun showLoadingDialog(isShow: Boolean)

        fun getSuggestionResult(suggestionList: Episode)

        /**
         * hasInternet defaults to null, so callers may omit it, while isReCheck must always be
         * given.
         */
        fun showInvalidNetworkDialog(
            callback: ConnectionDialog.CallBack, isReCheck: Boolean, hasInternet: Boolean? = null)

        /**
         * The geo response is nullable, so implementers must handle a missing result, and the
         * refresh and reload flags default to null.
         */
        fun getGeoResult(geoResponse: GeoResponse?,
                         isReCheck: Boolean, isRefresh: Boolean? = null, isReload: Boolean? = null)

        fun getScreenSaverDataResult(items: List<DetailsItem>)

        fun showMainViewLoadingDialog(isShow: Boolean, delayTime: Long? = null)

        fun refreshMenuResult(
            menuResponse: MenuResponse,
            isRefresh: Boolean,
        )

        fun setDefaultEpisode(epsId: String)

        fun checkAppUpdateResult(
            isShow: Boolean, isReCheck: Boolean? = null, isReload: Boolean? = null)

        fun updateComingSoonData(itemList: RibbonDetailsResponse)

        fun reloadAdsDataResult(ads: Ads)
    }
}
