/*
 * The view side gets the result or the error of one purchased-packages request. The view model
 * side starts that request and releases it in onDestroy.
 */
package com.my.app.fragment.account.purchasedPackage

import com.my.app.model.payment.transaction.PackagesPurchasedResponse

/**
 * Contract between the purchased-packages tab and PackagePurchasedViewModel.
 */
interface IPackagePurchasedContact {
    interface IView {
        fun getPurchasedPackageResult(data: PackagesPurchasedResponse)
        fun getPurchasedPackageError(error: Throwable)
    }

    interface IViewModel {
        fun getPurchasedPackageInfo()
        fun onDestroy()
    }
}
