// Stand-in for ExoPlayer 2: TrackSelection, the tracks chosen from one TrackGroup.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

public interface TrackSelection {

    /** The group the tracks were chosen from. */
    TrackGroup getTrackGroup();

    /** Format of the index-th chosen track. */
    Format getFormat(int index);
}
