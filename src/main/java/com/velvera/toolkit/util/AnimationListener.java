package com.velvera.toolkit.util;

import android.animation.AnimatorListenerAdapter;

/** An animator listener whose callbacks do nothing unless overridden. */
public abstract class AnimationListener extends AnimatorListenerAdapter {
}
