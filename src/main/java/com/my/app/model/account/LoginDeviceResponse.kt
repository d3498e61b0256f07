package com.my.app.model.account

/**
 * Data of the login-by-device request; no field of it is read.
 */
class LoginDeviceResponse
