/*
 * Maps a play link to an Observable. For TVod content, it first fetches the personal TVod info and
 * attaches it before emitting the same link. A movie lookup is used when epi is null or empty, and
 * otherwise a session lookup typed as episode. Non-TVod links are emitted unchanged.
 */
package com.my.app.viewmodel

import com.my.app.api.BillingAPI
import com.my.app.enums.RibbonItemType
import com.my.app.model.common.CommonResponse
import com.my.app.model.tVod.PersonalTVodInfo
import com.my.app.player.rest.model.detailcontent.LinkPlayVod
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class TVodContentLinkMapper(
    private val epi: String?,
    private val viewModel: MainViewModel,
) : Function<LinkPlayVod, Observable<LinkPlayVod>> {

    override fun apply(it: LinkPlayVod): Observable<LinkPlayVod> {
        return if (it.isTVodContent) {
            val observable = if (epi.isNullOrEmpty()) {
                BillingAPI.getApi(viewModel.getApplication()).getPersonalTVodMovieInfo(it.itemId)
            } else {
                BillingAPI.getApi(viewModel.getApplication()).getPersonalTVodSessionInfo(
                    it.itemId,
                    RibbonItemType.getTVODRibbonTypeName(RibbonItemType.EPISODE),
                )
            }
            Observable.create<LinkPlayVod> { emitter ->
                val disposable = observable.subscribe({ response: CommonResponse<*> ->
                    it.personalTVodInfo = response.dataInfo as PersonalTVodInfo
                    emitter.onNext(it)
                }, { _ -> emitter.onNext(it) })
                // The subscription joins playerCompositeDisposable when that exists, and disposing
                // the returned stream also disposes it.
                viewModel.playerCompositeDisposable?.add(disposable)
                emitter.setDisposable(disposable)
            }
        } else {
            Observable.create { emitter -> emitter.onNext(it) }
        }
    }
}
