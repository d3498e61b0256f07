/*
 * Re-applies menu padding. If rvMenu can scroll either way, or is already marked scrollable, it
 * keeps the flag set and calls updatePaddingMenu(isClose). Otherwise it calls
 * updatePaddingMenu(false) only when isClose is false.
 */
package com.my.app

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class UpdateMenuUiPreDrawRunnable(
    private val view: View, val activity: MainActivity, private val isClose: Boolean
) : Runnable {
    
    override fun run() {
        // Once isMenuCanScroll is true, this check never clears it.
        if (activity.findViewById<RecyclerView>(R.id.rvMenu).canScrollVertically(1) || activity.findViewById<RecyclerView>(
                R.id.rvMenu
            ).canScrollVertically(-1) || activity.isMenuCanScroll
        ) {
            activity.isMenuCanScroll = true
            activity.updatePaddingMenu(isClose)
        } else {
            if (!isClose) {
                activity.updatePaddingMenu(false)
            }
        }
    }
}
