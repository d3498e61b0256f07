package com.my.app.model.tVod

/**
 * Pre-order flow values (TVodShortInfo.preOrderFlow, 0 when absent) and business statuses.
 * ORDER_EXPIRDE_BUSSINESS is the 1405 error code that marks an expired pre-order.
 */
object PreOrderStatus {
    const val ORDER_ORIGINAL_PRICE = 0
    const val PRE_ORDER_PROMOTION_PRICE = 1
    const val PRE_ORDER_ORIGINAL_PRICE = 2
    const val RELATED_VOD_INVALID_TVOD = 3
    const val RELATED_VOD_BUSSINESS_INVALID = 4
    const val ORDER_EXPIRDE_BUSSINESS = 1405
}
