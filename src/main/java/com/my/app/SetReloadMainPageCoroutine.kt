/*
 * Acts only when fl_main and rvMenu are visible, isDialogNotExist is true and the network is
 * available. If ReloadManager reports that the main page needs a reload, it calls resetMain, hides
 * border_main and asks mainViewModel to reload the page. Otherwise it just calls resetMain.
 */
package com.my.app

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.my.app.commons.NetWorkUtils
import com.my.app.utils.ReloadManager

class SetReloadMainPageCoroutine(
    private val activity: MainActivity,
    private val isDialogNotExist: Boolean
) {
    
    fun run() {
        val isMainVisible = activity.findViewById<FrameLayout>(R.id.fl_main).visibility == View.VISIBLE
        val networkAvailable = NetWorkUtils.isNetworkAvailable(activity)
        val shouldReload =
            isMainVisible && isDialogNotExist && activity.findViewById<RecyclerView>(
                R.id.rvMenu
            ).visibility == View.VISIBLE && networkAvailable
        if (shouldReload) {
            if (ReloadManager.instance.needReloadMainPage()) {
                ReloadManager.instance.resetMain()
                activity.findViewById<FrameLayout?>(R.id.border_main)?.setVisibility(View.GONE)
                activity.mainViewModel.reloadPage()
            } else {
                ReloadManager.instance.resetMain()
            }
        }
    }
}
