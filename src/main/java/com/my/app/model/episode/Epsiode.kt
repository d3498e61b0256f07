package com.my.app.model.episode

/**
 * Response of the limit-then-page episode request; no field of it is read.
 */
class Epsiode
