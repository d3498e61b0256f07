package com.my.app.segmentInfo

/**
 * Extra properties carried from one screen's action to the video events that follow it, e.g. the
 * search that led to a video. SegmentManager copies additionalInfo into the video started and
 * progress events; screens reset it when the flow ends.
 */
object SegmentTrackingFlow {

    var additionalInfo: HashMap<Any, Any?>? = null
        private set

    /**
     * Remembers the search result the user opened. The keyword is kept only when it was typed on
     * the keyboard (the search key text is shown); position is the 1-based result position.
     */
    fun setSearchMoreInfo(isKeyboardSearch: Boolean, searchString: String?, position: Int) {
        additionalInfo = HashMap<Any, Any?>().apply {
            if (isKeyboardSearch && !searchString.isNullOrEmpty()) {
                put(SegmentEventKey.KEYWORD_INPUTTED, searchString)
            }
            put(SegmentEventKey.CONTENT_POSITION, position)
        }
    }

    fun resetAdditionalInfo() {
        additionalInfo = null
    }
}
