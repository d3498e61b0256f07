package com.my.app.player.lib.filmstrip

/**
 * One cue of a thumbnail VTT track: its start time in milliseconds (the field keeps the name of
 * the parser's source value) and the image, either a whole file or the xywh cell of a sprite.
 * Coordinates stay -1 when the cue names a whole image.
 */
class Thumbnail {
    var timestampUs: Long = 0
    var x: Int = -1
    var y: Int = -1
    var w: Int = -1
    var h: Int = -1
    var imageUrl: String? = null

    /** True when the cue names a cell of a sprite rather than a whole image. */
    fun isSprite(): Boolean = x >= 0 && y >= 0 && w > 0 && h > 0
}
