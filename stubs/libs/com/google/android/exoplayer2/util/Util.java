// Stand-in for ExoPlayer 2: Util, here only the guess of a stream's type from its file name.
package com.google.android.exoplayer2.util;

import java.util.Locale;
import java.util.regex.Pattern;

public final class Util {

    // The values ExoPlayer gives these types (C.TYPE_DASH, TYPE_SS, TYPE_HLS, TYPE_OTHER).
    private static final int TYPE_DASH = 0;
    private static final int TYPE_SS = 1;
    private static final int TYPE_HLS = 2;
    private static final int TYPE_OTHER = 3;

    /** A Smooth Streaming name: "x.ism" or "x.isml", optionally followed by "/manifest[(...)]". */
    private static final Pattern SMOOTH_STREAMING = Pattern.compile(".*\\.isml?(/manifest(\\(.+\\))?)?");

    private Util() {}

    /**
     * Guesses the type from a file name or path, ignoring case: ".mpd" is DASH (0), Smooth
     * Streaming is 1, ".m3u8" is HLS (2), anything else is 3 (other, e.g. progressive MP4).
     */
    public static int inferContentType(String fileName) {
        String name = fileName.toLowerCase(Locale.ROOT);
        if (name.endsWith(".mpd")) return TYPE_DASH;
        if (name.endsWith(".m3u8")) return TYPE_HLS;
        if (SMOOTH_STREAMING.matcher(name).matches()) return TYPE_SS;
        return TYPE_OTHER;
    }
}
