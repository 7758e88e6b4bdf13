/*
 * Robotium instrumentation tests for SettingsActivity. setUp launches the activity with an
 * ACTION_MAIN intent and wraps it in a Solo driver. Each test reads the default SharedPreferences,
 * finds a preference by key, clicks its title text, pauses, and then checks that the checkbox, the
 * stored value or an app-wide getter agree. The debug and server tests run only when the build is
 * not a production build, and tearDown closes every activity the test opened.
 */
package androidTest.integration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.test.ActivityInstrumentationTestCase2;
import android.test.suitebuilder.annotation.Smoke;

import com.velvera.android.R;
import com.velvera.android.activity.SettingsActivity;
import com.velvera.android.data.AppData;
import com.velvera.android.util.BuzzFeedTracker;
import com.quantcast.measurement.service.AboutQuantcastScreen;
import com.robotium.solo.Solo;

/**
 * One instance is made per test method, so setUp and tearDown bracket every test below.
 */
public class SettingsActivityTest extends ActivityInstrumentationTestCase2<SettingsActivity> {
    /**
     * Made fresh in setUp and shared by every test and by tearDown.
     */
    private Solo solo;
    /**
     * Pause in milliseconds, used after a click opens another activity and as the timeout for a
     * dialog to appear.
     */
    private static int PAUSE_TIME = 2000;
    /**
     * Shorter pause in milliseconds after a checkbox or list click, so the preference change lands
     * before its state is read.
     */
    private static int SHORT_PAUSE_TIME = 250;
    /**
     * Decides whether testDebugPreferences and testDebugServer do anything; setUp sets it before
     * each test.
     */
    private boolean isOnStageEnvironment = false;

    public SettingsActivityTest(Class<SettingsActivity> activityClass) {
        super(activityClass);
    }

    /**
     * The test runner builds the case through this no-argument constructor.
     */
    public SettingsActivityTest() {
        this(SettingsActivity.class);
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // This must come before getActivity, because getActivity launches the activity with the
        // intent set here.
        setActivityIntent(intent);
        solo = new Solo(getInstrumentation(), getActivity());

        // Read again for each test, so it always matches the build under test.
        isOnStageEnvironment = !AppData.isProductionBuild();
    }

    @Smoke
    public void testFBLikePreference() throws Exception {
        /**
         * Open the Settings Page
         */
        solo.assertCurrentActivity("Expected Settings activity", SettingsActivity.class);

        Context ctx = (Context) this.getInstrumentation().getTargetContext();
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Defaults to false when the key was never written, which matches an unchecked box.
        boolean isFBLikeOn = defaultPrefs.getBoolean("fb_like", false);

        // The helper returns null when the key is missing or not a checkbox, so the assertNotNull
        // also checks the preference type.
        CheckBoxPreference faceBookLikePref = getCheckBoxPreference(solo, getActivity(), "fb_like");
        assertNotNull(faceBookLikePref);
        // Before any click, the checkbox must mirror the stored value.
        assertTrue(faceBookLikePref.isChecked() == isFBLikeOn);

        //Toggle it on/off
        solo.clickOnText(solo.getString(R.string.pref_fblike_title));
        // The pause lets the toggle finish before tearDown closes the activity.
        solo.sleep(SHORT_PAUSE_TIME);
    }

    @Smoke
    public void testQuantcastClick() throws Exception {
        /**
         * Open the Settings Page
         */
        solo.assertCurrentActivity("Expected Settings activity", SettingsActivity.class);

        //Click quantcast
        solo.clickOnText(solo.getString(R.string.pref_quantcast_title));
        // The longer pause is needed because this click starts a separate activity.
        solo.sleep(PAUSE_TIME);

        //Quantcast should now be running
        solo.assertCurrentActivity("Expected About Quantcast Screen", AboutQuantcastScreen.class);

        //Close it
        Activity currActivity = solo.getCurrentActivity();
        // Only the Quantcast screen is finished here, which leaves the settings activity as the
        // current one.
        if (currActivity instanceof AboutQuantcastScreen) {
            currActivity.finish();
            solo.sleep(PAUSE_TIME);
        }
    }

