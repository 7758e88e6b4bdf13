/*
 * Ties the debug screen's server, search, bpager-server and rig-IP preferences from
 * debug_main_preferences to their stored values and to pick-one dialogs or change listeners.
 * onCreatePreferences adds the XML and then calls refreshPreferences. refreshPreferences looks
 * each preference up by its key resource and skips any the screen lacks. A list pick stores the
 * choice through AppEnvironment or BpagerSettings, updates the summary and calls the inherited
 * markResetRequired. A rig-IP edit is written to the default SharedPreferences before endpoints
 * are refreshed. The dialog field holds the one open picker: showDialog replaces it and
 * onDestroyView dismisses it.
 */
package com.velvera.android.ui.debugsettings;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.velvera.featureflags.FeatureFlag;
import com.velvera.android.R;
import com.velvera.android.data.AppEnvironment;
import com.velvera.android.data.settings.BpagerSettings;
import com.velvera.android.ui.dialog.BuzzFeedAlertDialog.ChoiceDialogBuilder;
import com.velvera.toolkit.networking.Environment;

import java.util.Arrays;

public class DebugSettingsMainPreferenceFragmentCompat extends DebugSettingsFragmentCompat {
    /**
     * The class's simple name, passed along with the flag key when the search feature toggle is
     * built.
     */
    private static final String TAG = DebugSettingsMainPreferenceFragmentCompat.class.getSimpleName();

    /**
     * The single-choice dialog now on screen, or null. showDialog and dismissDialog keep at most
     * one open through this field, and onDestroyView closes it so it does not outlive the view.
     */
    private AlertDialog dialog;

