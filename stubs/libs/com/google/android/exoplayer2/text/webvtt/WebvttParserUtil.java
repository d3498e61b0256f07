// Stand-in for ExoPlayer 2: WebvttParserUtil, here only the parsing of WebVTT cue timestamps.
package com.google.android.exoplayer2.text.webvtt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebvttParserUtil {

    /** [hours:]minutes:seconds.millis; hours take one or more digits, the others a fixed count. */
    private static final Pattern TIMESTAMP = Pattern.compile("(?:(\\d+):)?(\\d{2}):(\\d{2})\\.(\\d{3})");

    private WebvttParserUtil() {}

    /**
     * Parses a WebVTT timestamp "[hh:]mm:ss.ttt" into microseconds, e.g. "01:02.500" is 62_500_000.
     *
     * @throws NumberFormatException if the text is null, malformed, has minutes or seconds above
     *     59, or is too large for a long.
     */
    public static long parseTimestampUs(String timestamp) throws NumberFormatException {
        Matcher m = timestamp == null ? null : TIMESTAMP.matcher(timestamp);
        if (m == null || !m.matches()) {
            throw new NumberFormatException("Not a WebVTT timestamp: " + timestamp);
        }
        long minutes = Long.parseLong(m.group(2));
        long seconds = Long.parseLong(m.group(3));
        if (minutes > 59 || seconds > 59) {
            throw new NumberFormatException("Minutes and seconds must be below 60: " + timestamp);
        }
        try {
            long hours = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
            long totalSeconds = Math.addExact(Math.multiplyExact(hours, 3600L), minutes * 60 + seconds);
            long millis = Math.addExact(Math.multiplyExact(totalSeconds, 1000L), Long.parseLong(m.group(4)));
            return Math.multiplyExact(millis, 1000L);
        } catch (ArithmeticException e) {
            throw new NumberFormatException("Timestamp too large: " + timestamp);
        }
    }
}
