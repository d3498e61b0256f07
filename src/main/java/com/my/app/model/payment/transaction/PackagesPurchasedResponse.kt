package com.my.app.model.payment.transaction

/**
 * Purchased packages grouped by state.
 */
data class PackagesPurchasedResponse(
    val using: PackagesPurchasedModel?,
    val remain: PackagesPurchasedModel?,
    val expired: PackagesPurchasedModel?
) {
    /**
     * The non-empty groups in display order (in use, remaining, expired), or null when all are
     * empty.
     */
    fun generatePurchasedPackageList(): ArrayList<PurchasedPackageType>? {
        val list = arrayListOf<PurchasedPackageType>()
        listOf(using, remain, expired).forEachIndexed { type, model ->
            if (!model?.items.isNullOrEmpty()) list.add(PurchasedPackageType(type, model))
        }
        return if (list.isEmpty()) null else list
    }
}
