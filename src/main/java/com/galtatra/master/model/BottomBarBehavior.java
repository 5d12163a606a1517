/*
 * Slides a bar inside a CoordinatorLayout off the bottom edge when touch scrolling moves content
 * up, and back when scrolling the other way. onStartNestedScroll measures the hide distance once
 * and accepts only vertical scrolls. onNestedPreScroll then compares each touch scroll step with a
 * threshold of 20 and starts a half-second animation. The locked flag suppresses only the
 * scroll-driven moves, not direct calls to hideBar or showBar.
 */
package com.galtatra.master.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.galtatra.master.util.BottomBarInterpolator;

public class BottomBarBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Distance in pixels the bar moves down to hide; zero means not yet measured, and
     * onStartNestedScroll fills it in.
     */
    public float hiddenOffset;
    public boolean locked;
    public static final Interpolator interpolator = new BottomBarInterpolator();

    public BottomBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideBar(View bar) {
        ViewPropertyAnimator anim = bar.animate().translationY(hiddenOffset)
                .setInterpolator(interpolator)
                .setDuration(500);
        anim.setListener(new BottomBarHideListener(this, bar));
        anim.start();
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, consumed, type);
        // Only finger-driven steps count; non-touch steps leave the bar alone. dyConsumed carries
        // this step's vertical distance: 30 hides a visible bar, 5 or any negative value shows an
        // INVISIBLE one, and exactly 20 does neither.
        if (type == ViewCompat.TYPE_TOUCH) {
            if (dyConsumed > 20 && child.getVisibility() == View.VISIBLE) {
                if(!this.locked) {
                    hideBar(child);
                }
            } else if (dyConsumed < 20 && child.getVisibility() == View.INVISIBLE) {
                if(!this.locked) {
                    showBar(child);
                }
            }
        }
    }

    public void showBar(View bar) {
        ViewPropertyAnimator anim = bar.animate().translationY(0)
                .setInterpolator(interpolator)
                .setDuration(500);
        anim.setListener(new BottomBarShowListener(this, bar));
        anim.start();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        if (child.getVisibility() == View.VISIBLE && this.hiddenOffset == 0.0F) {
            // Example: a layout 1920 pixels high with the bar's top at 1776 gives 144, so
            // translating by it puts the bar's top at the layout's bottom edge.
            this.hiddenOffset = ((float) coordinatorLayout.getHeight()) - child.getY();
        }
        // Only vertical scrolls are accepted, so horizontal-only scrolls never reach
        // onNestedPreScroll.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }
}
