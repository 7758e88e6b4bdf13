/*
 * Builds an on/off settings switch for Quantcast tracking. Each shorter constructor chains through
 * the mask-taking one to the four-argument constructor. That constructor sets the layout, title,
 * storage key and switch widget, hides the row when consent is restricted, and seeds its default
 * from the current opt-out state. Changes are handed to a QuantcastChangeListener built from the
 * same context.
 */
package com.velvera.android.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.graphics.colorspace.QuantcastChangeListener;
import androidx.preference.SwitchPreferenceCompat;

import com.velvera.android.R;

import logging.Logger;

import ji.PrivacyUtils;

import l1.ConsentState;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Custom Preference class to handle opt-in/opt-out functionality for Quantcast.
 */
@StabilityInferred(parameters = 0)
public final class QuantcastPreference extends SwitchPreferenceCompat {
    public QuantcastPreference(Context context) {
        this(context, null, 0, 0, 14, null);
    }

    public QuantcastPreference(Context context,
                               AttributeSet attrs) {
        this(context, attrs, 0, 0, 12, null);
    }

    public QuantcastPreference(Context context,
                               AttributeSet attrs,
                               int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0, 8, null);
    }

    public QuantcastPreference(Context context,
                               AttributeSet attrs,
                               int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Intrinsics.checkNotNullParameter(context, "context");

        this.setLayoutResource(R.layout.preference_buzzfeed);
        String quantcastTitle = context.getString(R.string.pref_quantcast_title);
        this.setTitle(quantcastTitle);
        this.setKey(context.getString(R.string.preference_key_quantcast_tracking));

        // Make the widget an on/off switch.
        this.setWidgetLayoutResource(R.layout.preference_switch);

        // With restricted consent the row is hidden, though its key, default and listener are
        // still set.
        this.setVisible(!ConsentState.INSTANCE.isRestricted());

        // Whether the user has opted out of Quantcast
        boolean optedOut = PrivacyUtils.isQuantcastOptedOut(context);
        Logger.log("Quantcast opt value: " + optedOut);
        // The switch is on when the user has not opted out
        super.setDefaultValue(!optedOut);
        this.setOnPreferenceChangeListener(new QuantcastChangeListener(context));
    }

    // Fills in defaults for the arguments whose bits are set in the mask
    public QuantcastPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // For example, mask 12 has bits 4 and 8 set but not 2, so attrs is kept while defStyleAttr
        // and defStyleRes become 0.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr, (mask & 8) != 0 ? 0 : defStyleRes);
    }
}
