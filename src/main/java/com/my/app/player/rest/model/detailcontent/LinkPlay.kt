package com.my.app.player.rest.model.detailcontent

/**
 * The "link_play" object of a livestream. No caller reads a field of it.
 */
class LinkPlay
