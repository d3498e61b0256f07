package com.my.app.commons.ad

/**
 * The ad of one screen behind one type: the screen shows and destroys its ad through this without
 * knowing which display (lobby, VOD …) it is.
 */
class AdFormatTypeDisplay(private val adDisplay: IAdDisplay) {

    fun displayAd() {
        adDisplay.displayAd()
    }

    fun destroyAd() {
        adDisplay.destroyAd()
    }
}
