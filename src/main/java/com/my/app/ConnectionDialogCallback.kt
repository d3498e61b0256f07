/*
 * Singleton callback that does nothing and returns Unit.
 */
package com.my.app

internal object ConnectionDialogCallback : () -> Unit {
    override fun invoke() = Unit
}
