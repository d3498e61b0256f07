package com.my.app.model.tVod

import com.google.gson.annotations.SerializedName
import com.my.app.model.detailvod.CommonContentDetail
import com.my.app.model.detailvod.TVODInfo
import com.my.app.utils.GeneralUtils

/**
 * The user's rental state of one TVOD content (benefit info and products) plus what the renting
 * dialog and the payment flow attach to it.
 */
data class PersonalTVodInfo(
    @SerializedName("tvod")
    val tVodInfo: TVODInfo? = null,
    @SerializedName("bizInfo")
    @get:JvmName("bizInfoList")
    val bizInfo: ArrayList<BizInfo>? = null
) {
    var contentTVodData: TVodShortInfo? = null
    var tVodPaymentInfo: TVodPaymentInfo? = null
    var paymentType: String? = null

    /**
     * 106 or 1405 after a failed pre-order lookup; null otherwise.
     */
    var preOrderStatus: Int? = null

    constructor(contentTVodInfo: CommonContentDetail?, contentTVodData: TVodShortInfo?) : this(
        contentTVodInfo?.tVodInfo, contentTVodInfo?.bizInfo
    ) {
        this.contentTVodData = contentTVodData
    }

    @JvmName("updatePreOrderStatus")
    fun setPreOrderStatus(status: Int?) {
        preOrderStatus = status
    }

    fun getTVodBenefitInfo(): TVODInfo? = tVodInfo

    val tVodBenefitInfo: TVODInfo?
        @JvmName("tVodBenefitInfoValue") get() = tVodInfo

    fun getBizInfo(): ArrayList<BizInfo>? = bizInfo

    val tVodProductId: Int?
        get() = bizInfo?.firstOrNull()?.tvodProductId

    val isValidRentedTVodContent: Boolean
        get() = tVodInfo?.isValidRemainTime() == true

    @JvmName("checkValidRentedTVodContent")
    fun isValidRentedTVodContent(): Boolean = isValidRentedTVodContent

    val isExpiredRentedTVodContent: Boolean
        get() = tVodInfo?.isExpiredRentingContent() == true

    val isLiveStreamContent: Boolean
        get() = contentTVodData?.isLiveStreamContent == true

    @JvmName("checkLiveStreamContent")
    fun isLiveStreamContent(): Boolean = isLiveStreamContent

    /**
     * A live stream that is on air now.
     */
    val isLive: Boolean
        get() = isLiveStreamContent && contentTVodData?.liveContent == 1

    val isLivestreamExistVod: Boolean
        get() = !contentTVodData?.livestreamVODId.isNullOrEmpty()

    val isLivestreamContentNotExistVod: Boolean
        get() = isLiveStreamContent && !isLivestreamExistVod

    /**
     * The content is in one of the pre-order flows.
     */
    val isPreOrderContent: Boolean
        get() = contentTVodData?.isPreOrderFlow_2 == true

    /**
     * The product offers a pre-order.
     */
    val isPreOrderType: Boolean
        get() = bizInfo?.firstOrNull()?.preOrder != null

    val isPreOrderedBefore: Boolean
        get() = tVodInfo?.isPreOrdered() == true

    val isInvalidPreOrder: Boolean
        get() = preOrderStatus == PreOrderStatus.ORDER_EXPIRDE_BUSSINESS

    val tVodPrice: String?
        get() = tVodInfo?.getTVodPrice()

    val preOrderPrice: String?
        get() = bizInfo?.firstOrNull()?.preOrder?.price?.let { with(GeneralUtils) { it.formatThousand() } }

    val tVodImage: String?
        get() = contentTVodData?.contentImage

    /**
     * Rented: the time left on the rental. Otherwise the server's waiting-duration message.
     */
    val remainTime: String?
        get() = if (isValidRentedTVodContent) tVodInfo?.getRemainTimeFullFormat()
        else bizInfo?.firstOrNull()?.waitingDurMsg

    val remainWatchingTime: String?
        get() = bizInfo?.firstOrNull()?.consumingDurMsg

    /**
     * The promotion price in the promotion pre-order flow, the rental price otherwise.
     */
    fun getCurrentPrice(preOrderFlow: Int?): String? =
        if (preOrderFlow == PreOrderStatus.PRE_ORDER_PROMOTION_PRICE) preOrderPrice else tVodPrice

    /**
     * The price that applies once the pre-order offer has expired.
     */
    fun getExpiredCurrentPrice(preOrderFlow: Int?): String? = getCurrentPrice(preOrderFlow)

    /**
     * The Google product ids of all products: the pre-order products in the promotion flow, the
     * ordinary ones otherwise. Null when there are none.
     */
    fun getGoogleProductIdList(preOrderFlow: Int): ArrayList<String>? {
        val ids = bizInfo?.mapNotNull {
            if (preOrderFlow == PreOrderStatus.PRE_ORDER_PROMOTION_PRICE) it.preOrder?.androidProductId
            else it.androidProductId
        }?.filter { it.isNotEmpty() }
        return if (ids.isNullOrEmpty()) null else ArrayList(ids)
    }
}
