/*
 * Groups a package's payment choices: method name arrays, three discount description lists and
 * three SMS price lists.
 */
package com.my.app.model.payment

/**
 * Data-class equality compares the Array fields by reference, not by content.
 */
data class PaymentMethodModel(
    val packageId: Int,
    val paymentMethods: Array<String>,
    val vinaVisible: Array<String>,
    val zaloPaymentDiscount: ArrayList<DescriptionDiscountModel>,
    val mocaPaymentDiscount: ArrayList<DescriptionDiscountModel>,
    val vnPayDiscount: ArrayList<DescriptionDiscountModel>,
    val smsViettelPrice : ArrayList<SMSPriceModel>,
    val smsMobiPrice : ArrayList<SMSPriceModel>,
    val smsVinaPrice : ArrayList<SMSPriceModel>
)
