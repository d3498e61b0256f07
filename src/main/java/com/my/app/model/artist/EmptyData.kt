package com.my.app.model.artist

/**
 * Marks the "nothing to show" row of the player properties list.
 */
class EmptyData
