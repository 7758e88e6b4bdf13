package com.velvera.android.ui.debug.nativebpage.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvera.android.R;

public class DebugNativeBPageSettingsFragment extends PreferenceFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, root, savedInstanceState);

        // Preferences are added only after the base view exists, and only once. The XML decides
        // which of the preference classes in this package appear.
        if (getPreferenceScreen() == null) {
            addPreferencesFromResource(R.xml.debug_native_bpage_preferences);
        }

        return view;
    }

}
