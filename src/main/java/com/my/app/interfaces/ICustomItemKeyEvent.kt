package com.my.app.interfaces

import android.view.KeyEvent
import android.view.View

/**
 * Like IItemKeyEvent, with the item bound at that position.
 */
interface ICustomItemKeyEvent {
    fun onKey(v: View?, keyCode: Int, event: KeyEvent?, position: Int?, item: Any?): Boolean
}
