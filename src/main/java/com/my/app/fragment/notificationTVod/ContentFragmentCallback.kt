package com.my.app.fragment.notificationTVod

import com.my.app.fragment.GridsFragment

/**
 * Grid callback of the reminder lists: the grid takes focus when it is ready only when
 * isRequestFocus is true (the dialog's buttons keep it otherwise). The lists are complete, so
 * there is nothing more to load.
 */
class ContentFragmentCallback(private val isRequestFocus: Boolean) : GridsFragment.GridFragmentCallback {
    override fun loadData(data: Any?) {
    }

    override fun handleRequestFocus(): Boolean = isRequestFocus
}
