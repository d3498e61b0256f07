package com.my.app.customview.customKeyboard

/**
 * Set on a CustomKeyboard (other than NUMBER) to take over the left and right presses at the
 * edges of its grid rows, so focus can leave the keyboard sideways. A null or false result leaves
 * the press to the default focus search; true consumes it.
 */
interface IKeyboardKeyDownListener {
    fun keyRowLeft(): Boolean?

    fun keyRowRight(): Boolean?
}
