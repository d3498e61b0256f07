package com.my.app.fragment.notificationTVod

import com.my.app.model.tVod.PersonalTVodInfo
import com.my.app.model.tVod.TVodShortInfo

/**
 * Result of the renting info request for contentTVodData. The info gets the content attached
 * (the request does not do it), then, by the second value: true (already rented) shows it, false
 * (nothing to buy) fails and closes the dialog, and null (product details requested; they arrive
 * through the billing callback) only runs the kid-profile check, since kid profiles get no
 * product details. Without info the dialog fails with the error.
 */
class PersonalTVodInfoCallback(
    private val contentTVodData: TVodShortInfo,
    private val tVodFragmentDialog: NotificationTVodDialogFragment
) : (Pair<PersonalTVodInfo?, Boolean?>?, Throwable?) -> Unit {
    override fun invoke(data: Pair<PersonalTVodInfo?, Boolean?>?, error: Throwable?) {
        val personalTVodInfo = data?.first
        if (personalTVodInfo == null) {
            tVodFragmentDialog.handleRentingInfoFail(error)
            return
        }
        personalTVodInfo.contentTVodData = contentTVodData
        when (data.second) {
            true -> tVodFragmentDialog.handleRentingInfoSuccess(personalTVodInfo)
            false -> tVodFragmentDialog.handleRentingInfoFail()
            null -> tVodFragmentDialog.checkKidProfileNotAccessContent()
        }
    }
}
