/*
 * Four nullable flags for profile login state; null means unset, not false.
 */
package com.my.app.fragment.onboarding

data class CachePropProfileLogin(val isFirst: Boolean? = null, val isOnStart: Boolean? = null, val isRefresh: Boolean? = null, val isReCheck: Boolean? = null)
