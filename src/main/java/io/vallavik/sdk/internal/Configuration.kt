package io.vallavik.sdk.internal

import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * The SDK's settings: its environment, the write keys and the servers. The endpoints are built on
 * each read from the configured hosts; when the app's server setting (the Java system property
 * app.server.url, the one com.my.app.api.ApiGenerator reads) is set, its scheme, host and port
 * replace the host's and the path stays.
 */
class Configuration private constructor(
    val environment: Environment,
    val writeKey: String,
    val writeKeyForAdNetwork: String,
    val networkConfig: NetworkConfig
) {
    enum class Environment { PRODUCTION }

    /** The ad network host, the tracking host and the tracking API's version (a path segment). */
    data class NetworkConfig(
        val adNetworkHost: String,
        val analyticHost: String,
        val analyticVersion: String
    )

    /** The container endpoint; the write key is added to it as the last path segment. */
    val initContainerEndpoint: String
        get() = serverUrl("${networkConfig.adNetworkHost.trimEnd('/')}/container")

    /** Where the batch queue posts its gzipped batches. */
    val batchEndpoint: String
        get() = serverUrl("${networkConfig.analyticHost.trimEnd('/')}/${networkConfig.analyticVersion}/batch")

    class Builder {
        private var environment = Environment.PRODUCTION
        private var writeKey: String? = null
        private var writeKeyForAdNetwork: String? = null
        private var networkConfig: NetworkConfig? = null

        fun setEnvironment(environment: Environment) = apply { this.environment = environment }

        fun setWriteKey(writeKey: String) = apply { this.writeKey = writeKey }

        fun setWriteKeyForAdNetwork(writeKey: String) = apply { this.writeKeyForAdNetwork = writeKey }

        fun setNetworkConfig(networkConfig: NetworkConfig) = apply { this.networkConfig = networkConfig }

        /** The write key and the network config are required; the ad network key defaults to the write key. */
        fun build(): Configuration {
            val key = requireNotNull(writeKey) { "A write key is required" }
            return Configuration(
                environment,
                key,
                writeKeyForAdNetwork ?: key,
                requireNotNull(networkConfig) { "A network config is required" }
            )
        }
    }

    companion object {
        const val SERVER_URL_PROPERTY = "app.server.url"

        fun from(block: (Builder) -> Unit): Configuration = Builder().also(block).build()

        private fun serverUrl(url: String): String {
            val server = System.getProperty(SERVER_URL_PROPERTY)?.takeIf { it.isNotEmpty() }?.toHttpUrl()
                ?: return url
            return url.toHttpUrl().newBuilder().scheme(server.scheme).host(server.host).port(server.port).build().toString()
        }
    }
}
