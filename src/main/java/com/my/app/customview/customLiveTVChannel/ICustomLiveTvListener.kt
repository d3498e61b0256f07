package com.my.app.customview.customLiveTVChannel

import android.view.KeyEvent
import android.view.View

/**
 * What CustomLiveTVChannelView asks of its host: focus moves out of the view, key and focus
 * events of the channel cards, and the loading of the favourite and recently watched categories,
 * whose channels are fetched on demand.
 */
interface ICustomLiveTvListener {
    /** Focus leaves the view towards the host's category (tab) row. */
    fun setFocusCategoryList()
    fun showLiveMainBorder(isShow: Boolean)
    fun showLiveMainContent(isShow: Boolean)
    fun focusLiveMainContent()
    /** LEFT on the category list: the host's back control takes over. */
    fun checkCategoryBackFocus()
    fun checkReSetRequestFirstFocus(isSetupFocus: Boolean): Boolean
    fun requestFirstFocus(): Boolean
    /** A key on a channel card; true consumes it. */
    fun onKeyDownEvent(v: View, keyCode: Int, event: KeyEvent?, position: Int?, item: Any?): Boolean
    fun onFocusEvent(v: View?, hasFocus: Boolean, position: Int?, data: Any?)
    fun handleDLeft()
    /** A category whose channels are loaded on demand (favourites, recently watched) was opened. */
    fun getCategoryChannelData(item: Any)
    fun resetGetCategoryChannelData()
    fun handleFavoriteViewStatus(isShow: Boolean)
}
