package com.my.app.model.account

/**
 * Data of the login-by-device verification; no field of it is read.
 */
class GetDataLoginDeviceResponse
