/*
 * Gson-mapped package list; only the first package's contentPaymentInfo is read, and isValid also
 * requires it to be non-empty.
 */
package com.my.app.model.content

import com.google.gson.annotations.SerializedName
import com.my.app.player.rest.model.Package

data class ContentPaymentInfo (
    @SerializedName("packages")
    val packages:List<Package>? = null
) {

    fun getContentPaymentPackageInfo() = packages?.getOrNull(0)?.contentPaymentInfo

    /**
     * Unlike isValid, ignores whether payment info is present.
     */
    fun isRequestPermission() = !(packages == null || packages.isEmpty())

    fun isValid(): Boolean {
        return packages != null
                && packages.isNotEmpty()
                && !packages.getOrNull(0)?.contentPaymentInfo.isNullOrEmpty()
    }
}
