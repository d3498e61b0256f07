package com.my.app.model.payment.transaction

import android.content.Context

/**
 * One row of the purchased page: type 0 packages in use, 1 remaining, 2 expired.
 */
data class PurchasedPackageType(
    val type: Int,
    val packageList: PackagesPurchasedModel?
) {
    /**
     * Height in pixels of the row: a title plus one line of cards per three packages.
     */
    fun getRowListHeight(context: Context?): Int {
        val density = context?.resources?.displayMetrics?.density ?: 1f
        val rows = ((packageList?.items?.size ?: 0) + 2) / 3
        return ((TITLE_HEIGHT_DP + rows * ITEM_HEIGHT_DP) * density).toInt()
    }

    companion object {
        private const val TITLE_HEIGHT_DP = 40
        private const val ITEM_HEIGHT_DP = 130
    }
}
