package com.velvera.spicerack.ui.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether a video sub-buzz from YouTube can play natively: the YouTube app that serves the player
 * must be installed.
 */
public final class SpicyUtil {

    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private SpicyUtil() {
    }

    public static boolean youTubeApiServiceIsAvailable(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(YOUTUBE_PACKAGE, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
