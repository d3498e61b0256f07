/*
 * Under-construction listener whose retry shows a loader, makes the skeleton layout visible again
 * and reruns the geo-data check with its stored flags; back and focusDpadLeft do nothing.
 */
package com.my.app

import android.view.View
import android.widget.RelativeLayout
import com.my.app.interfaces.IUnderConstructionListener

class GetGeoResultListener(
    private val isReCheck: Boolean,
    private val activity: MainActivity,
    private val isRefresh: Boolean?,
    private val isReload: Boolean?
) : IUnderConstructionListener {
    override fun retry() {
        if (!isReCheck) {
            activity.setProgressLoading(true)
        } else {
            activity.showMainViewLoadingDialog(true, 5_000L)
        }

        // The safe call skips this step when the layout has no such view.
        val rlSkeletonView = activity.findViewById<RelativeLayout>(R.id.llfist)
        rlSkeletonView?.visibility = View.VISIBLE

        activity.checkGeoData(isReCheck, isRefresh, isReload)
    }

    override fun back() {}
    override fun focusDpadLeft() {}
}
