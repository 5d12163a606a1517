package com.galtatra.master.util;

/**
 * Eases the bottom bar in and out: fast at first, slowing down towards the end.
 */
public class BottomBarInterpolator extends PiecewiseInterpolator {
    public BottomBarInterpolator() {
        super(new float[]{0f, 0.36f, 0.62f, 0.8f, 0.91f, 0.97f, 1f});
    }
}
