/*
 * Content type enum whose only value matches the livestream string.
 */
package com.my.app.model.tVod

enum class PreOderContentType(val value: String) {
    LIVESTREAM("livestream");

    companion object {
        fun isLivestreamContent(type: String?): Boolean = LIVESTREAM.value == type
    }
}
