package com.my.app.model.artist

/**
 * Response of the artist info request; no field of it is read.
 */
class ArtistInfoModle
