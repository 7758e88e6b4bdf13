/*
 * Builds the testing part of the debug settings from debug_testing_preferences and wires four
 * preferences: a server choice, a test ad type picker, an ads QA parameter and a crash reporting
 * switch. The ad type is kept in default shared preferences as the string form of a list position.
 * When it is picked from the dialog it is also pushed to AdConfig. The dialog field tracks at most
 * one dialog. showDialog dismisses the previous dialog before showing a new one, and onDestroyView
 * dismisses the one still open.
 */
package com.velvera.android.ui.debugsettings;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.velvera.ads.utils.AdConfig;
import com.velvera.android.R;
import com.velvera.android.ui.dialog.BuzzFeedAlertDialog;
import com.velvera.toolkit.util.Logger;

import java.util.Arrays;
import java.util.List;

/**
 * Fragment for the DebugSetting screen that contains testing settings.
 */
public class DebugSettingsTestingPreferenceFragmentCompat extends DebugSettingsFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        addPreferencesFromResource(R.xml.debug_testing_preferences);

        bindPreferenceListeners();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    /**
     * Writes the position as a string under the test ads key, the same form that
     * bindPreferenceListeners reads back. apply updates the in-memory value at once and writes to
     * disk asynchronously.
     */
    private void saveTestAdType(int position)
    {
        // Save the ad type to shared preferences
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        SharedPreferences.Editor sEditor = shared.edit();
        sEditor.putString(getResourceString(R.string.preference_key_test_ads_v2), String.valueOf(position));
        sEditor.apply();
    }
    /**
     * The one dialog this fragment currently shows, or null. It is set only in showDialog and
     * cleared only in dismissDialog.
     */
    private AlertDialog dialog;

    /**
     * Implement listeners for any preference that needs it
     */
    @MainThread
    public void bindPreferenceListeners() {
        PreferenceManager preferenceManager = getPreferenceManager();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        final Preference urbanairship_server =
                preferenceManager.findPreference(getResourceString(R.string.preference_key_urbanairship_server));

        if (urbanairship_server != null) {
            // Any change of server flags a required reset through the shared listener defined
            // below.
            urbanairship_server.setOnPreferenceChangeListener(urbanAirshipChangeListener);
        }

        // Debug test ads list
        final String testAdsKey = getResourceString(R.string.preference_key_test_ads_v2);
        final Preference adPreference = findPreference(testAdsKey);
        if (adPreference != null) {
            final String[] testAdTypes = getResources().getStringArray(R.array.test_ad_types);
            final String[] testAdTypeValues = getResources().getStringArray(R.array.test_ad_type_values);
            // Falls back to "0" when nothing is stored. The stored string is looked up in
            // test_ad_type_values, and its index selects the label in test_ad_types, so the two
            // arrays must line up by position. If the values are {"0","1","2"} and "1" is stored,
            // val is 1 and the second label becomes the summary.
            String ad_type = prefs.getString(testAdsKey, Integer.toString(0));
            int val = Arrays.asList(testAdTypeValues).indexOf(ad_type);
            adPreference.setSummary(testAdTypes[val]);
            // Make sure we set the ad type from shared preferences
            saveTestAdType(val);

            adPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(final Preference preference) {
                    BuzzFeedAlertDialog.ChoiceDialogBuilder testTypeDialog = new BuzzFeedAlertDialog.ChoiceDialogBuilder(getActivity());
                    testTypeDialog.setTitleText(adPreference.getTitle());

                    // The saved choice is read again on every tap rather than captured at bind
                    // time, so the checked row matches the latest saved choice.
                    String typeString = prefs.getString(testAdsKey, Integer.toString(0));

                    List<String> stringTestTypes = Arrays.asList(testAdTypeValues);
                    int checkedItem = stringTestTypes.indexOf(typeString);

                    // Selecting a row first dismisses the tracked dialog, then sends the position
                    // to AdConfig, saves it and shows that row's label as the summary.
                    testTypeDialog.setChoiceItems(testAdTypes, checkedItem, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            dismissDialog();
                            // Set the test Ad type to the selected position
                            AdConfig.setTestAdType(position);
                            saveTestAdType(position);

                            preference.setSummary(testAdTypes[position]);

                        }
                    });

                    // Cancel only closes the dialog; nothing is saved.
                    testTypeDialog.setCancelButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    // The dialog goes through showDialog so that the dialog field holds it, which
                    // lets both the row click and onDestroyView dismiss it.
                    showDialog(testTypeDialog.create());
                    return true;
                }
            });
        }

        // Ads quality assurance
        // update the summary when the user changes it
        final Preference pref = findPreference(getResourceString(R.string.preference_key_ads_qa));
        if (pref != null) {
            pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    // Sets the summary and the AdConfig QA parameter from the new value's text.
                    // Returning true lets the preference persist the value afterwards.
                    pref.setSummary(o.toString());
                    AdConfig.setCustomParamQA(o.toString());
                    return true;
                }
            });
        }

        Preference crashlyticsPref = findPreferenceByResId(R.string.preference_key_crashlytics);
        if (crashlyticsPref != null) {
            crashlyticsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object value) {
                    // Because Boolean.parseBoolean is used, only a case-insensitive "true" enables
                    // crash reporting; any other text disables it.
                    Logger.setCrashReportingEnabled(Boolean.parseBoolean(value.toString()));
                    return true;
                }
            });
        }

    }

    /**
     * Shared listener for the server preference: it flags a required reset and accepts the new
     * value.
     */
    private final Preference.OnPreferenceChangeListener urbanAirshipChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            markResetRequired(true);
            return true; // update the value
        }
    };

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before super.onDestroyView, so a dialog still on screen does not
        // outlive the fragment's view.
        dismissDialog();
        super.onDestroyView();
    }

    /**
     * Does nothing when no dialog is tracked. Clearing the field afterwards stops a later call
     * from dismissing the same dialog again.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Closes all old dialogs and shows the new one
     *
     * @param newDialog the new dialog to show
     */
    private void showDialog(@NonNull AlertDialog newDialog) {
        dismissDialog();
        dialog = newDialog;
        dialog.show();
    }

}
