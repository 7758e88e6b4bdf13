package com.velvera.toolkit.util;

import android.animation.Animator;

/**
 * An animator listener that does nothing at any step; callers override only the steps they act on
 * (TextCardView swaps its text at onAnimationEnd).
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
