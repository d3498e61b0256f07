/*
 * Acts as a (Boolean?) -> Unit handler that ignores its argument and does nothing.
 */
package com.my.app

object PlayerErrorIgnoreAction : (Boolean?) -> Unit {
    override fun invoke(p1: Boolean?) {
    }
}
