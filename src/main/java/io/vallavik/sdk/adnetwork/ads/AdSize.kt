package io.vallavik.sdk.adnetwork.ads

/** Ad sizes in dp, in the order of the acAdSize attribute's values. */
enum class AdSize(val width: Int, val height: Int) {
    BANNER(320, 50),
    FULL_BANNER(468, 60),
    LARGE_BANNER(320, 100),
    RECTANGLE(250, 250),
    MEDIUM_RECTANGLE(300, 250),
    VIDEO(640, 360)
}
