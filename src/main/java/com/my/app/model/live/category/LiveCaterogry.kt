package com.my.app.model.live.category

/**
 * The live TV ribbons: a top-level JSON array.
 */
class LiveCaterogry : ArrayList<LiveCaterogryItem>()
