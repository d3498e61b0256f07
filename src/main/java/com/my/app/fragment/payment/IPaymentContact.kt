package com.my.app.fragment.payment

import com.my.app.model.ads.Ads
import com.my.app.model.payment.Items
import com.my.app.model.payment.TransactionGgResponse

/**
 * IView is the set of callbacks a screen implements to follow the payment flow of
 * PaymentFragment_new, set on its view model as paymentView.
 */
interface IPaymentContact {
    interface IView {

        /** Asks the screen to move to a menu; "backtohome" leaves for the home page. */
        fun navigateMenu(any: Any)

        fun handleAdsData(data: Ads, isBackHome: Boolean)

        /**
         * The server opened a Google transaction for the item at position; the store purchase
         * starts after this.
         */
        fun handleTransactionGoogleResult(result: TransactionGgResponse, item: Items, position: Int)

        /** The transaction, the product query or the store purchase of the item failed. */
        fun handleTransactionGoogleError(error: Throwable, item: Items, position: Int)
    }
}
