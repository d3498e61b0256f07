/*
 * Focus change on a list item, with the item's adapter position.
 */
package com.my.app.interfaces

import android.view.View

interface IItemFocusChangeListener {
    fun onFocusChange(v: View?, hasFocus: Boolean, position: Int?)
}
