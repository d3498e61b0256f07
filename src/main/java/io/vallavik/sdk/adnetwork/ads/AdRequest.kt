package io.vallavik.sdk.adnetwork.ads

/** Targeting sent with an ad's bid request. */
data class AdRequest @JvmOverloads constructor(
    val keywords: List<String> = emptyList(),
    val customTargeting: Map<String, String> = emptyMap()
)
