package com.my.app.model.account

/**
 * Data of the token refresh; no field of it is read.
 */
class RefreshTokenResponse
