/*
 * Accepts a nullable Boolean and does nothing, serving as a no-op (Boolean?) -> Unit handler.
 */
package com.my.app

object PlayerStateChangedIgnoreAction : (Boolean?) -> Unit {
    override fun invoke(p1: Boolean?) {
    }
}
