package com.my.app.interfaces

import android.view.KeyEvent
import android.view.View

/**
 * Key event on a list item; returns true when the key is consumed.
 */
interface IItemKeyEvent {
    fun onKey(v: View?, keyCode: Int, event: KeyEvent?, position: Int?): Boolean
}
