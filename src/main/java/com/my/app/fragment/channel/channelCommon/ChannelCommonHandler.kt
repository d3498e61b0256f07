/*
 * Sits between a ChannelScheduleViewModel and up to three listeners: onCreate builds the view
 * model and registers this handler as its view, player view and handler callbacks, and results are
 * passed on to the schedule view, the common view or the handler contact. It caches the merged
 * channel and category list and one pending category action. Favorite and recent-watch events set
 * the action, view-model results refresh the cache, and handleCategoryAction applies the action to
 * the common view and then clears it. onCreate must run first, since every view-model call uses a
 * safe call and does nothing while the view model is null.
 */
package com.my.app.fragment.channel.channelCommon

import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.commons.MessageUtils
import com.my.app.customview.CustomToast
import com.my.app.enums.CategoryAction
import com.my.app.fragment.channel.channelSchedule.ChannelScheduleViewModel
import com.my.app.fragment.channel.channelSchedule.IChannelScheduleContact
import com.my.app.model.live.broadcasting.BroadcastingResponseItem
import com.my.app.model.live.category.LiveCaterogry
import com.my.app.model.live.category.LiveCaterogryItem
import com.my.app.model.live.details.Item
import com.my.app.player.rest.model.LiveTv
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ChannelCommonHandler : IChannelScheduleContact.IView,
    IChannelScheduleContact.IPlayerView, IChannelCommonContact.IHandlerContact {

    /**
     * Null until onCreate; it serves as the Context from getContext and as the host for toasts and
     * tracking.
     */
    private var activity: Activity? = null
    var channelScheduleViewModel: ChannelScheduleViewModel? = null
        private set
    private var iChannelScheduleContact: IChannelScheduleContact.IView? = null
    private var iChannelCommonContact: IChannelCommonContact.IView? = null
    /**
     * Mixed list in which LiveCaterogryItem entries are categories. It is replaced as a whole by
     * data, special-category and ribbon results, and becomes empty when a result carries null.
     */
    private var liveTvChannelTotalList: ArrayList<Any> = arrayListOf()
    private var iChannelCommonHandler: IChannelCommonContact.IHandlerContact? = null

    /**
     * Pending action, merged with the current one through CategoryAction.getValidCategoryAction
     * and used up once by handleCategoryAction.
     */
    private var categoryAction: String? = null

    /**
     * Id and time in milliseconds of the last accepted recent-watch report, used for the 2-second
     * repeat check.
     */
    private var lastWatchedItemId: String? = null
    private var lastWatchedItemIdDelay: Long = 0L
    /**
     * Id of the favorite request in flight. Another request for the same id is dropped until
     * addFavoriteResult or addFavoriteError clears it.
     */
    private var idFavoriteItemSubmit: String? = null

    /**
     * False while getLiveTvChannelData is loading, and true again after its result or error. The
     * JvmName annotations give Java callers getCategoryChannelComplete and
     * setCategoryChannelComplete.
     */
    @get:JvmName("getCategoryChannelComplete")
    @set:JvmName("setCategoryChannelComplete")
    var isGetCategoryChannelComplete = true
    /**
     * Runs recent-watch handling on Dispatchers.Main. After onDestroy cancels it,
     * handleAddRecentWatchedLiveTv launches nothing.
     */
    private val watcherScope = CoroutineScope(Job() + Dispatchers.Main)

    /**
     * Calling create on the factory directly makes a new view model on each call, not one kept by
     * a ViewModelStore. With a null activity the view model stays as it was, so the three
     * assignments below may do nothing.
     */
    fun onCreate(activity: Activity?) {
        this.activity = activity
        this.activity?.let {
            channelScheduleViewModel =
                ViewModelProvider.AndroidViewModelFactory(it.application)
                    .create(ChannelScheduleViewModel::class.java).apply {
                        iChannelScheduleView = this@ChannelCommonHandler
                    }
        }
        channelScheduleViewModel?.iPlayerView = this
        channelScheduleViewModel?.iChannelScheduleView = this
        channelScheduleViewModel?.iHandleContact = this
    }

    fun setIChannelCommonContact(iChannelCommonContact: IChannelCommonContact.IView?) {
        this.iChannelCommonContact = iChannelCommonContact
    }

    fun setIChannelScheduleContact(iChannelScheduleContact: IChannelScheduleContact.IView) {
        this.iChannelScheduleContact = iChannelScheduleContact
    }

    fun setIChannelCommonHandler(iChannelCommonHandler: IChannelCommonContact.IHandlerContact?) {
        this.iChannelCommonHandler = iChannelCommonHandler
    }

    override fun getContext(): Context? = activity

    fun checkLiveTvChannelData(): Boolean? {
        return channelScheduleViewModel?.checkValidChannelCategoryList()
    }

    /**
     * Clears the view model's list data before asking for the channel list and the ribbon. The
     * outcome comes back through getLiveTvChannelDataResult or getLiveTvChannelDataError.
     */
    fun getLiveTvChannelData(isGetDetailRibbon: Boolean? = null) {
        isGetCategoryChannelComplete = false
        channelScheduleViewModel?.resetChannelListData()
        channelScheduleViewModel?.getChannelListData(isGetDetailRibbon)
        channelScheduleViewModel?.getLiveTvChannelRibbon()
    }

    override fun getLiveTvChannelDataResult(liveTvChannelTotalData: ArrayList<Any>?) {
        isGetCategoryChannelComplete = true
        // A null result is cached as an empty list but is passed on as null.
        this.liveTvChannelTotalList = liveTvChannelTotalData ?: arrayListOf()
        iChannelCommonHandler?.getLiveTvChannelDataResult(liveTvChannelTotalData)
    }

    override fun getLiveTvChannelDataError() {
        isGetCategoryChannelComplete = true
        iChannelCommonHandler?.getLiveTvChannelDataError()
    }

    fun setCategoryAction(action: String) {
        this.categoryAction = CategoryAction.getValidCategoryAction(
            this.categoryAction,
            action
        )
    }

    fun resetCategoryAction() {
        this.categoryAction = null
    }

    /**
     * The common view gets the category type before the reload. An action string that matches no
     * branch still updates the type and is cleared, so repeat calls do nothing until a new action
     * is set.
     */
    fun handleCategoryAction(channelHasFocus: Boolean? = null) {
        if (!categoryAction.isNullOrEmpty()) {
            iChannelCommonContact?.updateCategoryType(categoryAction)
            when (categoryAction) {
                "CATEGORY_WATCHING_ACTION" -> {
                    iChannelCommonContact?.reloadRecentWatchChannelData()
                }

                "CATEGORY_FAVORITE_ACTION" -> {
                    iChannelCommonContact?.reloadFavoriteChannelData()
                }

                "CATEGORY_SPECIAL_ACTION" -> {
                    iChannelCommonContact?.reSetChannelCategoryInfoList(
                        liveTvChannelTotalList, channelHasFocus
                    )
                }
            }
            this.categoryAction = null
        }
    }

    /**
     * Passes only non-null items, and only to the view model's copy of the list.
     */
    fun addLocalFavoriteContent(item: Any?) {
        if (item != null) {
            channelScheduleViewModel?.updateFavoriteDataForTotalChannelList(item)
        }
    }

    /**
     * The id is taken from an Item or a LiveTv; any other type, or an empty id, is ignored. For
     * example, tapping channel A twice before a reply sends one request, while tapping B in
     * between goes through.
     */
    fun handleAddFavoriteContent(item: Any?) {
        if (item != null) {
            var liveTVId: String? = null
            if (item is Item) {
                liveTVId = item.id
            } else if (item is LiveTv) {
                liveTVId = item.id
            }
            if (!liveTVId.isNullOrEmpty()) {
                if (liveTVId != idFavoriteItemSubmit) {
                    idFavoriteItemSubmit = liveTVId
                    addFavoriteContent(item)
                }
            }
        }
    }

    /**
     * isFavorite starts as true, so an item of another type is never tracked. Tracking fires only
     * when the item's current flag is false, and the favorite action is set before the view model
     * request.
     */
    private fun addFavoriteContent(item: Any) {
        var isFavorite = true
        var channelName: String? = null
        if (item is Item) {
            isFavorite = item.is_favorite()
            channelName = item.title
        } else if (item is LiveTv) {
            isFavorite = item.getIsFavorite()
            channelName = item.title
        }
        if (!isFavorite) {
            activity?.let {
                SegmentManager(it).trackingAddFavoriteLiveTVSelected(
                    "Truyền hình", channelName
                )
            }
        }
        setCategoryAction("CATEGORY_FAVORITE_ACTION")
        channelScheduleViewModel?.addFavoriteContent(item)
    }

    /**
     * Hands off to the single-argument overload only when the item's id equals the given id.
     */
    private fun addFavoriteContent(itemSelected: Any, id: String?) {
        if (itemSelected is Item) {
            if (itemSelected.id.equals(id)) {
                addFavoriteContent(itemSelected)
            }
        } else if (itemSelected is LiveTv) {
            if (itemSelected.id.equals(id)) {
                addFavoriteContent(itemSelected)
            }
        }
    }

    override fun addFavoriteError(error: Throwable) {
        // Clearing the in-flight id lets the same channel be submitted again.
        idFavoriteItemSubmit = null
        activity?.let {
            MessageUtils(it).showMessage(
                it.getString(R.string.error_common_message),
                CustomToast.ERROR
            )
        }
    }

    override fun addFavoriteResult(item: Any, isAdd: Boolean) {
        idFavoriteItemSubmit = null
        var isFav: Boolean? = null
        if (item is Item) {
            isFav = item.is_favorite()
        } else if (item is LiveTv) {
            isFav = item.isFavorite
        }
        iChannelCommonContact?.addFavoriteResult(item, isFav, isAdd)
        handleAddFavoriteResult(item, isAdd)
    }

    /**
     * Updates favorite data in the cached list first, so the tab check below reads the new state.
     */
    private fun handleAddFavoriteResult(item: Any, isAdd: Boolean) {
        channelScheduleViewModel?.updateFavoriteDataForTotalChannelList(item, liveTvChannelTotalList)
        checkExistFavoriteTab(liveTvChannelTotalList, isAdd)
    }

    /**
     * If a type-102 category exists and either holds more than one item or this was an add, the
     * pending action is applied; otherwise the ribbons are fetched again. For example, removing a
     * channel from a favorite tab that holds one item gives size 1 and isAdd false, so it
     * refetches.
     */
    private fun checkExistFavoriteTab(totalChannelList: ArrayList<Any>, isAdd: Boolean) {
        // 102 is the favorite category type
        val item = totalChannelList.filterIsInstance<LiveCaterogryItem>().firstOrNull { item ->
            item.type == 102
        }

        if (item != null && ((item.items?.size ?: 0) > 1 || isAdd)) {
            // Returning here leaves the pending action set.
            if (iChannelCommonContact?.isClickToViewFull() == true) return
            handleCategoryAction()
        } else {
            channelScheduleViewModel?.reGetLiveTvRibbonList()
        }
    }

    /**
     * Runs on the main thread through watcherScope and only when isClickToViewFull is true. With
     * id X accepted at t=10000, a report of X at t=11500 is ignored (1500 < 2000), while one at
     * t=12500 is accepted and resets the time. The Item branch does not pass channelHasFocus.
     */
    fun handleAddRecentWatchedLiveTv(
        itemSelected: Any?, id: String?, channelHasFocus: Boolean? = null
    ) {
        watcherScope.launch {
            if (iChannelCommonContact?.isClickToViewFull() != true) return@launch
            if (itemSelected is Item) {
                if (!id.isNullOrEmpty() && itemSelected.id.equals(id)) {
                    val currentTimer = System.currentTimeMillis()
                    // Ignore the same channel reported again within 2 seconds
                    if (!lastWatchedItemId.isNullOrEmpty() && lastWatchedItemId.equals(id) &&
                        currentTimer - lastWatchedItemIdDelay < 2000
                    ) return@launch
                    lastWatchedItemId = id
                    lastWatchedItemIdDelay = currentTimer
                    setCategoryAction("CATEGORY_WATCHING_ACTION")
                    channelScheduleViewModel?.addRecentWatchedLiveTv(itemSelected)
                }
            } else if (itemSelected is LiveTv) {
                if (!id.isNullOrEmpty() && itemSelected.id.equals(id)) {
                    val currentTimer = System.currentTimeMillis()
                    // Ignore the same channel reported again within 2 seconds
                    if (!lastWatchedItemId.isNullOrEmpty() && lastWatchedItemId.equals(id) &&
                        currentTimer - lastWatchedItemIdDelay < 2000
                    ) return@launch
                    lastWatchedItemId = id
                    lastWatchedItemIdDelay = currentTimer
                    setCategoryAction("CATEGORY_WATCHING_ACTION")
                    channelScheduleViewModel?.addRecentWatchedLiveTv(itemSelected, channelHasFocus)
                }
            }
        }
    }

    /**
     * Lets the next report of the same channel be accepted at once.
     */
    fun resetLastWatchedItemId() {
        lastWatchedItemId = null
        lastWatchedItemIdDelay = 0L
    }

    override fun addRecentWatchedLiveTvResult(item: Any?, isChannelHasFocus: Boolean?) {
        if (item != null) checkExistRecentWatchedTab(liveTvChannelTotalList, isChannelHasFocus)
    }

    /**
     * Only a missing type-103 category causes a ribbon refetch, which carries the focus flag
     * through to reGetLiveTvRibbonsResult.
     */
    private fun checkExistRecentWatchedTab(
        totalChannelList: ArrayList<Any>, isChannelHasFocus: Boolean? = null
    ) {
        // 103 is the recently watched category type
        val item = totalChannelList.firstOrNull { item ->
            item is LiveCaterogryItem && item.type == 103
        }

        if (item == null) {
            channelScheduleViewModel?.reGetLiveTvRibbonList(isChannelHasFocus)
        }
    }

    /**
     * The cache is replaced only when the merge returns non-null. The action is applied only when
     * isClickToViewFull is exactly false; a null answer leaves it pending.
     */
    override fun reGetLiveTvRibbonsResult(data: LiveCaterogry?, isChannelHasFocus: Boolean?) {
        if (data != null) {
            setCategoryAction("CATEGORY_SPECIAL_ACTION")
            channelScheduleViewModel?.handleMergeTotalChannelList(data)?.let {
                liveTvChannelTotalList = it
            }
            if (iChannelCommonContact?.isClickToViewFull() == false) handleCategoryAction(
                isChannelHasFocus
            )
        }
    }

    fun getFavoriteLiveTvList(item: Any) {
        channelScheduleViewModel?.getFavoriteLiveTvList(item)
    }

    fun getRecentWatchedLiveTvList(item: Any) {
        channelScheduleViewModel?.getRecentWatchedLiveTvList(item)
    }

    fun resetSpecialChannelCompositeDisposable() {
        channelScheduleViewModel?.resetSpecialChannelCompositeDisposable()
    }

    override fun getFavoriteLiveTvResult(item: Any, data: List<Item>?) {
        iChannelCommonContact?.setCategoryChannelData(item, data)
    }

    override fun getRecentWatchedLiveTvResult(item: Any, data: List<Item>?) {
        iChannelCommonContact?.setCategoryChannelData(item, data)
    }

    override fun getSpecialCategoryComplete(liveTvChannelTotalData: ArrayList<Any>?) {
        this.liveTvChannelTotalList = liveTvChannelTotalData ?: arrayListOf()
        iChannelCommonHandler?.getSpecialCategoryComplete(liveTvChannelTotalData)
    }

    /**
     * Looks for the last type-103 and type-102 entries among both category and broadcasting items,
     * and asks the view model only for those found. When neither is found it reports completion at
     * once with the cached list, not the argument.
     */
    fun getSpecialCategoryData(liveTvChannelTotalData: ArrayList<Any>) {
        val recentWatchItemIndex = liveTvChannelTotalData.indexOfLast { item ->
            (item is LiveCaterogryItem && item.type == 103) ||
                    (item is BroadcastingResponseItem && item.type == 103)
        }
        val favoriteItemIndex = liveTvChannelTotalData.indexOfLast { item ->
            (item is LiveCaterogryItem && item.type == 102) ||
                    (item is BroadcastingResponseItem && item.type == 102)
        }
        if (favoriteItemIndex >= 0 || recentWatchItemIndex >= 0) {
            channelScheduleViewModel?.getSpecialCategoryData(
                recentWatchItemIndex >= 0, favoriteItemIndex >= 0
            )
        } else {
            iChannelCommonHandler?.getSpecialCategoryComplete(liveTvChannelTotalList)
        }
    }

    /**
     * Returns the cached list itself, so callers see later replacements only if they call again.
     */
    fun getLiveTvChannelDataList() = liveTvChannelTotalList

    /**
     * These overrides pass view-model callbacks straight to the schedule view set through
     * setIChannelScheduleContact.
     */
    override fun showErrorCode(t: Throwable?) {
        iChannelScheduleContact?.showErrorCode(t)
    }

    override fun updateGetTotalChannelListComplete(totalChannelList: ArrayList<Item>?) {
        iChannelScheduleContact?.updateGetTotalChannelListComplete(totalChannelList)
    }

    override fun updateLiveDataInfoResponse(liveTVInfoList: ArrayList<Item>?) {
        iChannelScheduleContact?.updateLiveDataInfoResponse(liveTVInfoList)
    }

    /**
     * Both callbacks are accepted and ignored.
     */
    override fun setFocusCategoryList() {}

    override fun showOrHideTabController(isShow: Boolean) {}

    /**
     * The scope is cancelled before the view model is torn down. A later onCreate builds a new
     * view model, but the scope stays cancelled.
     */
    fun onDestroy() {
        watcherScope.cancel()
        channelScheduleViewModel?.onDestroy()
    }
}
