package com.my.app.utils

import android.view.View

object ViewUtils {

    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    fun gone(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmName("showView")
    fun View.show() {
        visibility = View.VISIBLE
    }

    @JvmName("goneView")
    fun View.gone() {
        visibility = View.GONE
    }

    /**
     * True when the view and all its parents are VISIBLE and it is attached to a window.
     */
    fun isValidVisibility(view: View?): Boolean {
        return view?.isShown == true
    }

    /**
     * Makes the view focusable and gives it focus.
     */
    fun customRequestFocus(view: View) {
        view.isFocusable = true
        view.requestFocus()
    }
}
