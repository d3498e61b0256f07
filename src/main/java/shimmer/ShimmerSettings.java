/*
 * Holds the mutable appearance and timing values for the shimmer effect, with defaults set in the
 * field initializers. Callers may write the public fields directly or through the setters. Each
 * setter stores its argument with no range check; the range annotations are only hints for static
 * analysis.
 */
package shimmer;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

/**
 * Plain Object which contains the settings that control the appearance and behavior of the shimmer effect.
 */
public final class ShimmerSettings {
    public final void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public final void setBaseAlpha(@FloatRange(from = 0.0, to = 1.0) float baseAlpha) {
        this.baseAlpha = baseAlpha;
    }

    public final void setDirection(int direction) {
        this.direction = direction;
    }

    public final void setDuration(@IntRange(from = 0) long duration) {
        this.duration = duration;
    }

    public final void setHeightRatio(@FloatRange(from = 0) float heightRatio) {
        this.heightRatio = heightRatio;
    }

    public final void setRepeatDelay(@IntRange(from = 0) long repeatDelay) {
        this.repeatDelay = repeatDelay;
    }

    public final void setShape(int shape) {
        this.shape = shape;
    }

    public final void setStartDelay(@IntRange(from = 0) long startDelay) {
        this.startDelay = startDelay;
    }

    public final void setTilt(float tilt) {
        this.tilt = tilt;
    }

    public final void setWidthRatio(@FloatRange(from = 0) float widthRatio) {
        this.widthRatio = widthRatio;
    }

    public float baseAlpha = 0.5F;
    public int baseColor = 0x4CFFFFFF;
    public boolean clipToChildren = true;
    @FloatRange(from = 0)
    public float widthRatio = 1, heightRatio = 1;
    public boolean colored = true;
    public int fixedWidth, fixedHeight;

    /**
     * ShimmerFrame also sets this to true in its instance initializer.
     */
    public boolean autoStart = true;
    public int shape;
    public int direction;
    @IntRange(from = -1)
    public int repeatCount = -1;
    public int repeatMode = 1;
    public float tilt;

    /**
     * startDelay and repeatDelay default to zero, as do shape, direction, tilt, fixedWidth and
     * fixedHeight, since none has an initializer.
     */
    public long duration = 1000, startDelay, repeatDelay;
    @ColorInt
    public int highlightColor = Color.WHITE;

    /**
     * final fixes only the array references; the four elements of each start at zero and can still
     * be overwritten.
     */
    public final float[] floatValues = new float[4];
    public final int[] intValues = new int[4];
}
