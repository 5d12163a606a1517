package com.galtatra.master.model;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Makes the bar VISIBLE as it starts to slide back in.
 */
class BottomBarShowListener extends AnimatorListenerAdapter {
    final View bar;

    BottomBarShowListener(BottomBarBehavior behavior, View bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        bar.setVisibility(View.VISIBLE);
    }
}
