package com.my.app.model.account

/**
 * Body of the login-by-device request; nothing builds one yet.
 */
class LoginDeviceRequest
