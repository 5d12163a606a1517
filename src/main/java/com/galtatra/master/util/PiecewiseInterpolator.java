package com.galtatra.master.util;

import android.view.animation.Interpolator;

/**
 * Implementation of a piecewise linear interpolator.
 */
abstract class PiecewiseInterpolator implements Interpolator {

    /**
     * The Y values at evenly spaced points along the X-axis over [0.0, 1.0].
     *
     * The length of this array must be at least 2.
     */
    private final float[] values;

    /**
     * The evenly spaced length of each piecewise segment along the X-axis.
     */
    private final float step;
    
    /**
     * Constructs a PiecewiseInterpolator from evenly spaced points.
     * @param values the initial points to interpolate.
     */
    protected PiecewiseInterpolator(float[] values) {
        this.values = values;
        // Needs at least 2 points; with 5 points the step is 0.25.
        step = 1.0f / (this.values.length - 1);
    }
    
    @Override
    public float getInterpolation(float input) {
        // Inputs at or beyond the ends clamp to 0 and 1, whatever the first and last points hold.
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0f) {
            return 0f;
        }
        // Finds the segment and blends its ends linearly; with 5 points, 0.3 lies in segment 1 at
        // a fraction of 0.2.
        int current = Math.min((int) (input * (values.length - 1)), values.length - 2);
        return values[current] + (input - current * step) / step * (values[current + 1] - values[current]);
    }
}
