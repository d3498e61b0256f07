package com.my.app.fragment.base

import android.view.KeyEvent

/**
 * A screen that gets the host activity's key events while it is on top. A true result means the
 * key was consumed.
 */
interface IBaseKeyDownEvent {
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean

    fun dispatchKeyEvent(event: KeyEvent?): Boolean

    // Puts the focus on the screen's first view.
    fun handleFocus()
}
