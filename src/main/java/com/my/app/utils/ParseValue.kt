package com.my.app.utils

/**
 * The string as an Int, e.g. "12" gives 12; null when it is not a whole number.
 */
fun String.parseIntValue(): Int? = trim().toIntOrNull()
