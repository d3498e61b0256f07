/*
 * Holds a payment-preparation reply, pairing an integer error code and messages with order, link
 * and hash strings.
 */
package com.my.app.model.payment

data class AsiaPayPrepare(val errorCode:Int,
                          val message:String,
                          val localMessage:String,
                            val orderID:String, val payLink:String,
    val hashString2D:String, val hashString3D:String,
                            val data:Any)
