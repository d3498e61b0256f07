/*
 * Runnable that shows the fragment held in the fl_main_search container through a new fragment
 * transaction.
 */
package com.my.app

import android.view.View

internal class CurrentMainFocusPreDraw(
    private val preDrawView: View,
    private val activity: MainActivity
) : Runnable {
    override fun run() {
        val transaction = activity.supportFragmentManager.beginTransaction()
        val fragment = activity.supportFragmentManager.findFragmentById(com.my.app.R.id.fl_main_search)
        // With no fragment in that container, nothing is committed.
        if (fragment != null) {
            transaction.show(fragment).commit()
        }
    }
}
