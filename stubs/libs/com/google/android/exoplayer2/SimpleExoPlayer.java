// Stand-in for ExoPlayer 2: SimpleExoPlayer, the player itself. Nothing is decoded or drawn here;
// it only keeps the player's state and tells its listeners when that state changes.
package com.google.android.exoplayer2;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.TextureView;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {

    /** Duration while it is unknown (ExoPlayer's C.TIME_UNSET). */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** The length every loaded medium reports here, as nothing is fetched to read a real one. */
    private static final long MEDIA_DURATION_MS = 3_600_000;

    private final List<EventListener> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long positionMs;
    private long durationMs = TIME_UNSET;
    private boolean released;
    private TextureView textureView;
    private SurfaceHolder surfaceHolder;
    private MediaItem mediaItem;
    private int repeatMode = REPEAT_MODE_OFF;
    private PlaybackParameters playbackParameters = new PlaybackParameters(1f);

    public SimpleExoPlayer(Context context) {}

    @Override public void addListener(EventListener listener) {
        if (!released && listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    @Override public boolean getPlayWhenReady() { return playWhenReady; }

    @Override public void setPlayWhenReady(boolean playWhenReady) { update(playWhenReady, playbackState); }

    @Override public int getPlaybackState() { return playbackState; }

    @Override public long getCurrentPosition() { return positionMs; }

    /** No track is ever selected: the array is empty. */
    @Override public TrackSelectionArray getCurrentTrackSelections() { return new TrackSelectionArray(); }

    public boolean isPlaying() { return playWhenReady && playbackState == STATE_READY; }

    /** Duration in ms; Long.MIN_VALUE + 1 (C.TIME_UNSET) while no media reports one. */
    public long getDuration() { return durationMs; }

    /** There are no ads, so this is the duration. */
    public long getContentDuration() { return durationMs; }

    public boolean isPlayingAd() { return false; }

    /** Nothing is loaded ahead, so the buffered position is the current one. */
    public long getBufferedPosition() { return positionMs; }

    public long getTotalBufferedDuration() { return getBufferedPosition() - positionMs; }

    public int getBufferedPercentage() {
        if (durationMs == TIME_UNSET || durationMs <= 0) return 0;
        return (int) Math.max(0, Math.min(100, getBufferedPosition() * 100 / durationMs));
    }

    /** No audio is decoded, so there is no audio format. */
    public Format getAudioFormat() { return null; }

    public void setVideoTextureView(TextureView textureView) { this.textureView = textureView; }

    /** Clears the texture view only if it is the one set. */
    public void clearVideoTextureView(TextureView textureView) {
        if (textureView != null && textureView == this.textureView) this.textureView = null;
    }

    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) { this.surfaceHolder = surfaceHolder; }

    /** Replaces the media to play; it is loaded by the next prepare. */
    public void setMediaItem(MediaItem mediaItem) { if (!released) this.mediaItem = mediaItem; }

    public MediaItem getCurrentMediaItem() { return mediaItem; }

    /** One of the REPEAT_MODE_* constants (kept only: nothing plays to an end to repeat). */
    public void setRepeatMode(int repeatMode) { this.repeatMode = repeatMode; }

    public int getRepeatMode() { return repeatMode; }

    public void setPlaybackSpeed(float speed) { playbackParameters = new PlaybackParameters(speed); }

    public PlaybackParameters getPlaybackParameters() { return playbackParameters; }

    /**
     * Loads the media item from the start. Without one the player ends at once, as ExoPlayer does
     * with an empty playlist; an empty URI fails with a source error (type 0) and leaves the player
     * idle; otherwise it buffers and, nothing having to be fetched or decoded, is ready at once
     * with its duration known.
     */
    public void prepare() {
        if (released) return;
        positionMs = 0;
        if (mediaItem == null) {
            update(playWhenReady, STATE_ENDED);
        } else if (mediaItem.uri.isEmpty()) {
            update(playWhenReady, STATE_IDLE);
            ExoPlaybackException error = new ExoPlaybackException(0, "Empty media URI");
            for (EventListener l : new ArrayList<>(listeners)) l.onPlayerError(error);
        } else {
            update(playWhenReady, STATE_BUFFERING);
            durationMs = MEDIA_DURATION_MS;
            update(playWhenReady, STATE_READY);
        }
    }

    /** Back to idle; the position is kept. */
    public void stop() { update(playWhenReady, STATE_IDLE); }

    /** Goes idle, drops listeners and views; later changes reach no one. */
    public void release() {
        stop();
        released = true;
        listeners.clear();
        textureView = null;
        surfaceHolder = null;
    }

    private void update(boolean newPlayWhenReady, int newState) {
        if (released || (newPlayWhenReady == playWhenReady && newState == playbackState)) return;
        playWhenReady = newPlayWhenReady;
        playbackState = newState;
        // A copy: listeners may stop or release the player while being told.
        for (EventListener l : new ArrayList<>(listeners)) l.onPlayerStateChanged(newPlayWhenReady, newState);
    }
}
