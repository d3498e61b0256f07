package com.my.app.viewmodel.account

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.my.app.api.BillingAPI
import com.my.app.model.payment.TransactionHistoryItem
import com.my.app.viewmodel.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the account's payment history for the payment-history tab. The items arrive through
 * transactionLiveData; the callback of getTransactionHistory gets the response or the error.
 */
class TransactionHistoryViewModel(application: Application) : BaseViewModel(application) {

    private val compositeDisposable = CompositeDisposable()

    private val _transactionLiveData = MutableLiveData<List<TransactionHistoryItem>?>()
    val transactionLiveData: LiveData<List<TransactionHistoryItem>?> get() = _transactionLiveData

    /**
     * One page of PAGE_SIZE transactions from the first page. A server error message counts as a
     * failure and is passed to the callback as a Throwable.
     */
    fun getTransactionHistory(callback: (Any) -> Unit) {
        compositeDisposable.add(
            BillingAPI.getApi(getApplication()).getTransactionHistory(PAGE_INDEX, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (!response.errorMessage.isNullOrEmpty()) {
                        callback(Throwable(response.errorMessage))
                        return@subscribe
                    }
                    _transactionLiveData.value = response.data?.items
                    callback(response)
                }, { error ->
                    callback(error)
                })
        )
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    companion object {
        private const val PAGE_INDEX = 0
        private const val PAGE_SIZE = 30
    }
}
