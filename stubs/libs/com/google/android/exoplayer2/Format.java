// Stand-in for ExoPlayer 2: Format, the description of one media track's format.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.drm.DrmInitData;

/** Track format as callers read it. Unknown numbers are {@link #NO_VALUE}. */
public final class Format {

    /** Value of an unknown or unset numeric field. */
    public static final int NO_VALUE = -1;

    public int width = NO_VALUE;
    public int height = NO_VALUE;
    public int bitrate = NO_VALUE;
    public float frameRate = NO_VALUE;
    /** Codec string such as "avc1.64001F", or null when unknown. */
    public String codecs;
    /** DRM data of the track, or null when it is not protected. */
    public DrmInitData drmInitData;
}
