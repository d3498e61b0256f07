package com.my.app.model.user

/**
 * Answer of the login-code calls; no caller reads a field of it yet.
 */
class LoginViaDevice
