// Stand-in for ExoPlayer 2: Player, the player interface with its playback states and EventListener.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/** The player as PlayerView and the app's callers see it. */
public interface Player {

    /** No media, stopped or released. */
    int STATE_IDLE = 1;
    /** Waiting for data before it can play. */
    int STATE_BUFFERING = 2;
    /** Able to play at once from the current position. */
    int STATE_READY = 3;
    /** Reached the end of the media. */
    int STATE_ENDED = 4;

    /** Plays the media once. */
    int REPEAT_MODE_OFF = 0;
    /** Plays the current media again and again. */
    int REPEAT_MODE_ONE = 1;
    /** Plays the whole playlist again and again. */
    int REPEAT_MODE_ALL = 2;

    /** Player callbacks; callers override only the ones they need. */
    interface EventListener {
        /** Called when playWhenReady or the playback state changes. */
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

        /** Called when playback fails. */
        default void onPlayerError(ExoPlaybackException error) {}
    }

    void addListener(EventListener listener);

    boolean getPlayWhenReady();

    void setPlayWhenReady(boolean playWhenReady);

    /** One of the STATE_* constants. */
    int getPlaybackState();

    /** Playback position in milliseconds. */
    long getCurrentPosition();

    TrackSelectionArray getCurrentTrackSelections();
}
