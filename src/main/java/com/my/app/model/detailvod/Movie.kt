package com.my.app.model.detailvod

/**
 * The parent title of a VOD detail; no field of it is read.
 */
class Movie
