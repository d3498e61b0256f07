package com.my.app.commons.reload.ribbon

/**
 * What asks the home ribbons to update. BACK_FROM_SCREEN_SAVER, APP_RESUME and BACK_FROM_OTHER_PAGE
 * reload the ribbons; LIVETV, EPG, LIVESTREAM and VOD navigate to the item put in data.
 */
enum class RibbonEvent {
    BACK_FROM_SCREEN_SAVER,
    APP_RESUME,
    BACK_FROM_OTHER_PAGE,
    LIVETV,
    EPG,
    LIVESTREAM,
    VOD;

    /** The item to navigate to, set by the sender before the event is passed on. */
    var data: Any? = null
}
