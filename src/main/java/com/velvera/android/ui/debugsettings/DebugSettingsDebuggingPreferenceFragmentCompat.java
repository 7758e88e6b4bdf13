package com.velvera.android.ui.debugsettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.velvera.analytics.tracking.AnalyticsTracker;
import com.velvera.analytics.tracking.AnalyticsTracker2;
import com.velvera.android.R;
import com.velvera.android.vcr.VCRConfig;
import com.velvera.androidabframework.config.DebugLogging;

/**
 * Debug screen for the logging and tooling switches, loaded from debug_debugging_preferences. Once
 * the XML is loaded, a listener is attached to each preference that is present. Three of the four
 * listeners push the new value straight into a runtime setting: DebugLogging, both analytics
 * trackers, and VCRConfig. The LeakCanary switch only stores the reset flag. Every listener
 * returns true, so the preference always saves the new value.
 */
public class DebugSettingsDebuggingPreferenceFragmentCompat extends DebugSettingsFragmentCompat {

    private final Preference.OnPreferenceChangeListener preferenceChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {

            markResetRequired(true);
            return true;
        }
    };

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        addPreferencesFromResource(R.xml.debug_debugging_preferences);
        bindPreferenceListeners();

    }

    @Override
    public View onCreateView(LayoutInflater root, ViewGroup inflater, Bundle savedInstanceState) {
        View view = super.onCreateView(root, inflater, savedInstanceState);

        return view;
    }

    public void bindPreferenceListeners() {

        getPreferenceManager();
        PreferenceManager.getDefaultSharedPreferences(getActivity());

        Preference pref = findPreferenceByResId(R.string.preference_key_debugging);
        if (pref != null) {

            pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    // Parsing the value's string form accepts either a Boolean or the text "true".
                    // Any other value turns logging off.
                    DebugLogging.getInstance().setEnabled(Boolean.parseBoolean(newValue.toString()));

                    return true;
                }
            });
        }

        Preference leakCanary = findPreferenceByResId(R.string.preference_key_leakcanary);
        if (leakCanary != null) {
            leakCanary.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    // Nothing is changed at runtime here; the switch only takes effect after the
                    // reset that this flag requests.
                    markResetRequired(true);

                    return true;
                }
            });
        }

        Preference debugTracker = findPreferenceByResId(R.string.preference_key_debug_tracker);
        if (debugTracker != null) {
            debugTracker.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {


                    // Both tracker classes get the same flag, so the two stay in step.
                    AnalyticsTracker.setDebugEnabled(Boolean.parseBoolean(newValue.toString()));
                    AnalyticsTracker2.setDebugEnabled(Boolean.parseBoolean(newValue.toString()));

                    return true;
                }
            });
        }

        Preference vcr = findPreferenceByResId(R.string.preference_key_vcr_playback_debugging);
        if (vcr != null) {
            vcr.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    // This handler casts directly to Boolean instead of parsing text as the others
                    // do, so it requires a Boolean value or it throws ClassCastException.
                    VCRConfig.getInstance().setDebugLoggingEnabled((Boolean) newValue);

                    return true;
                }
            });
        }

    }
}
