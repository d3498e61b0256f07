// Stand-in for ExoPlayer 2: DefaultHttpDataSourceFactory, the factory of HTTP data sources that a
// DRM licence callback loads through. Nothing is loaded here; it keeps the user agent.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory {

    private final String userAgent;

    /** userAgent: the User-Agent header its requests would send. */
    public DefaultHttpDataSourceFactory(String userAgent) { this.userAgent = userAgent; }
}
