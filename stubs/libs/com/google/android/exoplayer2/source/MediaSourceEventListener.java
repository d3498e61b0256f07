// Stand-in for ExoPlayer 2: MediaSourceEventListener, here only its LoadEventInfo and MediaLoadData
// event payloads, which the app keeps for its debug overlay.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSourceEventListener {

    /** About one load of media data. */
    final class LoadEventInfo {
        /** The URI that was loaded. */
        public final Uri uri;

        public LoadEventInfo(Uri uri) { this.uri = uri; }
    }

    /** About the media data that a load is for (only held by callers). */
    final class MediaLoadData {}
}
