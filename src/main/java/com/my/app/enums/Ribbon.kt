package com.my.app.enums

/**
 * Ribbon types whose items load from the ribbon's own link or genre path rather than from the
 * ribbon details request. Category is the 103 that CommonRowsFragment.isCategory checks; the other
 * types are numbered after it, skipping the game show (104), 109 and the rented list (111).
 */
enum class Ribbon(val value: Int) {
    CATEGORY(103),
    PROVIDER(105),
    PRICE(106),
    CLOSE_CAPTIONS(107),
    HOT_RATE(108),
    GENRE(110),
    PROVIDER_GENRE(112)
}
