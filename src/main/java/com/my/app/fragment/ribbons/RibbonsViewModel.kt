package com.my.app.fragment.ribbons

import android.content.Context
import com.my.app.api.API
import com.my.app.model.cnwatch.Item
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.model.ribbon.details.RibbonDetailsResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Loads the further pages of a ribbon row (30 items a page) for a ribbon page, and schedules the
 * metadata update of the selected card. Results go to the IView set with setIRibbonsView.
 */
class RibbonsViewModel(context: Context?) {

    companion object {
        private const val PAGE_SIZE = 30
        private const val LAST_INDEX_OF_ITEM = -1

        /**
         * Time a card must stay selected before its metadata is shown, in ms.
         */
        private const val UPDATE_ITEM_UI_DELAY = 300L
    }

    private val appContext: Context? = context?.applicationContext ?: context
    private var iRibbonsView: IRibbonsContact.IView? = null
    private val compositeDisposable = CompositeDisposable()
    private var scheduleUpdateDisposable: Disposable? = null

    fun setIRibbonsView(view: IRibbonsContact.IView?) {
        iRibbonsView = view
    }

    /**
     * Loads page of the ribbon shown in selectedRow. Recent watch (100) and favourites (101) come
     * from the user's lists, every other ribbon from its ribbon id. The items are merged into the
     * ribbon at page * 30 and the view is told; on failure the page is marked not loaded again so
     * a later selection asks for it once more.
     */
    fun loadMoreItem(ribbonInfo: RibbonDetailsResponse, page: Int, selectedRow: Int) {
        val context = appContext ?: return
        val api = API.getApi(context)
        val request: Observable<RibbonDetailsResponse> = when (ribbonInfo.type) {
            100, 101 -> {
                val source = if (ribbonInfo.type == 100) api.getML(PAGE_SIZE, page) else api.getCN(PAGE_SIZE, page)
                source.map { response ->
                    mergeCNWatchItems(ribbonInfo, response.items ?: arrayListOf(), page)
                    ribbonInfo
                }
            }

            else -> {
                val id = ribbonInfo.id ?: return
                api.getRibbonDetailsByRibbonIdV5(id, page, PAGE_SIZE).map { response ->
                    mergeItems(ribbonInfo, response.items ?: emptyList(), page)
                    ribbonInfo
                }
            }
        }
        compositeDisposable.add(
            request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    iRibbonsView?.updateLoadedRibbonItem(it, page, selectedRow)
                }, {
                    ribbonInfo.metadata?.checkRemovePage(page)
                })
        )
    }

    /**
     * Puts the page's items at their positions, replacing the placeholder cards there and
     * appending past the end. Each gets its data position, the last of the list -1.
     */
    private fun mergeItems(ribbonInfo: RibbonDetailsResponse, pageItems: List<DetailsItem>, page: Int) {
        val list = ArrayList(ribbonInfo.items ?: emptyList())
        placeItems(list, pageItems, page)
        list.forEachIndexed { index, item ->
            item.pos = if (index == list.size - 1 && index != 0) LAST_INDEX_OF_ITEM else index
            item.ribbonTypeId = ribbonInfo.id
        }
        ribbonInfo.items = list
    }

    private fun mergeCNWatchItems(ribbonInfo: RibbonDetailsResponse, pageItems: List<Item>, page: Int) {
        val list = ArrayList(ribbonInfo.cnWatchItems ?: arrayListOf())
        placeItems(list, pageItems, page)
        list.forEachIndexed { index, item ->
            item.pos = if (index == list.size - 1 && index != 0) LAST_INDEX_OF_ITEM else index
        }
        ribbonInfo.cnWatchItems = list
    }

    private fun <T> placeItems(list: ArrayList<T>, pageItems: List<T>, page: Int) {
        val start = page * PAGE_SIZE
        pageItems.forEachIndexed { offset, item ->
            val index = start + offset
            if (index < list.size) list[index] = item else list.add(item)
        }
    }

    /**
     * Clears the shown metadata now (callback) and shows the item's metadata (updateCallback)
     * once the selection has stayed on it for a moment; a newer selection cancels the pending
     * one. Both run on the main thread.
     */
    fun handleScheduleUpdateItemUI(
        item: Any?,
        ribbonType: Int?,
        callback: ((Any?) -> Unit),
        updateCallback: (Any?) -> Unit
    ) {
        scheduleUpdateDisposable?.let { compositeDisposable.remove(it) }
        callback(item)
        val disposable = Observable.timer(UPDATE_ITEM_UI_DELAY, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateCallback(item) }, {})
        scheduleUpdateDisposable = disposable
        compositeDisposable.add(disposable)
    }

    /**
     * Stops the pending requests and updates; the view model can still be used afterwards.
     */
    fun dispose() {
        compositeDisposable.clear()
        scheduleUpdateDisposable = null
    }

    fun onDestroy() {
        dispose()
        iRibbonsView = null
    }
}
