/*
 * Builds the QA part of the debug settings from the debug_qa_preferences XML, then attaches
 * listeners to four preferences looked up by key: a tracking log viewer, a background timeout
 * value, a rating prompt trigger and a forced crash. The XML must be inflated before
 * bindPreferenceListeners runs, because each lookup is null-checked and a preference that is not
 * found simply gets no listener. The timeout listener calls markResetRequired, inherited from the
 * parent fragment, and updates its summary. The other three act at once when tapped: they open a
 * dialog, show a prompt or throw.
 */
package com.velvera.android.ui.debugsettings;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.velvera.analytics.tracking.AnalyticsTracker;
import com.velvera.android.R;
import com.velvera.android.activity.BaseActivity;
import com.velvera.android.ui.dialog.BuzzFeedAlertDialog;
import com.velvera.android.util.RatingPrompt;
import com.velvera.android.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Fragment for the DebugSetting screen that contains preferences
 * for the QA team.
 */
public class DebugSettingsQAPreferenceFragmentCompat extends DebugSettingsFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        // Inflation comes first so that the key lookups in bindPreferenceListeners can find the
        // preferences declared in this XML.
        addPreferencesFromResource(R.xml.debug_qa_preferences);
        bindPreferenceListeners();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the parent's view unchanged, so no QA-specific view setup happens here.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    /**
     * Implement listeners for any preference that needs it
     */
    @MainThread
    public void bindPreferenceListeners() {
        PreferenceManager preferenceManager = getPreferenceManager();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The log is not read at bind time; it is fetched again on every tap, so the dialog shows
        // the entries recorded up to that moment.
        Preference trackingLogPref = findPreferenceByResId(R.string.preference_key_tracking_log);
        if (trackingLogPref != null) {
            trackingLogPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ArrayList<String> arrayListString = AnalyticsTracker.getTrackingLog();
                    // An empty log opens no dialog and shows only a long toast.
                    if (arrayListString.size() == 0) {
                        ToastUtil.show(getActivity(), getString(R.string.tracking_log_toast_no_log_to_show), Toast.LENGTH_LONG);
                    } else {
                        StringBuilder logBuilder = new StringBuilder();
                        for (String line : arrayListString) {
                            // Each entry is followed by two newlines, so a blank line separates
                            // entries; entries "a" and "b" become "a\n\nb\n\n". The same built
                            // text is used for both the dialog message and the shared text.
                            logBuilder.append(line + "\n" + "\n");
                        }

                        // There are three buttons: neutral clears the log, negative closes the
                        // dialog and positive shares the built text.
                        AlertDialog.Builder logDialog = new BuzzFeedAlertDialog.ChoiceDialogBuilder(getActivity()).setTitleResource(R.string.tracking_log).setMessageText(logBuilder.toString()).setIcon(android.R.drawable.ic_dialog_info).setNeutralButton(R.string.tracking_log_button_clear, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The toast appears before the log is cleared. The message already
                                // shown in this dialog is not rebuilt, so the cleared state only
                                // shows the next time the preference is tapped.
                                ToastUtil.show(getActivity(), getString(R.string.tracking_log_toast_log_cleared), Toast.LENGTH_LONG);
                                AnalyticsTracker.clearTrackingLog();
                            }
                        }).setNegativeButton(R.string.tracking_log_button_close, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(R.string.tracking_log_share, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                Calendar rightNow = Calendar.getInstance();
                                // The subject is the tracking_log string, a dash and the local
                                // time in 24-hour hours, minutes and seconds, for example "<title>
                                // - 14:05:09"; no date is included.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.tracking_log) + " - " + simpleDateFormat.format(rightNow.getTime()));
                                sendIntent.putExtra(Intent.EXTRA_TEXT, logBuilder.toString());
                                // Wrapping the send intent in a chooser asks the tester to pick a
                                // target app every time, instead of using a saved default.
                                startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));

                            }
                        });
                        AlertDialog log = logDialog.create();
                        log.show();
                    }

                    // Returns true whether or not a dialog was shown, so the click counts as
                    // handled.
                    return true;
                }
            });
        }
        Preference backgroundTimeout = findPreferenceByResId(R.string.preference_key_background_timeout);
        if (backgroundTimeout != null) {
            backgroundTimeout.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Flags that a reset is required, then shows the raw new value as the summary
                    // before it is persisted.
                    markResetRequired(true);
                    preference.setSummary(newValue.toString());
                    return true; // update the value
                }
            });
        }

        Preference triggerRatingPrompt = findPreferenceByResId(R.string.preference_key_trigger_rating_prompt);
        if (triggerRatingPrompt != null) {
            triggerRatingPrompt
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // Uses the application-context singleton to show the prompt on demand.
                            // The host activity must be a BaseActivity, or the cast throws a
                            // ClassCastException.
                            RatingPrompt
                                    .getInstance(getActivity().getApplicationContext())
                                    .showPrompt(
                                            (BaseActivity) getActivity());
                            // Returning false leaves the click unhandled, so any default click
                            // behaviour the preference has still runs after the prompt.
                            return false;
                        }
                    });
        }

        Preference forceCrashApp = findPreferenceByResId(R.string.preference_key_force_crash_app);
        if (forceCrashApp != null) {
            forceCrashApp
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // The unchecked exception is thrown from the click callback on the
                            // main thread and nothing here catches it, so it reaches the thread's
                            // uncaught-exception handling and the app process dies.
                            throw new RuntimeException();
                        }
                    });
        }
    }

    private final Preference.OnPreferenceChangeListener restartOnChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            markResetRequired(true);
            return true; // update the value
        }
    };

}
