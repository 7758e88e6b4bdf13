/*
 * Wraps Scroller.getCurrVelocity, an Ice Cream Sandwich API, in a static helper marked for that
 * API level.
 */
package com.velvera.android.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.Scroller;

class ScrollerCompatIcs {
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static float getCurrVelocity(Scroller scroller) {
        return scroller.getCurrVelocity();
    }
}
