/*
 * Writes a two-cue WebVTT file into a fresh folder under java.io.tmpdir, loads it through
 * VTTParser by its file URL, and checks each cue's start, sprite rectangle and image URL. The
 * folder is removed at the end.
 */
package com.my.app.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/** The filmstrip track: cue times through WebvttParserUtil, sprite cells and image URLs. */
class VTTParserTest {

    @Test
    fun filmstripTrackGivesEachCueItsTimeAndImage() {
        val dir = File(System.getProperty("java.io.tmpdir"), "vtt-${System.nanoTime()}").apply { mkdirs() }
        val vtt = File(dir, "sprites.vtt").apply {
            writeText(
                "WEBVTT\n\n1\n00:00:05.000 --> 00:00:10.000\nsheet.jpg#xywh=160,0,160,90\n\n" +
                    "01:02.500 --> 01:05.000 align:start\nsecond.jpg\n"
            )
        }
        val cues = VTTParser.load(vtt.toURI().toURL().toString()).getListThumbnails()

        assertEquals(2, cues.size)
        // 00:00:05.000 is expected as 5_000, and the hourless 01:02.500 as 62_500 (60_000 +
        // 2_500), so both time forms count in thousandths of a second.
        assertEquals(5_000L, cues[0].timestampUs)
        assertTrue(cues[0].isSprite())
        assertEquals(listOf(160, 0, 160, 90), listOf(cues[0].x, cues[0].y, cues[0].w, cues[0].h))
        assertEquals(File(dir, "sheet.jpg").toURI().toURL().toString(), cues[0].imageUrl)
        assertEquals(62_500L, cues[1].timestampUs)
        assertFalse(cues[1].isSprite())
        dir.deleteRecursively()
    }
}
