/*
 * Click on a list item, with the item's adapter position.
 */
package com.my.app.interfaces

import android.view.View

interface IItemOnClickListener {
    fun onClick(v: View?, position: Int?)
}
