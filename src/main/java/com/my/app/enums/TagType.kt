package com.my.app.enums

/**
 * Values of a tag's type field.
 */
object TagType {
    const val GENRE = "genre"
    const val COUNTRY = "country"
}