    @Smoke
    public void testDebugPreferences() throws Exception {
        // On production builds the whole body is skipped and the test passes with no checks.
        if (this.isOnStageEnvironment) {
            solo.assertCurrentActivity("Expected Settings activity", SettingsActivity.class);

            Context ctx = (Context) this.getInstrumentation().getTargetContext();
            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);

            // The value is captured before the click so it can be compared after the toggle.
            boolean prefIsOn = defaultPrefs.getBoolean("debugging", false);

            CheckBoxPreference pref = getCheckBoxPreference(solo, getActivity(), "debugging");
            assertNotNull(pref);
            solo.clickOnText(solo.getString(R.string.pref_debug_title));
            solo.sleep(SHORT_PAUSE_TIME);
            // For example, a stored false with a checked box afterwards gives true != false, which
            // shows the click flipped it.
            assertTrue(pref.isChecked() != prefIsOn);
            // The app-wide getter has to reflect the new state as soon as the short pause ends.
            assertTrue(AppData.isDebug() == pref.isChecked());

            //Verbose Logging
            boolean verboseLogging = defaultPrefs.getBoolean("verbose_logging", false);

            // The same variable is reused for each debug checkbox, and each block repeats the
            // read, click, pause and compare steps.
            pref = getCheckBoxPreference(solo, getActivity(), "verbose_logging");
            assertNotNull(pref);
            solo.clickOnText(solo.getString(R.string.pref_debug_verbose_title));
            solo.sleep(SHORT_PAUSE_TIME);
            assertTrue(pref.isChecked() != verboseLogging);
            assertTrue(AppData.isVerboseLogging() == pref.isChecked());

            //Mobile tracker
            prefIsOn = defaultPrefs.getBoolean("debug_tracker", false);
            pref = getCheckBoxPreference(solo, getActivity(), "debug_tracker");
            assertNotNull(pref);
            solo.clickOnText(solo.getString(R.string.pref_debug_tracker_title));
            solo.sleep(SHORT_PAUSE_TIME);
            assertTrue(pref.isChecked() != prefIsOn);
            // For this option the tracker class's static flag is checked instead of an AppData
            // getter.
            assertTrue(BuzzFeedTracker.isDebugTrackerOn() == pref.isChecked());

            //Debug Web
            prefIsOn = defaultPrefs.getBoolean("debug_web", false);
            pref = getCheckBoxPreference(solo, getActivity(), "debug_web");
            assertNotNull(pref);
            solo.clickOnText(solo.getString(R.string.pref_debug_web_title));
            solo.sleep(SHORT_PAUSE_TIME);
            assertTrue(pref.isChecked() != prefIsOn);
            assertTrue(AppData.isDebugWeb() == pref.isChecked());

            //Crashlytics
            prefIsOn = defaultPrefs.getBoolean("crashlytics", false);
            pref = getCheckBoxPreference(solo, getActivity(), "crashlytics");
            assertNotNull(pref);
            solo.clickOnText(solo.getString(R.string.pref_crashlytics_title));
            solo.sleep(SHORT_PAUSE_TIME);
            assertTrue(pref.isChecked() != prefIsOn);
            assertTrue(AppData.isCrashlyticsActive() == pref.isChecked());

            //Test Ads
            prefIsOn = defaultPrefs.getBoolean("test_ads_v2", false);
            pref = getCheckBoxPreference(solo, getActivity(), "test_ads_v2");
            assertNotNull(pref);
            solo.clickOnText(solo.getString(R.string.pref_test_ads_title));
            solo.sleep(SHORT_PAUSE_TIME);
            assertTrue(pref.isChecked() != prefIsOn);
            // With no getter to call, the stored preference itself is compared with the checkbox.
            assertTrue(defaultPrefs.getBoolean("test_ads_v2", false) == pref.isChecked());
        }
    }

    @Smoke
    public void testDebugServer() {
        if (this.isOnStageEnvironment) {
            solo.assertCurrentActivity("Expected Settings activity", SettingsActivity.class);

            // These are the display labels; server_values holds the stored strings at the same
            // indexes.
            String[] servers = solo.getCurrentActivity().getResources().getStringArray(R.array.server_entries);
            ListPreference preference = (ListPreference) getActivity().findPreference("server");

            solo.clickOnText(preference.getTitle().toString());
            // waitForDialogToOpen returns false if the list dialog doesn't show within PAUSE_TIME.
            assertTrue(solo.waitForDialogToOpen(PAUSE_TIME));
            for(String server : servers) {
                // Every label has to be found while the dialog is open.
                assertTrue(solo.searchText(server));
            }

            String[] serverValues = solo.getCurrentActivity().getResources().getStringArray(R.array.server_values);
            // The last label and the last value are paired, which holds only if both arrays have
            // the same length and order.
            String server = servers[servers.length - 1];
            String serverValue = serverValues[serverValues.length - 1];
            Context ctx = (Context) this.getInstrumentation().getTargetContext();
            SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
            solo.clickOnText(server);
            solo.sleep(SHORT_PAUSE_TIME);
            // The empty default makes a missing write fail the assertEquals.
            String selectedSelected = mSharedPreferences.getString("server", "");
            assertEquals(selectedSelected, serverValue);
        }
    }

    @Smoke
    public void testEditionPreference() {
        solo.assertCurrentActivity("Expected Settings activity", SettingsActivity.class);

        String[] editions = solo.getCurrentActivity().getResources().getStringArray(R.array.edition_entries);
        // It is cast to ListPreference because the entries are chosen from a list dialog.
        ListPreference preference = (ListPreference) getActivity().findPreference("country_select");

        solo.clickOnText(preference.getTitle().toString());
        assertTrue(solo.waitForDialogToOpen(PAUSE_TIME));
        for(String edition : editions) {
            assertTrue(solo.searchText(edition));
        }

        String[] editionValues = solo.getCurrentActivity().getResources().getStringArray(R.array.edition_values);
        // As with the server list, the last entry and last value of the edition arrays are paired
        // by index.
        String editionValue = editionValues[editionValues.length - 1];
        String editionSelect = editions[editions.length - 1];
        Context ctx = (Context) this.getInstrumentation().getTargetContext();
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        solo.clickOnText(editionSelect);
        solo.sleep(SHORT_PAUSE_TIME);
        String selectedCountry = mSharedPreferences.getString("country_select", "");
        // The stored country_select string must equal the value that pairs with the clicked label.
        assertEquals(selectedCountry, editionValue);
    }

    /**
     * Returns null when any argument is null, when the key is not found, or when the preference is
     * not a CheckBoxPreference.
     */
    public static CheckBoxPreference getCheckBoxPreference(Solo solo, SettingsActivity activity,
                                                           String key) {
        if (solo == null || activity == null || key == null) {
            return null;
        }

        CheckBoxPreference preference = null;
        Preference p = activity.findPreference(key);
        if (p instanceof CheckBoxPreference) {
            preference = (CheckBoxPreference) p;
        }
        return preference;
    }

    @Override
    public void tearDown() throws Exception {
        // A failure while finishing activities is printed but not rethrown, so super.tearDown
        // still runs.
        try {
            solo.finishOpenedActivities();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.tearDown();
    }
}
