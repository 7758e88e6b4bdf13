package com.velvera.toolkit.util;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener that does nothing at any step; callers override only the steps they act on
 * (TextCardView swaps its text at onAnimationEnd).
 */
public class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
