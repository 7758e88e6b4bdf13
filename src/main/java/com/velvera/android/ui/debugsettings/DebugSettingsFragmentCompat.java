package com.velvera.android.ui.debugsettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

/**
 * Base fragment for the debug settings screens. It gives subclasses a way to look up a preference
 * by its string-resource key and a way to record in the activity's private preferences that the
 * app needs a reset. It loads no preferences itself; each subclass adds its XML in
 * onCreatePreferences.
 */
public class DebugSettingsFragmentCompat extends PreferenceFragmentCompat {

    private final Preference.OnPreferenceChangeListener preferenceChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {

            markResetRequired(true);
            return true;
        }
    };

    public DebugSettingsFragmentCompat() {

        // Makes sure the fragment has an arguments Bundle, even when it is created without one.
        if (getArguments() == null)
            setArguments(new Bundle());
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    public Preference findPreferenceByResId(@StringRes int resId) {

        return getPreferenceManager().findPreference(getResourceString(resId));
    }

    public String getResourceString(@StringRes int resId) {

        return getResources().getString(resId);
    }

    // Stores a flag in the activity's preferences that the app must be reset.
    public void markResetRequired(boolean required) {

        SharedPreferences.Editor editor = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
        // The stored value is true whatever argument is passed. commit writes it synchronously
        // before the method returns.
        editor = editor.putBoolean("reset_app", true);
        editor.commit();
    }
}
