package com.velvera.toolkit.util;

import android.view.animation.Animation;

/** A view-animation listener whose callbacks do nothing unless overridden. */
public abstract class AnimationAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
