package com.my.app.player.lib.filmstrip

/**
 * The thumbnails of a VTT track in file order (which is time order).
 */
class Thumbnails {
    private val listThumbnails = arrayListOf<Thumbnail>()

    fun add(thumbnail: Thumbnail) {
        listThumbnails.add(thumbnail)
    }

    fun getListThumbnails(): List<Thumbnail> = listThumbnails

    /** Index of the last thumbnail starting at or before [positionMs], 0 before the first. */
    fun indexAt(positionMs: Long): Int {
        val index = listThumbnails.indexOfLast { it.timestampUs <= positionMs }
        return if (index < 0) 0 else index
    }
}
