package com.my.app.holder.base

import java.io.IOException

/**
 * Sorts request failures for the screens that react to them.
 */
object BaseResponse {
    /**
     * True when the request got no HTTP answer at all: no connection, an unknown host, a timeout
     * or a dropped connection, which Retrofit and OkHttp report as IOException. An HTTP error
     * status (HttpException) is an answer, so it is false.
     */
    @JvmStatic
    fun isInvalidNetwork(t: Throwable?): Boolean = t is IOException
}
