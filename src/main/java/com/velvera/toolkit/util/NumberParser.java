package com.velvera.toolkit.util;

/**
 * Turns a result's range bound into the scale the spice-rack scorers compare against: bounds are
 * whole percents (0..100, as the post's quiz data gives them), the scorers hold the share of
 * answers as a fraction (0..1).
 */
public final class NumberParser {
    private NumberParser() {
    }

    public static float parseFloat(int percent) {
        return percent / 100f;
    }
}
