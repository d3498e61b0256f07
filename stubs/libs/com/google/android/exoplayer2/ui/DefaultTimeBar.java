// Stand-in for ExoPlayer 2: DefaultTimeBar, the controller's seek bar. Nothing is drawn; it is a
// plain View keeping what callers set.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DefaultTimeBar extends View {

    private long keyTimeIncrementMs = 10_000;

    public DefaultTimeBar(Context context) { this(context, null); }

    public DefaultTimeBar(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public DefaultTimeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How far one key press seeks, in ms; must be positive. */
    public void setKeyTimeIncrement(long time) {
        if (time <= 0) throw new IllegalArgumentException("time must be positive: " + time);
        keyTimeIncrementMs = time;
    }
}
