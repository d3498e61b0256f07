// Stand-in for ExoPlayer 2: PlaybackParameters, the speed the player plays at.
package com.google.android.exoplayer2;

public final class PlaybackParameters {

    /** 1 plays at normal speed, 2 twice as fast. */
    public final float speed;

    public PlaybackParameters(float speed) { this.speed = speed; }
}