    public DebugSettingsMainPreferenceFragmentCompat() {
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        // The XML has to be added before refreshPreferences runs, because every findPreference
        // there searches this hierarchy and returns null for a key it does not contain.
        addPreferencesFromResource(R.xml.debug_main_preferences);

        refreshPreferences();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Adds nothing to the superclass view; all preference binding happens in
        // onCreatePreferences.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    /**
     * Each block fetches one preference, skips it through the null check when the screen lacks it,
     * and otherwise sets its summary and listener. A preference holds one listener of each kind,
     * so calling this again replaces the earlier bindings rather than adding more.
     */
    public void refreshPreferences() {
        PreferenceManager manager = getPreferenceManager();
        // The stored values are read from the default SharedPreferences, the same store the
        // summaries and dialog selections are based on.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        final String serverKey = getResourceString(R.string.preference_key_server);
        final Preference serverPreference = manager.findPreference(serverKey);
        if (serverPreference != null) {
            // entries and values are parallel arrays: entries[i] is the label shown for values[i].
            // An index found in values therefore selects the label, and a dialog row position
            // picks the same slot in both.
            final String[] entries = getResources().getStringArray(R.array.server_entries);
            final String[] values = getResources().getStringArray(R.array.server_values);
            // The saved value, or default_server when unset, is looked up in server_values. A value
            // no longer listed shows no summary.
            String savedValue = preferences.getString(serverKey, getString(R.string.default_server));
            int savedIndex = Arrays.asList(values).indexOf(savedValue);
            serverPreference.setSummary(savedIndex >= 0 ? entries[savedIndex] : null);
            // The checked row is recomputed from the stored value on every click, so it reflects
            // the latest stored choice rather than the one read when the screen was bound. indexOf
            // gives -1 for a value not in the list.
            serverPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ChoiceDialogBuilder dialogBuilder = new ChoiceDialogBuilder(getActivity());
                    dialogBuilder.title(serverPreference.getTitle());
                    dialogBuilder.singleChoiceItems(entries, Arrays.asList(values).indexOf(preferences.getString(serverKey, getString(R.string.default_server))),
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The dialog closes before anything else runs. The row
                                    // position is then mapped by
                                    // Environment.getEnvironmentWithPosition, which ties the order
                                    // of server_entries to that mapping.
                                    dismissDialog();
                                    preference.setSummary(entries[position]);
                                    AppEnvironment.setServerEnvironment(Environment.getEnvironmentWithPosition(position));
                                    markResetRequired(true);
                                }
                            });
                    // Cancel only closes the dialog and stores nothing. The field keeps the
                    // reference until the next showDialog or dismissDialog clears it.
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

        final String searchKey = getResourceString(R.string.preference_key_search);
        Preference searchPreference = manager.findPreference(searchKey);

        // When the toggle is off, the preference is taken off the screen, but the local variable
        // still holds it. The block below then sets its summary and listener with nothing visible.
        if (!new FeatureFlag.FeatureToggleBuilder("search_api_switch_ANDROID-6489", TAG).build().isEnabled()) {
            manager.getPreferenceScreen().removePreference(searchPreference);
        }

        if (searchPreference != null) {
            final String[] entries = getResources().getStringArray(R.array.search_entries);
            final String[] values = getResources().getStringArray(R.array.search_values);
            // Search also falls back to default_server; a value not in search_values shows no
            // summary.
            String savedValue = preferences.getString(searchKey, getString(R.string.default_server));
            int savedIndex = Arrays.asList(values).indexOf(savedValue);
            searchPreference.setSummary(savedIndex >= 0 ? entries[savedIndex] : null);
            // Same flow as the server picker, except that a pick goes to
            // AppEnvironment.setSearchEnvironment.
            searchPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ChoiceDialogBuilder dialogBuilder = new ChoiceDialogBuilder(getActivity());
                    dialogBuilder.title(searchPreference.getTitle());
                    dialogBuilder.singleChoiceItems(entries, Arrays.asList(values).indexOf(preferences.getString(searchKey, getString(R.string.default_server))),
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    dismissDialog();
                                    preference.setSummary(entries[position]);
                                    AppEnvironment.setSearchEnvironment(Environment.getEnvironmentWithPosition(position));
                                    markResetRequired(true);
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

        // The bpager server reuses server_entries, server_values and the default_server fallback
        // for its summary. A pick, however, is stored through BpagerSettings as the row position
        // in decimal text: row 2 becomes "2", not the matching values entry.
        final String bpagerKey = getResourceString(R.string.preference_key_bpager_server);
        final Preference bpagerPreference = manager.findPreference(bpagerKey);
        if (bpagerPreference != null) {
            final String[] entries = getResources().getStringArray(R.array.server_entries);
            final String[] values = getResources().getStringArray(R.array.server_values);
            String savedValue = preferences.getString(bpagerKey, getString(R.string.default_server));
            int savedIndex = Arrays.asList(values).indexOf(savedValue);
            bpagerPreference.setSummary(savedIndex >= 0 ? entries[savedIndex] : null);
            bpagerPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ChoiceDialogBuilder dialogBuilder = new ChoiceDialogBuilder(getActivity());
                    dialogBuilder.title(bpagerPreference.getTitle());
                    dialogBuilder.singleChoiceItems(entries, Arrays.asList(values).indexOf(preferences.getString(bpagerKey, getString(R.string.default_server))),
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    dismissDialog();
                                    preference.setSummary(entries[position]);
                                    new BpagerSettings(getActivity().getApplicationContext()).setServer(String.valueOf(position));
                                    // Runs after setServer, so the endpoints are rebuilt only once
                                    // the new choice has been stored.
                                    AppEnvironment.refreshEndpoints(getActivity().getApplicationContext());
                                    markResetRequired(true);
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

        final String rigIpKey = getResourceString(R.string.preference_key_rig_ip);
        final Preference rigIpPreference = manager.findPreference(rigIpKey);
        if (rigIpPreference != null) {
            // The summary shows the stored rig IP, or default_rig_ip when none is stored.
            rigIpPreference.setSummary(preferences.getString(rigIpKey, getString(R.string.default_rig_ip)));
            rigIpPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // This listener runs before the framework persists newValue, so the value is
                    // stored here before refreshEndpoints reads it, and returning true lets the
                    // framework store it too. The cast needs the preference to supply a String.
                    final String ip = (String) newValue;
                    rigIpPreference.setSummary(ip);
                    preferences.edit().putString(rigIpKey, ip).apply();
                    AppEnvironment.refreshEndpoints(getActivity().getApplicationContext());
                    return true;
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // The held dialog is closed before the view is torn down, so it does not stay attached to
        // a window that is going away.
        dismissDialog();
        super.onDestroyView();
    }

    /**
     * Does nothing when no dialog is held. Clearing the field afterwards stops a second call from
     * dismissing the same dialog again.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Any earlier dialog is closed before the new one is stored and shown; this is how the field
     * keeps at most one picker open.
     */
    private void showDialog(AlertDialog dialog) {
        dismissDialog();
        this.dialog = dialog;
        this.dialog.show();
    }

    private final Preference.OnPreferenceChangeListener preferenceChangeListener3 = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(final Preference preference, Object newValue) {
            DebugSettingsMainPreferenceFragmentCompat.this.markResetRequired(true);
            return true;
        }
    };
}
