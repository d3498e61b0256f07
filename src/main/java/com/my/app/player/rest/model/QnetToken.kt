package com.my.app.player.rest.model

/**
 * Answer of API.qnetToken. No caller reads a field of it.
 */
class QnetToken
