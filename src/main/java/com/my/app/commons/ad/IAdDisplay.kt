package com.my.app.commons.ad

/**
 * An ad placement that can be shown and torn down by its screen.
 */
interface IAdDisplay {
    fun displayAd()

    fun destroyAd()
}
