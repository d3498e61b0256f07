package com.my.app

/**
 * Holds the remote configuration the app reads by key, and the user id it is fetched for.
 */
class AppConfigs private constructor() {

    /**
     * No remote configuration service is part of this build, so every key reads as unset and
     * callers fall back to their defaults.
     */
    val config = RemoteConfig()

    private var userId: String? = null

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    class RemoteConfig {
        /** Null for a key that is not set. */
        fun getString(key: String): String? = null

        /** 0 for a key that is not set. */
        fun getLong(key: String): Long = 0L
    }

    companion object {
        private val instance = AppConfigs()

        @JvmStatic
        fun getInstance(): AppConfigs = instance
    }
}
