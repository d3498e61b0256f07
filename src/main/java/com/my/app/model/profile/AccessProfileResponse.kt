package com.my.app.model.profile

/**
 * Answer of the profile access call; no first-commit caller reads a field of it.
 */
class AccessProfileResponse
