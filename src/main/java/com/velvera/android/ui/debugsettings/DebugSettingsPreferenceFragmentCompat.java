/*
 * Builds a debug settings screen from debug_main_preferences and wires each known preference to
 * its effect. The preferences include environment pickers, logging and tracker toggles, a test-ad
 * type chooser and a tracking-log viewer. Others open A/B experiment and validation dialogs,
 * trigger the rating prompt or force a crash. onCreateView adds the XML once and then calls
 * refreshPreferences, which finds each preference by its string-resource key and skips those
 * absent from the screen. Changes that need a restart set the reset_app boolean in the arguments
 * Bundle created by the constructor. Pickers and the validation report go through showDialog,
 * which holds at most one dialog in the dialog field until onDestroyView closes it.
 */
package com.velvera.android.ui.debugsettings;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.velvera.ads.utils.AdConfig;
import com.velvera.android.R;
import com.velvera.android.activity.BaseActivity;
import com.velvera.android.data.AppEnvironment;
import com.velvera.android.ui.dialog.BuzzFeedAlertDialog.ChoiceDialogBuilder;
import com.velvera.android.util.RatingPrompt;
import com.velvera.android.util.ToastUtil;
import com.velvera.android.vcr.VCRConfig;
import com.velvera.androidabframework.validation.AbValidator;
import com.velvera.androidabframework.ui.AbExperimentsDialog;
import com.velvera.androidabframework.logging.DebugLogging;
import com.velvera.analytics.tracker.AnalyticsTracker;
import com.velvera.analytics.tracker.AnalyticsTracker2;
import com.velvera.toolkit.networking.Environment;
import com.velvera.toolkit.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class DebugSettingsPreferenceFragmentCompat extends PreferenceFragmentCompat {
    /**
     * The dialog opened through showDialog, or null. Dialogs shown directly with show() are not
     * held here.
     */
    private AlertDialog dialog;

    public DebugSettingsPreferenceFragmentCompat() {
        // An empty Bundle is set only when there are no arguments yet. This gives setResetAppFlag
        // a Bundle to write into.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    /**
     * Resolves the key resource to its string and looks it up in this fragment's preference
     * hierarchy; the result is null when the screen has no such key.
     */
    private Preference findPreferenceByKey(@StringRes int keyResId) {
        final String key = getKeyString(keyResId);
        PreferenceManager manager = getPreferenceManager();
        return manager.findPreference(key);
    }


    private String getKeyString(@StringRes int keyResId) {
        return getResources().getString(keyResId);
    }

    /**
     * Writes the flag under "reset_app" in the arguments Bundle. Each call overwrites the previous
     * value, so the last call wins.
     */
    public void setResetAppFlag(boolean isAppResetNeeded) {
        getArguments().putBoolean("reset_app", isAppResetNeeded);
    }

    /**
     * Stores the position as decimal text (position 3 becomes "3") under the test-ads key in the
     * application context's default SharedPreferences. apply commits the change asynchronously.
     */
    private void saveTestAdType(final int position) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getKeyString(R.string.preference_key_test_ads_v2), String.valueOf(position));
        editor.apply();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This must come before refreshPreferences, or every lookup there returns null. The XML is
        // added once; refreshPreferences runs on each onCreateView, so the bindings are redone
        // whenever the view is rebuilt.
        if (getPreferenceScreen() == null) {
            addPreferencesFromResource(R.xml.debug_main_preferences);
        }
        refreshPreferences();
        return view;
    }

    /**
     * Every block here is independent: it fetches one preference, skips it through the null check
     * when it is absent, and otherwise sets the summary and listeners. Setting a listener replaces
     * any earlier one, so repeated calls from onCreateView rebind without stacking.
     */
    public void refreshPreferences() {
        PreferenceManager manager = getPreferenceManager();
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        final String serverKey = getKeyString(R.string.preference_key_server);
        final Preference serverPreference = manager.findPreference(serverKey);
        if (serverPreference != null) {
            final String[] entries = getResources().getStringArray(R.array.server_entries);
            final String[] values = getResources().getStringArray(R.array.server_values);
            String savedValue = preferences.getString(serverKey, getString(R.string.default_server));
            int savedIndex = Arrays.asList(values).indexOf(savedValue);
            serverPreference.setSummary(savedIndex >= 0 ? entries[savedIndex] : null);
            // The checked row is read from the stored value on each click, so it follows the
            // latest choice. A pick maps the row position to an Environment, stores it through
            // AppEnvironment and raises the reset flag.
            serverPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ChoiceDialogBuilder dialogBuilder = new ChoiceDialogBuilder(getActivity());
                    dialogBuilder.title(serverPreference.getTitle());
                    dialogBuilder.singleChoiceItems(entries, Arrays.asList(values).indexOf(preferences.getString(serverKey, getString(R.string.default_server))),
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    dismissDialog();
                                    preference.setSummary(entries[position]);
                                    AppEnvironment.setServerEnvironment(Environment.getEnvironmentWithPosition(position));
                                    setResetAppFlag(true);
                                }
                            });
                    dialogBuilder.negativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    showDialog(dialogBuilder.create());
                    return true;
                }
            });
        }

        // These three preferences share one listener that only raises the reset flag and returns
        // true, so the framework still persists the new value itself.
        final Preference urbanairshipPreference = manager.findPreference(getKeyString(R.string.preference_key_urbanairship_server));
        if (urbanairshipPreference != null) {
            urbanairshipPreference.setOnPreferenceChangeListener(preferenceChangeListener);
        }

        final Preference abeaglePreference = manager.findPreference(getKeyString(R.string.preference_key_abeagle_server));
        if (abeaglePreference != null) {
            abeaglePreference.setOnPreferenceChangeListener(preferenceChangeListener);
        }

        final Preference abcachePreference = manager.findPreference(getKeyString(R.string.preference_key_abcache_timeout));
        if (abcachePreference != null) {
            abcachePreference.setOnPreferenceChangeListener(preferenceChangeListener);
        }

        Preference trackingLogPreference = findPreferenceByKey(R.string.preference_key_tracking_log);
        if (trackingLogPreference != null) {
            trackingLogPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // An empty log shows a toast instead of a dialog.
                    ArrayList<String> trackingLog = AnalyticsTracker.getTrackingLog();
                    if (trackingLog.size() == 0) {
                        ToastUtil.show(getActivity(),
                                getString(R.string.tracking_log_toast_no_log_to_show),
                                Toast.LENGTH_LONG);
                    } else {
                        // Each entry is followed by a blank line, so entries "a" and "b" become
                        // "a\n\nb\n\n". The same text is reused for sharing.
                        final StringBuilder builder = new StringBuilder();
                        for (String log : trackingLog) {
                            builder.append(log + "\n\n");
                        }

                        // This dialog is shown directly rather than through showDialog, so the
                        // dialog field does not hold it and onDestroyView does not close it.
                        new ChoiceDialogBuilder(getActivity())
                                .title(R.string.tracking_log)
                                .message(builder.toString())
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setNeutralButton(R.string.tracking_log_button_clear, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        ToastUtil.show(getActivity(),
                                                getString(R.string.tracking_log_toast_log_cleared),
                                                Toast.LENGTH_LONG);
                                        // The tracker's log is emptied, but the text already built
                                        // into this dialog and its share button stays as it was.
                                        AnalyticsTracker.clearTrackingLog();
                                    }
                                })
                                .setNegativeButton(R.string.tracking_log_button_close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton(R.string.tracking_log_share, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the text shown in the dialog as plain text through the
                                // system chooser. The subject is the tracking_log title plus the
                                // current local time in 24-hour form, for example "<title> -
                                // 14:05:09".
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");

                                // create string with title and current time
                                Calendar cal = Calendar.getInstance();
                                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.tracking_log) + " - " + sdf.format(cal.getTime()));
                                sendIntent.putExtra(Intent.EXTRA_TEXT, builder.toString());
                                startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
                            }
                        })
                                .create()
                                .show();
                    }
                    return true;
                }
            });
        }

        Preference debuggingPreference = findPreferenceByKey(R.string.preference_key_debugging);
        if (debuggingPreference != null) {
            debuggingPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // newValue is turned into text and parsed, so a Boolean true or the text
                    // "true" in any case enables logging, and anything else disables it.
                    DebugLogging.getInstance().setEnabled(Boolean.parseBoolean(newValue.toString()));
                    return true;
                }
            });
        }

        Preference leakCanaryPreference = findPreferenceByKey(R.string.preference_key_leakcanary);
        if (leakCanaryPreference != null) {
            leakCanaryPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Only raises the reset flag. Returning true lets the framework persist the
                    // new value.
                    setResetAppFlag(true);
                    return true;
                }
            });
        }

        Preference debugTrackerPreference = findPreferenceByKey(R.string.preference_key_debug_tracker);
        if (debugTrackerPreference != null) {
            debugTrackerPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Both tracker classes get the same parsed value, so they stay in step.
                    AnalyticsTracker.setDebugEnabled(Boolean.parseBoolean(newValue.toString()));
                    AnalyticsTracker2.setDebugEnabled(Boolean.parseBoolean(newValue.toString()));
                    return true;
                }
            });
        }

        final Preference vcrPlaybackPreference = findPreferenceByKey(R.string.preference_key_vcr_playback_debugging);
        if (vcrPlaybackPreference != null) {
            vcrPlaybackPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The direct cast needs newValue to be a Boolean; any other type throws
                    // ClassCastException here.
                    VCRConfig.getInstance().setDebugLoggingEnabled((Boolean) newValue);
                    return true;
                }
            });
        }

        final String testAdsKey = getKeyString(R.string.preference_key_test_ads_v2);
        final Preference testAdsPreference = findPreference(testAdsKey);
        if (testAdsPreference != null) {
            final String[] entries = getResources().getStringArray(R.array.test_ad_types);
            final String[] values = getResources().getStringArray(R.array.test_ad_type_values);
            // An unset test-ad type falls back to "0", and the stored text is matched against
            // test_ad_type_values to find the label index.
            String savedValue = preferences.getString(testAdsKey, Integer.toString(0));
            int indexOfSavedAdType = Arrays.asList(values).indexOf(savedValue);
            testAdsPreference.setSummary(entries[indexOfSavedAdType]);

            // Each refresh writes the resolved index back as decimal text. This is the same form
            // the click handler stores, so the key always holds a row position after binding.
            saveTestAdType(indexOfSavedAdType);

            testAdsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ChoiceDialogBuilder dialogBuilder = new ChoiceDialogBuilder(getActivity());
                    dialogBuilder.title(testAdsPreference.getTitle());
                    dialogBuilder.singleChoiceItems(entries, Arrays.asList(values).indexOf(preferences.getString(testAdsKey, Integer.toString(0))),
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    dismissDialog();
                                    // AdConfig gets the new type at once. The position is also
                                    // stored so that the next refresh restores the same row.
                                    // Unlike the environment pickers, no reset flag is raised
                                    // here.
                                    AdConfig.setTestAdType(position);
                                    saveTestAdType(position);
                                    preference.setSummary(entries[position]);
                                }
                            });
                    dialogBuilder.negativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    showDialog(dialogBuilder.create());
                    return true;
                }
            });
        }

        final Preference backgroundTimeoutPreference = findPreferenceByKey(R.string.preference_key_background_timeout);
        if (backgroundTimeoutPreference != null) {
            backgroundTimeoutPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    setResetAppFlag(true);
                    preference.setSummary(newValue.toString());
                    return true;
                }
            });
        }

        final Preference crashlyticsPreference = findPreferenceByKey(R.string.preference_key_crashlytics);
        if (crashlyticsPreference != null) {
            crashlyticsPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    Logger.setCrashlyticsEnabled(Boolean.parseBoolean(newValue.toString()));
                    return true;
                }
            });
        }

        Preference triggerRatingPromptPreference = findPreferenceByKey(R.string.preference_key_trigger_rating_prompt);
        if (triggerRatingPromptPreference != null) {
            triggerRatingPromptPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The cast needs the hosting activity to be a BaseActivity. Returning false
                    // marks the click as not handled, so any other click handling still runs.
                    RatingPrompt.getInstance(getActivity().getApplicationContext()).show((BaseActivity) getActivity());
                    return false;
                }
            });
        }

        Preference abExperimentsPreference = findPreferenceByKey(R.string.preference_key_ab_experiments);
        if (abExperimentsPreference != null) {
            abExperimentsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The anonymous subclass raises the reset flag whenever an experiment changes.
                    // This dialog is also shown outside showDialog and is not held in the dialog
                    // field.
                    final AbExperimentsDialog dialog = new AbExperimentsDialog() {
                        @Override
                        public void onExperimentChanged(String experimentName) {
                            setResetAppFlag(true);
                        }
                    };
                    dialog.createDialog(getActivity()).show();
                    return true;
                }
            });
        }

        Preference welbeVelPreference = findPreferenceByKey(R.string.preference_key_ab_validation);
        if (welbeVelPreference != null) {
            welbeVelPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // validate reports back through the callback. A null report means success and
                    // is replaced with a fixed text before display. The report goes through
                    // showDialog, replacing any held dialog, and OK closes it through
                    // dismissDialog.
                    AbValidator.getInstance().validate(new AbValidator.ValidationCallback() {
                        @Override
                        public void onValidationFinished(String reportString) {
                            ChoiceDialogBuilder dialogBuilder = new ChoiceDialogBuilder(getActivity());
                            dialogBuilder.title("A/B Validation Report");
                            if (reportString == null) {
                                reportString = "Validation Success";
                            }
                            dialogBuilder.message(reportString);
                            dialogBuilder.positiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dismissDialog();
                                }
                            });
                            showDialog(dialogBuilder.create());
                        }
                    });
                    return true;
                }
            });
        }

        Preference forceCrashPreference = findPreferenceByKey(R.string.preference_key_force_crash_app);
        if (forceCrashPreference != null) {
            forceCrashPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Throws an unchecked exception from the click listener. Nothing in this class
                    // catches it, so it leaves the click handling.
                    throw new RuntimeException();
                }
            });
        }
    }

    /**
     * Does nothing when no dialog is held. Nulling the field keeps a later call from dismissing
     * the same dialog twice.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Closes the held dialog before the view goes away, so it is not left on a window being
        // torn down.
        dismissDialog();
        super.onDestroyView();
    }

    private void showDialog(AlertDialog dialog) {
        // The previous dialog is closed first; this is what keeps at most one tracked dialog open.
        dismissDialog();
        this.dialog = dialog;
        this.dialog.show();
    }

    /**
     * Shared by the urbanairship, abeagle and abcache preferences. It raises the reset flag and
     * returns true, so the framework stores the value.
     */
    private final Preference.OnPreferenceChangeListener preferenceChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(final Preference preference, Object newValue) {
            DebugSettingsPreferenceFragmentCompat.this.setResetAppFlag(true);
            return true;
        }
    };
}
