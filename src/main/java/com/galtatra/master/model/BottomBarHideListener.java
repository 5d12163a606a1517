package com.galtatra.master.model;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Leaves the bar INVISIBLE once it has slid out, so BottomBarBehavior knows to show it again.
 */
class BottomBarHideListener extends AnimatorListenerAdapter {
    final View bar;

    BottomBarHideListener(BottomBarBehavior behavior, View bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        bar.setVisibility(View.INVISIBLE);
    }
}
