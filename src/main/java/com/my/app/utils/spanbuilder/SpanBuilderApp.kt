package com.my.app.utils.spanbuilder

import android.text.SpannableStringBuilder

/**
 * Builds a text piece by piece; toString gives the plain text.
 */
class SpanBuilderApp {

    private val builder = SpannableStringBuilder()

    fun append(text: CharSequence?): SpanBuilderApp {
        builder.append(text ?: "")
        return this
    }

    override fun toString(): String = builder.toString()
}
