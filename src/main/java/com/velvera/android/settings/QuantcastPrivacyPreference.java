/*
 * Builds a tappable settings row that opens the Quantcast privacy page in an external viewer and
 * is hidden when consent is restricted. Its constructors chain the same way as
 * QuantcastPreference's, down to the four-argument one that sets the layout and title. Unlike that
 * switch, it sets no key, default or change listener, so it stores no value; all behaviour beyond
 * setup lives in onClick.
 */
package com.velvera.android.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.preference.Preference;

import com.google.android.gms.internal.atv_ads_framework.k_2;
import com.velvera.android.R;

import l1.ConsentState;

import kotlin.jvm.internal.DefaultConstructorMarker;

@StabilityInferred(parameters = 0)
public final class QuantcastPrivacyPreference
        extends Preference {

    public QuantcastPrivacyPreference(Context context) {
        // Mask 14 replaces attributeSet, defStyleAttr and defStyleRes with null, 0 and 0; masks 12 and 8 below keep
        // more of the given arguments.
        this(context, null, 0, 0, 14, null);
    }

    public QuantcastPrivacyPreference(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 0, 12, null);
    }

    public QuantcastPrivacyPreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0, 8, null);
    }

    public QuantcastPrivacyPreference(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.preference_buzzfeed);
        setTitle(context.getString(R.string.pref_quantcast_privacy_policy));

        // Read once per construction, so a row built while consent is restricted starts hidden.
        setVisible(!ConsentState.INSTANCE.isRestricted());
    }

    // Fills in defaults for the arguments whose bits are set in the mask
    public QuantcastPrivacyPreference(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, int mask,
                                      DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr, (mask & 8) != 0 ? 0 : defStyleRes);
    }

    @Override
    public final void onClick() {
        super.onClick();
        k_2.h(this);

        // Get back to the activity so we can open a web page intent
        Activity activity = null;
        Context context = getContext();
        // Only an Activity context can start the viewer here; with any other context the click
        // does nothing beyond super.onClick and the call above.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity != null) {
            // ACTION_VIEW lets the system pick an app able to show the web address.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.quantcast.com/privacy/"));
            activity.startActivity(intent);
        }
    }
}
