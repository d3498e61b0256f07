package com.my.app.model.payment.tVod

/**
 * Answer of the fulfil call; callers only wait for it.
 */
class TVodUpdateTransactionResponse
