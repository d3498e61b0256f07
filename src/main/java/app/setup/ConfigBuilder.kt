/*
 * Fills a Vallavik Configuration.Builder for production use, giving one write key to both the SDK
 * and its ad network, and bundling the hosts and analytics version read through the Context into a
 * single NetworkConfig.
 */
package app.setup

import android.content.Context
import io.vallavik.sdk.internal.Configuration

/**
 * Builder to handle the parameters to Vallavik SDK.
 */
class ConfigBuilder constructor(
    private val context: Context,
    private val writeKey: String
) : (Configuration.Builder) -> Unit {

    /**
     * Because the class is a (Configuration.Builder) -> Unit, an instance can be passed directly
     * wherever such a setup lambda is expected.
     */
    override fun invoke(builder: Configuration.Builder) {
        builder.setEnvironment(Configuration.Environment.PRODUCTION)
        builder.setWriteKey(writeKey)

        builder.setWriteKeyForAdNetwork(writeKey)

        val adNetworkHost = context.getString(io.vallavik.sdk.R.string.config_ad_network_host)
        val analyticHost = context.getString(io.vallavik.sdk.R.string.config_analytics_host)
        // The analytics version also comes from the SDK's string resources.
        val analyticVersion = context.getString(io.vallavik.sdk.R.string.config_analytics_version)
        builder.setNetworkConfig(
            Configuration.NetworkConfig(
                adNetworkHost = adNetworkHost,
                analyticHost = analyticHost,
                analyticVersion = analyticVersion
            )
        )
    }
}
