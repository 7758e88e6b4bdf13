package com.velvera.android.controller;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velvera.android.data.AppData;
import com.velvera.android.BuzzFeedApplication;
import com.velvera.android.util.BuzzUtils;

/**
 * Provides a randomly generated pound id that is kept in the user's
 * preferences.
 */
public class BFPoundProvider {

    private static final String TAG = BFPoundProvider.class.getSimpleName();

    /** Lowest pound id that can be generated. */
    private static final long POUND_START = 22000000000L;

    /** This will yield a range of [22000000000, 24999999999] */
    private static final long POUND_RANGE = 3000000000L;

    /**
     * Gets a pound id from the user's preferences, generating one if first
     * call.
     *
     * @return A pound id.
     */
    public static long getPoundId() {
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(BuzzFeedApplication.getContext());
        long poundId;

        // The id is generated only once and then reused on every later call, so it stays stable
        // until the preference is cleared.
        if (prefs.contains("pound_id")) {
            poundId = prefs.getLong("pound_id", 0);
        } else {
            poundId = generatePoundId();
            prefs.edit().putLong("pound_id", poundId).apply();
            AppData.logDebug(TAG, "saving pound id as: " + poundId);
        }

        return poundId;
    }

    /**
     * Generate a new pound id.
     *
     * @return A new pound id.
     */
    private static long generatePoundId() {
        // Java's % keeps the sign of nextLong(), so the remainder can be negative. Adding
        // POUND_RANGE and taking % again maps it into [0, POUND_RANGE). For example, -5 becomes
        // 2999999995, giving 24999999995.
        final long id = (((BuzzUtils.getRandom().nextLong() % POUND_RANGE) + POUND_RANGE) % POUND_RANGE)
                + POUND_START;
        return id;
    }

    /**
     * Determine whether users have elected to disable pounding.
     *
     * @return True if pounding is enabled. False otherwise.
     */
    public static boolean isPoundEnabled() {
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(BuzzFeedApplication.getContext());
        // Pounding counts as enabled until the "pound" preference is explicitly set to false.
        return prefs.getBoolean("pound", true);
    }
}
