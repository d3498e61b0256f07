/*
 * Forwards a ribbon event and its id triple to the view model's update.
 */
package com.my.app.viewmodel

import com.my.app.commons.reload.ribbon.RibbonEvent

internal suspend fun MainViewModel.runRibbonUpdate(event: RibbonEvent, pairId: Triple<String?, String?, Int?>) {
    update(event, pairId)
}
