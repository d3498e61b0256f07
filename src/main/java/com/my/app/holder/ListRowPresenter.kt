package com.my.app.holder

/**
 * The presenter of the app's ribbon rows: leanback's list-row presenter, which the row pages set up
 * without zoom, shadow or rounded corners.
 */
open class ListRowPresenter(focusZoomFactor: Int, useFocusDimmer: Boolean) :
    androidx.leanback.widget.ListRowPresenter(focusZoomFactor, useFocusDimmer)
