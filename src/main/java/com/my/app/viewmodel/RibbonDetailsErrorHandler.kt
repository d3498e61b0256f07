/*
 * Handles a ribbon-details load error by always setting loadingFirst. It then either forwards an
 * HTTP 511 to onLoadFail, or increments the shared counter, emits the item and completes the
 * stream.
 */
package com.my.app.viewmodel

import com.my.app.model.ribbon.details.RibbonDetailsResponse
import io.reactivex.ObservableEmitter
import kotlin.jvm.internal.Ref
import retrofit2.HttpException

internal class RibbonDetailsErrorHandler(
    private val itemResponse: RibbonDetailsResponse,
    private val viewModel: MainViewModel,
    private val count: Ref.IntRef,
    private val emitter: ObservableEmitter<RibbonDetailsResponse>,
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        itemResponse.loadingFirst = true
        // On a 511 the emitter neither emits nor completes.
        if (it is HttpException && it.code() == 511) {
            viewModel.onLoadFail(it)
        } else {
            count.element++
            emitter.onNext(itemResponse)
            emitter.onComplete()
        }
    }
}
