/*
 * Forwards each SingleTabState to an optional wrapped callback, and does nothing when that
 * callback is null.
 */
package com.my.app

import com.my.app.model.SingleTabState

class AccountViewTabCallback(val singleEnableTabCallback: ((SingleTabState) -> Unit)?) :
    (SingleTabState) -> Unit {
    
    override fun invoke(it: SingleTabState) {
        singleEnableTabCallback?.invoke(it)
    }
}
