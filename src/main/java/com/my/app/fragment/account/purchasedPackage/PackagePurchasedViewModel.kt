package com.my.app.fragment.account.purchasedPackage

import android.content.Context
import com.my.app.api.BillingAPI
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the packages the account bought (in use, remaining and expired) for the purchased-packages
 * tab and hands the answer or the error to its view.
 */
class PackagePurchasedViewModel(context: Context) : IPackagePurchasedContact.IViewModel {
    companion object {
        private const val PAGE = 0
        private const val LIMIT = 100
    }

    private val context: Context = context.applicationContext
    private var view: IPackagePurchasedContact.IView? = null
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    fun setIPackagePurchasedView(view: IPackagePurchasedContact.IView?) {
        this.view = view
    }

    override fun getPurchasedPackageInfo() {
        compositeDisposable?.add(
            BillingAPI.getApi(context).purchasedServices(PAGE, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.getPurchasedPackageResult(it)
                }, {
                    view?.getPurchasedPackageError(it)
                })
        )
    }

    /**
     * Drops the requests in flight and the view; later requests do nothing.
     */
    override fun onDestroy() {
        compositeDisposable?.dispose()
        compositeDisposable = null
        view = null
    }
}
