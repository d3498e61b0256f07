/*
 * Declares the Retrofit service for the billing backend: package lists, paged purchase and
 * transaction history, package permission checks, wallet and QR payment creation with status
 * polling, vouchers, a card-payment flow, TVOD pricing and transactions, promotions and Google
 * Play purchase reporting. Payment flows run in two steps: a create call (getQR*, asiapayPrepare,
 * transactionGoogle, createIAPTransaction) returns a reference, and a status or retrieve call
 * polls with it. Most methods return RxJava Observables, while the promotion calls return
 * coroutine Deferred values. The companion factories pick a stored token by login state, add an
 * optional profile access token and hand both to ApiGenerator.createService with a base URL.
 */
package com.my.app.api

import android.content.Context
import com.my.app.commons.PreferencesUtils
import com.my.app.model.common.CommonResponse
import com.my.app.model.payment.AsiaPayConfig
import com.my.app.model.payment.AsiaPayPrepare
import com.my.app.model.payment.AsiaPayStatus
import com.my.app.model.payment.PackageList
import com.my.app.model.payment.PaymentCallBackGgResponse
import com.my.app.model.payment.QRPaymentMocaModel
import com.my.app.model.payment.QRPaymentModel
import com.my.app.model.payment.QRPaymentStatusModel
import com.my.app.model.payment.QRPaymentZaloModel
import com.my.app.model.payment.TransactionGgResponse
import com.my.app.model.payment.TransactionHistory
import com.my.app.model.payment.ZaloBindingStatus
import com.my.app.model.payment.packageOverlap.PackageOverlapResponse
import com.my.app.model.payment.tVod.TVodRetrieveTransactionResponse
import com.my.app.model.payment.tVod.TVodTransactionRequest
import com.my.app.model.payment.tVod.TVodTransactionResponse
import com.my.app.model.payment.tVod.TVodUpdateTransactionRequest
import com.my.app.model.payment.tVod.TVodUpdateTransactionResponse
import com.my.app.model.payment.transaction.PackagesPurchasedModel
import com.my.app.model.payment.transaction.PackagesPurchasedResponse
import com.my.app.model.promotion.ActivePromotionRequest
import com.my.app.model.promotion.ClientConfig
import com.my.app.model.promotion.PromotionPermissionResponse
import com.my.app.model.subscription.SubscriptionResult
import com.my.app.model.tVod.OfferTVodInfo
import com.my.app.model.tVod.PersonalTVodInfo
import com.my.app.model.voucher.VoucherCodeModel
import com.my.app.model.voucher.VoucherUseModel
import com.my.app.user.UserManager
import io.reactivex.Observable
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface BillingAPI {

    /**
     * The leading slash matters when a base URL carries a path: Retrofit resolves "/backend/..."
     * against the host root and drops the base path, while "backend/..." is appended to it, so
     * with a base ending in "rest/" only the relative form keeps "rest/" in the request URL.
     */
    @GET("/backend/billing/packages")
    fun getPackage(): Observable<PackageList>

    /**
     * Paging here and in the next two calls uses page and limit, and each call maps to a different
     * response model.
     */
    @GET("backend/billing/purchased-services")
    fun purchasedServices(
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Observable<PackagesPurchasedResponse>

    @GET("backend/billing/transaction-success")
    fun transactionPurchased(
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Observable<PackagesPurchasedModel>

    @GET("backend/billing/transaction")
    fun transactionHistory(
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Observable<TransactionHistory>

    /**
     * Unlike transactionHistory, this endpoint pages with page_index and page_size, sends
     * api_version (1 by default) and wraps the result in CommonResponse.
     */
    @GET("backend/billing/transactions")
    fun getTransactionHistory(
        @Query("page_index") page: Int,
        @Query("page_size") limit: Int,
        @Query("api_version") apiVersion: Int = 1
    ): Observable<CommonResponse<TransactionHistory>>

    /**
     * Sends the same two form fields as checkOverlapPackage but posts them to permission2, and
     * both calls parse into PackageOverlapResponse.
     */
    @POST("/backend/billing/payment/permission2")
    @FormUrlEncoded
    fun checkIncrementalPackage(
        @Field("next_package_id") nextPackageId: String,
        @Field("platform") platform: String
    ): Observable<PackageOverlapResponse>

    @POST("/backend/billing/payment/permission")
    @FormUrlEncoded
    fun checkOverlapPackage(
        @Field("next_package_id") nextPackageId: String,
        @Field("platform") platform: String
    ): Observable<PackageOverlapResponse>

    @POST("/backend/billing/payment/check-permission-daily")
    fun checkDailyPermission(): Observable<PackageOverlapResponse>

    @FormUrlEncoded
    @POST("backend/billing/agreement-pay-binding-zalopay")
    fun getQRBindingZalo(
        @Field("platform") platform: String
    ): Observable<QRPaymentZaloModel>


    @FormUrlEncoded
    @POST("backend/billing/charge-by-token-zalopay")
    fun getZaloChargeStatus(
        @Field("platform") platform: String,
        @Field("package_id") package_id: String
    ): Observable<QRPaymentStatusModel>

    /**
     * Retrofit URL-encodes the userID value before substituting it into the path.
     */
    @GET("backend/billing/agreement-pay-binding-status-zalopay/{userID}")
    fun getUserIsBindingZalo(
        @Path("userID") userID: String
    ): Observable<ZaloBindingStatus>

    /**
     * Its response parses into QRPaymentMocaModel, the same model getQRMoca uses. The
     * promotion_code default of "" is still sent as an empty field, since Retrofit omits only null
     * field values.
     */
    @FormUrlEncoded
    @POST("backend/billing/transaction-zalopay")
    fun getQRZalo(
        @Field("package_id") package_id: Int,
        @Field("promotion_code") promotion_code: String = ""
    ): Observable<QRPaymentMocaModel>

    /**
     * The Kotlin parameter names differ from the wire names: ipaType is sent as iap_type and
     * ggPurchaseName as gg_package_name.
     */
    @FormUrlEncoded
    @POST("/backend/billing/payment-callback-google")
    fun paymentCallbackGoogle(
        @Field("order_id") orderId: String,
        @Field("package_id") packageId: Int,
        @Field("signature") signature: String,
        @Field("status") status: Int,
        @Field("iap_type") ipaType: String,
        @Field("gg_purchase_token") ggPurchaseToken: String,
        @Field("gg_package_name") ggPurchaseName: String

    ): Observable<PaymentCallBackGgResponse>


    /**
     * Polls a VNPay payment by the txn_ref returned when it was created. getStatustransactionMoMo
     * below does the same for MoMo, and both report through QRPaymentStatusModel.
     */
    @GET("backend/billing/statustransaction-vnpay")
    fun getStatustransactionVNPay(
        @Query("txn_ref") txn_ref: String,
        @Query("platform") platform: String
    ): Observable<QRPaymentStatusModel>

    @GET("backend/billing/statustransaction-momo")
    fun getStatustransactionMoMo(
        @Query("txn_ref") txn_ref: String,
        @Query("platform") platform: String
    ): Observable<QRPaymentStatusModel>

    /**
     * MoMo and VNPay QR creation share the package_id and promotion_code form fields and both
     * return QRPaymentModel.
     */
    @FormUrlEncoded
    @POST("backend/billing/transaction-momo")
    fun getQRMoMo(
        @Field("package_id") package_id: Int,
        @Field("promotion_code") promotion_code: String = ""
    ): Observable<QRPaymentModel>

    @FormUrlEncoded
    @POST("backend/billing/transaction-vnpay-qr")
    fun getQRVNPay(
        @Field("package_id") package_id: Int,
        @Field("promotion_code") promotion_code: String = ""
    ): Observable<QRPaymentModel>

    /**
     * Redeems a voucher, whereas getInformVoucherCode below only looks up its details with the
     * same voucher_code field.
     */
    @FormUrlEncoded
    @POST("backend/billing/voucher-code/use")
    fun getUseVoucherCode(
        @Field("voucher_code") voucher_code: String
    ): Observable<VoucherUseModel>

    @FormUrlEncoded
    @POST("backend/billing/voucher-code/info")
    fun getInformVoucherCode(
        @Field("voucher_code") voucher_code: String
    ): Observable<VoucherCodeModel>

    @GET("backend/billing/payment/on-channel/web")
    fun asiapayConfig(): Observable<List<AsiaPayConfig>>

    /**
     * Starts a card payment and returns AsiaPayPrepare; asiapayStatus then polls it using only
     * txn_ref, with no platform.
     */
    @FormUrlEncoded
    @POST("backend/billing/transaction-asiapay")
    fun asiapayPrepare(
        @Field("package_id") package_id: Int,
        @Field("promotion_code") promotion_code: String = ""
    ): Observable<AsiaPayPrepare>


    @GET("backend/billing/statustransaction-asiapay")
    fun asiapayStatus(
        @Query("txn_ref") txn_ref: String
    ): Observable<AsiaPayStatus>

    @FormUrlEncoded
    @POST
    fun payLink(
        @Url url: String,
        @Field("cardNo") cardNo: String,
        @Field("securityCode") securityCode: String,
        @Field("cardHolder") cardHolder: String,
        @Field("epMonth") epMonth: String,
        @Field("epYear") epYear: String,
        @Field("orderRef") orderRef: String,
        @Field("pMethod") pMethod: String,
        @Field("secureHash") secureHash: String,
        @Field("memberPay_memberId") memberPay_memberId: String,
        @Field("merchantId") merchantId: String,
        @Field("amount") amount: String,
        @Field("currCode") currCode: Int,
        @Field("payType") payType: String,
        @Field("successUrl") successUrl: String,
        @Field("failUrl") failUrl: String,
        @Field("errorUrl") errorUrl: String,
        @Field("memberPay_service") memberPay_service: String,
        @Field("custIPAddress") custIPAddress: String,
        @Field("lang") lang: String
    ): Observable<String>


    /**
     * Moca status takes the id in the path and the reference as the tnxId query, spelled as the
     * server expects.
     */
    @GET("backend/billing/statustransaction-moca/{id}")
    fun getStatustransactionMoca(
        @Path("id") id: String,
        @Query("tnxId") txn_ref: String
    ): Observable<QRPaymentStatusModel>

    /**
     * ZaloPay status is keyed by orderID in the path plus platform, unlike the txn_ref queries of
     * the VNPay and MoMo status calls.
     */
    @GET("backend/billing/statustransaction-zalopay/{orderID}")
    fun getStatusTransactionZalo(
        @Path("orderID") orderID: String,
        @Query("platform") platform: String
    ): Observable<QRPaymentStatusModel>


    @FormUrlEncoded
    @POST("backend/billing/transaction-moca")
    fun getQRMoca(
        @Field("package_id") package_id: Int,
        @Field("promotion_code") promotion_code: String = ""
    ): Observable<QRPaymentMocaModel>

    @GET("backend/billing/payment-conversion/repay-notification")
    fun getNotificationBilling(): Observable<CommonResponse<SubscriptionResult>>

    /**
     * Session and simulcast lookups also send id_type, while the movie and live-event lookups send
     * only the content id and api_version.
     */
    @GET("backend/billing/tvod/show/info/{content_id}")
    fun getPersonalTVodSessionInfo(
        @Path("content_id") contentId: String,
        @Query("id_type") contentType: String,
        @Query("api_version") appVersion: Int = 1
    ): Observable<CommonResponse<PersonalTVodInfo>>

    /**
     * Offer lookup takes the numeric TVOD product id, not a content id.
     */
    @GET("backend/billing/tvod/offer/{tvod_product_id}")
    fun getOfferTVodInfo(
        @Path("tvod_product_id") tVodProductId: Int,
        @Query("api_version") apiVersion: Int = 1
    ): Observable<CommonResponse<OfferTVodInfo>>

    @GET("backend/billing/tvod/movie/info/{content_id}")
    fun getPersonalTVodMovieInfo(
        @Path("content_id") contentId: String,
        @Query("api_version") appVersion: Int = 1
    ): Observable<CommonResponse<PersonalTVodInfo>>

    @GET("backend/billing/tvod/simulcast/info/{content_id}")
    fun getPersonalTVodSimulcastInfo(
        @Path("content_id") contentId: String,
        @Query("id_type") contentType: String,
        @Query("api_version") appVersion: Int = 1
    ): Observable<CommonResponse<PersonalTVodInfo>>

    @GET("backend/billing/tvod/live-event/info/{content_id}")
    fun getPersonalTVodLivestreamInfo(
        @Path("content_id") contentId: String,
        @Query("api_version") appVersion: Int = 1
    ): Observable<CommonResponse<PersonalTVodInfo>>

    /**
     * apiVersion comes first and defaults to 2, so callers that keep the default must pass request
     * by name, for example createIAPTransaction(request = req).
     */
    @POST("backend/billing/tvod/transaction/iap")
    fun createIAPTransaction(
        @Query("api_version") apiVersion: Int = 2,
        @Body request: TVodTransactionRequest
    ): Observable<CommonResponse<TVodTransactionResponse>>

    /**
     * Fetches a TVOD transaction by the order id that createIAPTransaction's response provides.
     */
    @GET("backend/billing/tvod/transaction/{order_id}")
    fun retrieveIAPTransaction(
        @Path("order_id") orderId: String,
        @Query("api_version") apiVersion: Int = 1
    ): Observable<CommonResponse<TVodRetrieveTransactionResponse>>

    /**
     * Marks the order fulfilled with PATCH; the body is serialised from
     * TVodUpdateTransactionRequest.
     */
    @PATCH("backend/billing/tvod/transaction/iap/fulfill/{order_id}")
    fun updateIAPTransaction(
        @Path("order_id") orderId: String,
        @Body request: TVodUpdateTransactionRequest,
        @Query("api_version") apiVersion: Int = 1
    ): Observable<CommonResponse<TVodUpdateTransactionResponse>>

    /**
     * Returns a Deferred rather than an Observable, so callers await it in a coroutine and the
     * Retrofit instance needs a call adapter for Deferred.
     */
    @POST("backend/billing/prom/tv/auto-active/apply")
    fun activePromotion(@Body request: ActivePromotionRequest): Deferred<CommonResponse<PromotionPermissionResponse>>

    /**
     * Each map entry becomes its own query parameter; HashMap iteration order is undefined, so
     * parameter order in the URL is too.
     */
    @GET("backend/billing/prom/tv/auto-active/permission")
    fun getPromotionPermissionConfig(@QueryMap queryInfo: HashMap<String, String>): Deferred<CommonResponse<ClientConfig>>

    /**
     * Sends amount as a Long, unlike the String amount that payLink sends.
     */
    @FormUrlEncoded
    @POST("/backend/billing/transaction-google")
    fun transactionGoogle(
        @Field("package_id") packageId: Int,
        @Field("amount") amount: Long,
        @Field("currency") currency: String
    ): Observable<TransactionGgResponse>


    companion object {
        // Builds a client with an empty extra-header map. It has the same body and base URL as
        // getFakeApi, so the two factories produce equivalent clients.
        fun getFakeUserApi(context: Context): BillingAPI {
            val header = hashMapOf<String, String>()
            // The login state selects which stored preference key supplies the token.
            val token = if (UserManager(context).isLogin()) {
                // The !! throws NullPointerException when the lookup yields null, so a missing
                // token makes the factory throw instead of returning a client.
                PreferencesUtils.getString(context, "com.vieon.tvsf_token_user")!!
            } else {
                PreferencesUtils.getString(context, "com.vieon.tvsf_token_user_not")!!
            }
            // Reads the profile access token twice and turns an empty value into null, so ""
            // becomes null while "abc" stays "abc".
            val accessToken = if (!PreferencesUtils.getAccessTokenByProfile(context).isNullOrEmpty())
                PreferencesUtils.getAccessTokenByProfile(context) else null
            // The result of createService is cast to BillingAPI, which throws ClassCastException
            // if another type comes back.
            return ApiGenerator.createService(
                header, token, accessToken,
                BillingAPI::class.java, "https://fake.billing.example/rest/", context
            ) as BillingAPI
        }

        // Uses the same token and access-token choice as the other factories but a base URL with
        // no extra path segment, so leading-slash and relative endpoint paths resolve to the same
        // URL here.
        fun getApi(context: Context): BillingAPI {
            val header = hashMapOf<String, String>()
            val token = if (UserManager(context).isLogin()) {
                PreferencesUtils.getString(context, "com.vieon.tvsf_token_user")!!
            } else {
                PreferencesUtils.getString(context, "com.vieon.tvsf_token_user_not")!!
            }
            val accessToken = if (!PreferencesUtils.getAccessTokenByProfile(context).isNullOrEmpty())
                PreferencesUtils.getAccessTokenByProfile(context) else null
            return ApiGenerator.createService(
                header, token, accessToken,
                BillingAPI::class.java, "https://api.billing.example/", context
            ) as BillingAPI
        }

        // Matches getFakeUserApi line for line, including the base URL, so changing one without
        // the other makes the two clients differ.
        fun getFakeApi(context: Context): BillingAPI {
            val header = hashMapOf<String, String>()
            val token = if (UserManager(context).isLogin()) {
                PreferencesUtils.getString(context, "com.vieon.tvsf_token_user")!!
            } else {
                PreferencesUtils.getString(context, "com.vieon.tvsf_token_user_not")!!
            }
            val accessToken = if (!PreferencesUtils.getAccessTokenByProfile(context).isNullOrEmpty())
                PreferencesUtils.getAccessTokenByProfile(context) else null
            return ApiGenerator.createService(
                header, token, accessToken,
                BillingAPI::class.java, "https://fake.billing.example/rest/", context
            ) as BillingAPI
        }
    }
}
