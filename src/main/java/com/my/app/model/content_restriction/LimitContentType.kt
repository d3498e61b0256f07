/*
 * Plain enum of five restricted-content cases with no fields or behavior.
 */
package com.my.app.model.content_restriction

enum class LimitContentType {
    RELOAD,
    BACK_TO_VIDEO_INTRO,
    BACK_TO_DETAIL,
    LIST_PROFILE_ERROR,
    IDLE
}
