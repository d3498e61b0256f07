/*
 * No-op Function0 singleton; invoking it has no effect and returns Unit.
 */
package com.my.app

object HandleExitPlayerEventAction : Function0<Unit> {
    override fun invoke() {}
}
