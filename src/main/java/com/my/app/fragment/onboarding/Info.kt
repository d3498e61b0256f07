/*
 * Serializable title and description pair; either value may be null.
 */
package com.my.app.fragment.onboarding

import java.io.Serializable

data class Info(val title : String?, val desc : String?) : Serializable
