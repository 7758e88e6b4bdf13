package com.velvera.android.ui.debugsettings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.velvera.android.R;
import com.velvera.android.ui.dialog.BuzzFeedAlertDialog.ChoiceDialogBuilder;
import com.velvera.androidabframework.experiments.AbExperimentsDialog;
import com.velvera.androidabframework.validation.AbValidator;

/**
 * Debug screen for the A/B test settings, loaded from debug_ab_preferences. After the XML loads,
 * listeners are attached to four preferences. Changing the server or the cache timeout, or
 * changing an experiment in AbExperimentsDialog, stores the reset flag through markResetRequired.
 * The validation row runs AbValidator and shows its report in a dialog that the dialog field
 * tracks. Only that report dialog is closed in onDestroyView; the experiments dialog is not held
 * in the field.
 */
public class DebugSettingsABPreferenceFragmentCompat extends DebugSettingsFragmentCompat {

    /**
     * Accepts every change by returning true, so the new value is saved, and flags that the app
     * needs a reset.
     */
    private final Preference.OnPreferenceChangeListener preferenceChangeListener2 = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {

            markResetRequired(true);
            return true;
        }
    };

    private AlertDialog dialog;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.debug_ab_preferences);
        // Listeners can only be attached once the XML has created the preferences.
        bindPreferenceListeners();

    }

    @Override
    public View onCreateView(LayoutInflater root, ViewGroup inflater, Bundle savedInstanceState) {
        View view = super.onCreateView(root, inflater, savedInstanceState);


        return view;
    }

    public void bindPreferenceListeners() {

        PreferenceManager pm = getPreferenceManager();
        PreferenceManager.getDefaultSharedPreferences(getActivity());

        Preference aBeagleServer = pm.findPreference(getResourceString(R.string.preference_key_abeagle_server));
        // Each lookup is checked for null, so a key that is missing from the XML is skipped
        // instead of failing.
        if (aBeagleServer != null) {
            aBeagleServer.setOnPreferenceChangeListener(preferenceChangeListener2);
        }

        Preference aBCacheTimeOut = pm.findPreference(getResourceString(R.string.preference_key_abcache_timeout));
        if (aBCacheTimeOut != null) {
            aBCacheTimeOut.setOnPreferenceChangeListener(preferenceChangeListener2);
        }

        Preference aBExperiments = findPreferenceByResId(R.string.preference_key_ab_experiments);
        if (aBExperiments != null) {

            aBExperiments.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {

                    // A new experiments dialog is built on each click. Every experiment change
                    // reported by the dialog sets the reset flag.
                    new AbExperimentsDialog() {

                        @Override
                        public void onExperimentChanged(String name) {

                            markResetRequired(true);
                        }
                    }.build(getActivity()).show();

                    return true;
                }
            });

        }

        Preference welbeVel = findPreferenceByResId(R.string.preference_key_ab_validation);
        if (welbeVel != null) {

            welbeVel.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {

                    AbValidator.getInstance().validate(new AbValidator.ValidationCallback() {

                        @Override
                        public void onValidated(String errors) {

                            ChoiceDialogBuilder builder = new ChoiceDialogBuilder(getActivity());

                            builder.withTitle("A/B Validation Report");
                            // A null error string is read as success; any other string is shown as
                            // the report text.
                            builder.withMessage(errors == null ? "Validation Success" : errors);
                            builder.withPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {

                                    dismissDialog();
                                }

                            });

                            showDialog(builder.create());
                        }
                    });

                    return true;
                }
            });

        }

    }

    @Override
    public void onDestroyView() {
        // Closes any open report dialog before the base tears down the view, so the dialog does
        // not outlive the view.
        dismissDialog();
        super.onDestroyView();
    }

    private void dismissDialog() {

        if (dialog != null) {

            dialog.dismiss();

            dialog = null;
        }
    }

    private void showDialog(AlertDialog dialog) {

        // Closes any earlier report first, so at most one report dialog is tracked and open at a
        // time.
        dismissDialog();

        this.dialog = dialog;
        this.dialog.show();

    }
}
