package com.my.app.customview.customKeyboard

import android.view.View

/**
 * What a screen hosting a CustomKeyboard is told by it.
 */
interface IKeyboardListener {
    /**
     * A key was clicked. Text keys pass their text; image keys pass null, so the screen tells
     * them apart by the KeyItemInfo in the view's tag.
     */
    fun onClickKey(view: View?, text: String?)

    /**
     * Up was pressed on a key of the first row. True consumes the press.
     */
    fun topFocus(): Boolean

    /**
     * Down was pressed on a key of the last row, or right on the last key. True consumes the
     * press.
     */
    fun bottomFocus(): Boolean
}
