package com.my.app.fragment.notificationTVod

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.my.app.model.tVod.ContentInfo

/**
 * Events of a NotificationTVodDialogFragment to its host, each with the dialog's type where the
 * dialog knows it.
 */
interface INotificationTVodCallback {
    fun handleContinueWatchContent(contentInfo: ContentInfo?)

    fun handleTVodTryNow(id: String?, tVodType: String?, dialogType: NotificationTVodType?)

    // The cancel button and error paths send it without isFromDenyDialog.
    fun handleBackEvent(
        dialogType: NotificationTVodType?,
        isLoginSuccess: Boolean?,
        contentInfo: ContentInfo?,
        isFromDenyDialog: Boolean? = null
    )

    fun handlePreOrder(item: Any?, dialogType: NotificationTVodType?)

    fun getTVodItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?,
        dialogType: NotificationTVodType?,
        moreInfo: HashMap<String, String>?
    )

    fun handleTVodWatchNow(item: Any?, dialogType: NotificationTVodType?)

    // Sent after a successful payment with the pre-order or renting content; hosts that do not
    // override it ignore it.
    fun handleTVodPlayNow(item: Any?) {}

    fun handleBackToHome(isFromLobby: Boolean? = null)
}
