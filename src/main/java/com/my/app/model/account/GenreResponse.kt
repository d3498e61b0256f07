package com.my.app.model.account

/**
 * Response of the genre list; no field of it is read.
 */
class GenreResponse
