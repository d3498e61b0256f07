/*
 * Connection-dialog callback: OK shows a loader and reruns the geo-data check with its stored
 * flags, and Exit does nothing.
 */
package com.my.app

import com.my.app.fragment.ConnectionDialog

class CheckGeoDataCallback(
    private val isReCheck: Boolean,
    private val activity: MainActivity,
    private val isRefresh: Boolean?,
    private val isReload: Boolean?
) : ConnectionDialog.CallBack {
    override fun OK() {
        if (!isReCheck) {
            activity.setProgressLoading(true)
        } else {
            // Re-checks use the main-view loading dialog, passed 5,000 ms.
            activity.showMainViewLoadingDialog(true, 5_000L)
        }
        activity.checkGeoData(isReCheck, isRefresh, isReload)
    }

    override fun Exit() {}
}
