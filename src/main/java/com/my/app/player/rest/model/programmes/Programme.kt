package com.my.app.player.rest.model.programmes

/**
 * The "programme" object of a channel or livestream. No caller reads a field of it.
 */
class Programme
