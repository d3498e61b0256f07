/*
 * Checks whether the rvMenu list can scroll in either direction and stores the answer in
 * MainActivity.isMenuCanScroll, calling updatePaddingMenu(true) only when it can.
 */
package com.my.app

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class InitMenuPreDrawRunnable(
    private val view: View,
    val activity: MainActivity
) : Runnable {
    
    override fun run() {
        
        // Direction 1 tests scrolling down and -1 tests scrolling up, so a list that fits entirely
        // fails both.
        if (activity.findViewById<RecyclerView>(R.id.rvMenu).canScrollVertically(1)
            || activity.findViewById<RecyclerView>(R.id.rvMenu).canScrollVertically(-1)
        ) {
            activity.isMenuCanScroll = true
            activity.updatePaddingMenu(true)
        } else {
            activity.isMenuCanScroll = false
        }
    }
}
