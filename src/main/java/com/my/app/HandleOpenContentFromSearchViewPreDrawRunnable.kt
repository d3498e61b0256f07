package com.my.app

import android.view.View
import com.my.app.fragment.AccountFragment
import com.my.app.fragment.search.SearchFragment

/**
 * Runnable for PreDrawListener when handling OpenContentFromSearchView event
 *
 * @param anchorView Android`s Anchor view
 * @param activity Main Activity
 */
class HandleOpenContentFromSearchViewPreDrawRunnable(private val anchorView: View, private val activity: MainActivity) : Runnable {
    /**
     * The fragment in the search container may be hidden, so it is shown before focus is
     * requested; commitAllowingStateLoss does not throw after state is saved. Only SearchFragment
     * and AccountFragment get focus.
     */
    override fun run() {
        // ...Dự trù trường hợp Search Fragment, Account Fragment được hide khỏi GUI
        activity.supportFragmentManager.findFragmentById(com.my.app.R.id.fl_main_search)
            ?.let { searchFragment ->
                // ...Tái hiện lại GUI
                activity.supportFragmentManager
                    .beginTransaction()
                    .show(searchFragment)
                    .commitAllowingStateLoss()
                // ...Request Focus vào Search Fragment hoặc Account Fragment
                when (searchFragment) {
                    is SearchFragment -> {
                        searchFragment.requestFocus()
                    }
                    is AccountFragment -> {
                        searchFragment.requestFocus()
                    }
                }
            }
    }
}
