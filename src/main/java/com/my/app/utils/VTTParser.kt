package com.my.app.utils

import android.util.Log
import com.google.android.exoplayer2.text.webvtt.WebvttParserUtil
import com.my.app.player.lib.filmstrip.Thumbnail
import com.my.app.player.lib.filmstrip.Thumbnails
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import java.util.regex.Pattern

class VTTParser {
    companion object {
        /**
         * Group 1 is the start time, group 2 the end time and group 3 any cue settings, as in
         * "00:00:05.000 --> 00:00:10.000 align:start".
         */
        val CUE_HEADER_PATTERN: Pattern = Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)(.*)?$")
        val VTT_URL_REGREX = ".+(\\/.+).vtt".toRegex()

        fun load(thumbnailUrl: String): Thumbnails {

            val thumbnails: Thumbnails = Thumbnails()
            var reader: BufferedReader? = null

            try {
                //Load the file and read accordingly
                val thumbUrl = URL(thumbnailUrl);
                val `in` = BufferedReader(
                    InputStreamReader(
                        thumbUrl.openStream()
                    )
                )

                reader = `in`

                //File is open do our thing
                readVttHeader(`in`)

                var curThumbnail: Thumbnail? = null

                while (true) {
                    val line = `in`.readLine() ?: break

                    if (line.trim { it <= ' ' }.isEmpty()) {
                        //Blank lines are skipped
                        continue
                    }

                    //If we don't have a timestamp readit
                    if (curThumbnail == null) {
                        // A line that is not a timing line leaves this null, so cue identifier
                        // lines are skipped and the next line is tried as a timing line.
                        curThumbnail = readVttTimeLine(line)
                        continue
                    } else {
                        //now read the file name
                        val lastThumbnail = readVttCueLine(line, curThumbnail, thumbnailUrl);
                        if (lastThumbnail != null) {
                            //We have the info we need add to the vec
                            thumbnails.add(lastThumbnail);
                        }
                        //reset state back to nothing
                        curThumbnail = null;
                    }
                }
            } catch (e: Exception) {
                // Any failure, including a bad header, returns the thumbnails collected so far,
                // possibly none.
                e.printStackTrace()
            } finally {
                try {
                    reader?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            return thumbnails
        }

        private fun readVttTimeLine(line: String): Thumbnail? {
            val matcher = CUE_HEADER_PATTERN.matcher(line)
            if (matcher.matches()) {
                try {
                    //We have a match
                    val startTimestampUs = WebvttParserUtil.parseTimestampUs(matcher.group(1))

                    val thumbnail = Thumbnail()

                    //the end time is ignored
                    //divide by 1000 to convert microseconds to milliseconds
                    thumbnail.timestampUs = startTimestampUs / 1000

                    return thumbnail
                } catch (e: NumberFormatException) {
                    Log.w("MediaCodecInfo", "Skipping cue with bad header: " + matcher.group())
                }
            }

            return null
        }

        @Throws(IOException::class)
        private fun readVttHeader(bin: BufferedReader ) {
            val line = bin.readLine()

            //File must start with "WEBVTT"
            if (line != "WEBVTT") {
                throw IOException("Expected WEBVTT header. Got " + line);
            }
        }

        val GRID_COORDINATES_PATTERN: Pattern =
            Pattern.compile("^xywh=(\\d+),(\\d+),(\\d+),(\\d+)$")

        private fun readVttCueLine(input: String, current: Thumbnail, thumbnailUrl: String): Thumbnail? {

            val trimmed: String = input.trim { it <= ' ' }

            //Lets see what it is:
            //We have (Imagefile) or (Imagefile#xywh=0,0,170,96)
            var imageFileStr = trimmed

            // A "#" at position 0 is not treated as a fragment, so the whole line is kept as the
            // file name.
            if (trimmed.indexOf("#") > 0) {
                val spliced = trimmed.split("#").toTypedArray()

                if (spliced.size != 2) {
                    return null
                }

                imageFileStr = spliced[0]

                //We have the coordinates find them
                val matcher = GRID_COORDINATES_PATTERN.matcher(spliced[1])

                // A fragment that is not xywh keeps the cue but leaves the coordinates unset.
                if (matcher.matches()) {
                    try {
                        current.x = matcher.group(1)?.toInt() ?: -1
                        current.y = matcher.group(2)?.toInt() ?: -1
                        current.w = matcher.group(3)?.toInt() ?: -1
                        current.h = matcher.group(4)?.toInt() ?: -1
                    } catch (e: NumberFormatException) {
                        return null
                    }
                }
            }

            // -- have both the file name and coordinates
            val sprite = VTT_URL_REGREX.find(thumbnailUrl)?.groups?.get(1)?.value ?: ""

            if (sprite.isNotEmpty()) {
                // With "/sprites" and "img.jpg", the URL ends in "/a/img.jpg".
                current.imageUrl = thumbnailUrl.replace("$sprite.vtt", "/$imageFileStr")
            } else {
                //We have a separate file for each image so no sprites here
                current.imageUrl = thumbnailUrl.replace("thumbs.vtt", imageFileStr)
            }

            return current;
        }
    }
}
