package com.my.app.api

import android.content.Context
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Builds the Retrofit services of API, UserAPI, BillingAPI and UserProfileAPI. Each call makes a
 * new service with the headers and tokens given at that moment; the clients share one connection
 * pool.
 */
object ApiGenerator {

    /**
     * The one setting: when set (e.g. "http://127.0.0.1:43210"), its scheme, host and port replace
     * those of every base URL, and the base URL's path stays.
     */
    const val SERVER_URL_PROPERTY = "app.server.url"

    private const val HEADER_AUTHORIZATION = "Authorization"
    // the profile token has this name in RefreshTokenRequest too
    private const val HEADER_PROFILE_TOKEN = "profile_token"

    private val baseClient by lazy { OkHttpClient() }

    /**
     * A null or empty token is not sent. An Authorization header that the endpoint sets itself
     * (the refresh, register and OTP calls) wins over the access token.
     */
    fun <S> createService(
        header: Map<String, String>,
        accessToken: String?,
        accessTokenByProfile: String?,
        serviceClass: Class<S>,
        baseUrl: String,
        context: Context
    ): S {
        val client = baseClient.newBuilder()
            .addInterceptor(requestInterceptor(header, accessToken, accessTokenByProfile))
            .build()
        return Retrofit.Builder()
            .baseUrl(serverBaseUrl(baseUrl))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addCallAdapterFactory(DeferredCallAdapterFactory)
            .build()
            .create(serviceClass)
    }

    private fun requestInterceptor(
        header: Map<String, String>,
        accessToken: String?,
        accessTokenByProfile: String?
    ) = Interceptor { chain ->
        val request = chain.request()
        val builder = request.newBuilder()
        header.forEach { (name, value) -> builder.header(name, value) }
        if (!accessToken.isNullOrEmpty() && request.header(HEADER_AUTHORIZATION) == null) {
            builder.header(HEADER_AUTHORIZATION, accessToken)
        }
        if (!accessTokenByProfile.isNullOrEmpty()) {
            builder.header(HEADER_PROFILE_TOKEN, accessTokenByProfile)
        }
        chain.proceed(builder.build())
    }

    private fun serverBaseUrl(baseUrl: String): HttpUrl {
        val url = baseUrl.toHttpUrl()
        val server = System.getProperty(SERVER_URL_PROPERTY)?.takeIf { it.isNotEmpty() }?.toHttpUrl()
            ?: return url
        return url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
    }

    /**
     * Runs the call for interface methods that return Deferred<T>: the body on success, an
     * HttpException on a non-2xx status. Cancelling the Deferred cancels the call.
     */
    private object DeferredCallAdapterFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            if (getRawType(returnType) != Deferred::class.java) return null
            val bodyType = getParameterUpperBound(0, returnType as ParameterizedType)
            return object : CallAdapter<Any, Deferred<Any?>> {
                override fun responseType(): Type = bodyType

                override fun adapt(call: Call<Any>): Deferred<Any?> {
                    val deferred = CompletableDeferred<Any?>()
                    deferred.invokeOnCompletion {
                        if (deferred.isCancelled) call.cancel()
                    }
                    call.enqueue(object : Callback<Any> {
                        override fun onResponse(call: Call<Any>, response: Response<Any>) {
                            if (response.isSuccessful) {
                                deferred.complete(response.body())
                            } else {
                                deferred.completeExceptionally(HttpException(response))
                            }
                        }

                        override fun onFailure(call: Call<Any>, t: Throwable) {
                            deferred.completeExceptionally(t)
                        }
                    })
                    return deferred
                }
            }
        }
    }
}
