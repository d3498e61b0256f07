package com.my.app.interfaces

import android.view.View
import com.my.app.fragment.episode.DetailType

/**
 * Focus moving onto another row of a chapter list.
 */
interface IItemOnChangeFocus {
    fun <T> onChangeFocus(data: T, position: Int, view: View?, hasFocus: Boolean, type: DetailType?)
}
