/*
 * Wraps Google Play BillingClient callbacks as RxJava Single, Completable and Observable streams
 * for listing products, launching purchases and finishing them. Each store operation first runs
 * the connection check with retryTime(3) and only then issues its billing call. Errors from Play
 * become CommonErrorResponse values carrying the response code and debug message. Listing products
 * also starts consuming every owned in-app purchase. validatePaymentFlow then chooses between
 * consuming and acknowledging a purchase by its product type.
 */
package com.my.app.viewmodel.payment

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.my.app.model.common.CommonErrorResponse
import com.my.app.model.tVod.PaymentResultInfo
import com.my.app.utils.GeneralUtils.retryTime
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Keeps no state of its own, since every operation goes through the one billingClient passed in.
 */
class GooglePaymentHandler(val billingClient: BillingClient) {

    /**
     * Succeeds with true once the client is usable, and fails with a CommonErrorResponse when
     * setup does not return OK.
     */
    private fun checkConnectToStore(): Single<Boolean> {
        return Single.create { singleEmitter ->
            if (billingClient.isReady) {
                singleEmitter.onSuccess(true)
            }
            // startConnection runs even when the client is already ready, after success has been
            // emitted.
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(
                    billingResult: BillingResult
                ) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        singleEmitter.onSuccess(true)
                    } else {
                        singleEmitter.onError(
                            CommonErrorResponse(
                                billingResult.responseCode, billingResult.debugMessage
                            )
                        )
                    }
                }

                override fun onBillingServiceDisconnected() {
                    // A disconnect is reported as code -1, with no debug message.
                    singleEmitter.onError(CommonErrorResponse(-1))
                }
            })

        }
    }

    /**
     * Adapts queryProductDetailsAsync to a Single: an OK result emits the returned details list,
     * and any other code becomes an error.
     */
    private fun checkGetListSkuDetail(params: QueryProductDetailsParams): Single<List<ProductDetails>> {
        return Single.create { singleEmitter ->
            billingClient.queryProductDetailsAsync(
                params
            ) { billingResult, skuDetailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    singleEmitter.onSuccess(skuDetailsList)
                } else {
                    singleEmitter.onError(
                        CommonErrorResponse(
                            billingResult.responseCode, billingResult.debugMessage
                        )
                    )
                }
            }
        }
    }

    /**
     * Builds one Product entry per id, all with the same type, so for example ids a and b with
     * INAPP give two entries.
     */
    fun getProductList(productIdList: List<String>, productType: String): QueryProductDetailsParams {
        val productList = mutableListOf<QueryProductDetailsParams.Product>()
        productIdList.forEach { skuId ->
            productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(skuId).setProductType(productType).build()
            )
        }
        return QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()
    }

    fun getListSkuDetail(
        skuInAppList: List<String>,
        type: String,
    ): Single<List<ProductDetails>> {
        val productList = getProductList(skuInAppList, type)
        // Callers receive product details only after the connection check succeeds, and both the
        // check and the query are wrapped in retryTime(3).
        return checkConnectToStore().retryTime(3)
            .flatMap {
                // This returns before any consume finishes, so the details query does not wait for
                // owned purchases to be consumed.
                handleConsumeAllOfPurchase()
                checkGetListSkuDetail(productList).retryTime(3)
            }
    }

    fun launchBillingFlow(
        skuDetail: ProductDetails,
        userId: String,
        activity: Activity
    ): Completable {
        // Completes when Play accepts the launch request, that is when the purchase screen is
        // shown. The purchase outcome itself is not delivered through this Completable.
        return checkConnectToStore()
            .retryTime(3)
            .flatMapCompletable {
                Completable.create { completableEmitter ->
                    val productDetailsParamsList = listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(skuDetail)
                            .build()
                    )

                    val flowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .setObfuscatedAccountId(userId)
                        .build()

                    val billingResult = billingClient.launchBillingFlow(activity, flowParams)

                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        completableEmitter.onComplete()
                    } else {
                        completableEmitter.onError(
                            CommonErrorResponse(
                                billingResult.responseCode, billingResult.debugMessage
                            )
                        )
                    }
                }
            }
    }

    fun validatePaymentFlow(
        paymentResultInfo: PaymentResultInfo, paymentType: String
    ): Observable<Boolean> {
        // In-app products are consumed, and any other type, such as subscriptions, is acknowledged
        // instead.
        return if (paymentType == BillingClient.ProductType.INAPP) {
            handleConsumePurchase(paymentResultInfo)
        } else {
            handleAcknowledgePurchase(paymentResultInfo)
        }
    }

    private fun handleAcknowledgePurchase(
        purchase: PaymentResultInfo
    ): Observable<Boolean> {
        // Emits true once when Play answers OK, and otherwise errors with the returned code and
        // message.
        return checkConnectToStore().retryTime(3).flatMapObservable {
            Observable.create { observableEmitter ->
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        observableEmitter.onNext(true)
                    } else {
                        observableEmitter.onError(
                            CommonErrorResponse(
                                billingResult.responseCode, billingResult.debugMessage
                            )
                        )
                    }
                }
            }
        }
    }

    private fun handleConsumePurchase(
        purchase: PaymentResultInfo
    ): Observable<Boolean> {
        // Consuming uses the same token source as acknowledging, but calls consumeAsync, so the
        // in-app product can be bought again.
        return checkConnectToStore().retryTime(3).flatMapObservable {
            Observable.create { observableEmitter ->
                val consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                billingClient.consumeAsync(consumeParams) { billingResult, _ ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        observableEmitter.onNext(true)
                    } else {
                        observableEmitter.onError(
                            CommonErrorResponse(
                                billingResult.responseCode, billingResult.debugMessage
                            )
                        )
                    }
                }
            }
        }
    }

    // Consumes every owned in-app purchase so it can be bought again
    private fun handleConsumeAllOfPurchase() {
        val queryPurchaseParams =
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        // The query's result code is ignored, purchases with a null token are skipped, and each
        // consume result is discarded.
        billingClient.queryPurchasesAsync(queryPurchaseParams) { _, purchases ->
            purchases.forEach {
                val consumeParams =
                    it?.purchaseToken?.let { purchaseToken ->
                        ConsumeParams.newBuilder()
                            .setPurchaseToken(purchaseToken)
                            .build()
                    }
                if (consumeParams != null) {
                    billingClient.consumeAsync(consumeParams) { _, _ -> }
                }
            }
        }
    }

    /**
     * Ends the shared client's connection, which affects every stream built on this handler.
     */
    internal fun closeConnection() {
        billingClient.endConnection()
    }

}
