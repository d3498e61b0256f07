// Stand-in for ExoPlayer 2: DrmInitData, the DRM scheme data of a protected track's Format.
package com.google.android.exoplayer2.drm;

public final class DrmInitData {

    /** Data for one DRM scheme. */
    public static final class SchemeData {
        private final byte[] data;

        public SchemeData(byte[] data) { this.data = data; }

        /** Whether this scheme carries initialization data. */
        public boolean hasData() { return data != null; }
    }

    private final SchemeData[] schemeDatas;

    public DrmInitData(SchemeData... schemeDatas) { this.schemeDatas = schemeDatas.clone(); }

    public SchemeData get(int index) { return schemeDatas[index]; }
}
