package com.my.app.interfaces

/**
 * Buttons and keys of the under-construction screen and dialog.
 */
interface IUnderConstructionListener {
    fun retry()

    fun back()

    fun focusDpadLeft()
}
