/*
 * Routes a D-pad up or down key press to the matching load-more handler, passing the ribbon list
 * and the selected position.
 */
package com.my.app.customview.customInfiniteLoop

import android.view.KeyEvent

suspend fun CustomRowInfiniteLoop.checkLoadMoreRibbon(event: KeyEvent?) {
    // A null event returns at once; key-up actions and other keys do nothing.
    when (event?.action ?: return) {
        KeyEvent.ACTION_DOWN -> {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> handleLoadMoreUpEvent(itemListRibbon, currentSelectedPosition)
                KeyEvent.KEYCODE_DPAD_DOWN -> handleLoadMoreDownEvent(itemListRibbon, currentSelectedPosition)
            }
        }

        else -> {}
    }
}
