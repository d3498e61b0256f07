// Stand-in for ExoPlayer 2: ExoPlaybackException, the error handed to Player.EventListener.onPlayerError.
package com.google.android.exoplayer2;

/** A playback error; {@link #type} says where it came from (callers pass it on as an int). */
public final class ExoPlaybackException extends Exception {

    private static final long serialVersionUID = 1L;

    public final int type;

    public ExoPlaybackException(int type, String message) {
        super(message);
        this.type = type;
    }
}
