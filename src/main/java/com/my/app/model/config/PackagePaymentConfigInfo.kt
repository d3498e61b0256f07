package com.my.app.model.config

/**
 * Package info of the VOD engagement dialog; no field of it is read.
 */
class PackagePaymentConfigInfo
