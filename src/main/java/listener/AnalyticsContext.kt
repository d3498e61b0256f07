package listener

import io.vallavik.sdk.internal.AssetParams

/**
 * The context sent with every payload: app, device, os, library, screen, locale and the user's
 * traits. AnalyticsContext2 of the first commit (the batch queue's) is this type.
 */
class AnalyticsContext(map: Map<String, Any?>) : AssetParams(map)
