package com.my.app

import android.content.Context
import com.my.app.api.API
import com.my.app.commons.RemoteKey
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the remote configuration the app reads by key, and the user id it is fetched for.
 */
class AppConfigs private constructor() {

    /**
     * The values of the keys the app reads here, loaded by [fetch] from the config service that
     * MainViewModel reads its own keys from (API.getConfig). A key that is not loaded reads as
     * unset, and callers fall back to their defaults.
     */
    val config = RemoteConfig()

    private var userId: String? = null

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    /** Loads each key anew, in the background; a key the service does not hold (404) stays unset, and a failed load keeps the value loaded before. */
    fun fetch(context: Context) {
        KEYS.forEach { key ->
            API.getApi(context).getConfig(key)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    val value = it.data?.value
                    if (value != null) config.values[key] = value else config.values.remove(key)
                }, { if ((it as? HttpException)?.code() == 404) config.values.remove(key) })
        }
    }

    class RemoteConfig {
        internal val values = ConcurrentHashMap<String, String>()

        /** Null for a key that is not set. */
        fun getString(key: String): String? = values[key]

        /** 0 for a key that is not set. */
        fun getLong(key: String): Long = values[key]?.toLongOrNull() ?: 0L
    }

    companion object {
        private val instance = AppConfigs()

        /** The keys read through [config]. */
        private val KEYS = listOf(
            RemoteKey.TV_GLOBAL_ONBOARDING, RemoteKey.TVOD_ONBOADING_CONFIG, RemoteKey.TVOD_CONFIG,
            RemoteKey.OUT_STREAM_ADS_CONFIG, RemoteKey.TOAST_MESSAGE, RemoteKey.SEARCH_SIZE_INFO,
            RemoteKey.STATIC_LINK, RemoteKey.RIBBON_ITEM_LIMIT, RemoteKey.EXPAND_TIME, RemoteKey.CONFIG_USER_FLOW
        )

        @JvmStatic
        fun getInstance(): AppConfigs = instance
    }
}
