package com.my.app

import com.my.app.interfaces.IUnderConstructionListener

/**
 * The under-construction screen shown when the menu fails to load: retry goes back home and
 * loads the menu again.
 */
class RequestMenuDataCallback(private val activity: MainActivity) : IUnderConstructionListener {
    override fun retry() {
        activity.backToHome(isInitMenu = true)
    }

    override fun back() {}

    override fun focusDpadLeft() {}
}
