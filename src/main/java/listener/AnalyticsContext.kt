package listener

import io.vallavik.sdk.internal.AssetParams

/**
 * The context sent with every payload: app, device, os, library, screen, locale and the user's
 * traits.
 */
class AnalyticsContext(map: Map<String, Any?>) : AssetParams(map)
