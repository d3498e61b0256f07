/*
 * Holds the primary button's desc and navigate strings, both nullable.
 */
package com.my.app.fragment.onboarding

import java.io.Serializable

data class PrimaryButton(val desc: String?, val navigate: String?) : Serializable
