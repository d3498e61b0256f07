// Stand-in for ExoPlayer 2: TrackSelectionArray, the player's current selection per renderer.
package com.google.android.exoplayer2.trackselection;

/** Selections by renderer index; an entry is null when that renderer has none. */
public final class TrackSelectionArray {

    public final int length;
    private final TrackSelection[] selections;

    public TrackSelectionArray(TrackSelection... selections) {
        this.selections = selections.clone();
        this.length = selections.length;
    }

    public TrackSelection get(int index) { return selections[index]; }
}
