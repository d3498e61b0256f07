package com.my.app.player.rest.model

/**
 * Answer of API.listChannel. No caller reads a field of it.
 */
class ListLiveChannel
