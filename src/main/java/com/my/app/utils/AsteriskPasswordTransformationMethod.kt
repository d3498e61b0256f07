/*
 * Gives a password field a view of its text that masks each character while the real text stays
 * underneath.
 */
package com.my.app.utils

import android.text.method.PasswordTransformationMethod
import android.view.View

/**
 * Masks every character of a password with '*' instead of the platform's dot.
 */
class AsteriskPasswordTransformationMethod : PasswordTransformationMethod() {

    /**
     * Returns a wrapper over source rather than a masked copy, so the mask's length follows
     * source.
     */
    override fun getTransformation(source: CharSequence, view: View?): CharSequence {
        return AsteriskCharSequence(source)
    }

    private class AsteriskCharSequence(private val source: CharSequence) : CharSequence {
        override val length: Int
            get() = source.length

        override fun get(index: Int): Char = '*'

        /**
         * Wraps the sliced source, so substrings stay masked too.
         */
        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
            return AsteriskCharSequence(source.subSequence(startIndex, endIndex))
        }

        override fun toString(): String = "*".repeat(length)
    }
}
