// Stand-in for ExoPlayer 2: MediaItem, the media a player is given to play, here only its URI.
package com.google.android.exoplayer2;

public final class MediaItem {

    /** The URI as given; may be empty. */
    public final String uri;

    private MediaItem(String uri) { this.uri = uri; }

    public static MediaItem fromUri(String uri) { return new MediaItem(uri == null ? "" : uri); }
}
