package instrumentTest.test.integration;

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
 * Settings Activity unit tests.
 */
public class SettingsActivityTest extends ActivityInstrumentationTestCase2<SettingsActivity> {

    /**
     * Sleep lengths in milliseconds: PAUSE_TIME is for activity and dialog transitions,
     * SHORT_PAUSE_TIME follows a single preference click.
     */
    private static int PAUSE_TIME = 2000;
    private static int SHORT_PAUSE_TIME = 250;
    private Solo solo;
    private boolean isOnStageEnvironment = false;

    public SettingsActivityTest(Class<SettingsActivity> activityClass) {
        super(activityClass);
    }

    public SettingsActivityTest() {
        this(SettingsActivity.class);
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        setActivityIntent(intent);
        // Creating Solo calls getActivity(), so the launch uses the intent set just above.
        solo = new Solo(getInstrumentation(), getActivity());
        // reset the app language to the first available value
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                getActivity()).edit();
        // Every test starts with app_language at the first language_values entry. commit() writes
        // synchronously, so the value is stored before the test body reads preferences.
        editor.putString("app_language",
                ((SettingsActivity)getActivity()).getResources().getStringArray(R.array.language_values)[0]);
        editor.commit();
        // When this is false, testDebugPreferences and testDebugServer return without asserting
        // anything, so they pass.
        isOnStageEnvironment = SettingsActivity.ENVIRONMENT == 2;
    }

    /**
     * Test Facebook Like Preference; is set-able and reflects initial pref state.
     */
    @SuppressWarnings("unchecked")
    @Smoke
    public void testFBLikePreference() throws Exception {

        // make sure we are currently on the Settings page
        solo.assertCurrentActivity("Expected Settings activity", SettingsActivity.class);

        // fetch app context to fetch preferences
        Context ctx = getInstrumentation().getTargetContext();

        // fetch the preference in code so we can check value
        boolean isFBLikeOn = PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(
                "fb_like", false);

        // get pref object from the activity
        CheckBoxPreference faceBookLikePref =
            getCheckBoxPreference(solo, (SettingsActivity)getActivity(), "fb_like");
        // Null here means "fb_like" is missing from the screen or is not a CheckBoxPreference.
        assertNotNull(faceBookLikePref);
        // ensure initial state of check box matching FB like on / off
        assertTrue(faceBookLikePref.isChecked() == isFBLikeOn);

        // Click facebook like preference using strings without needing to rereference value
        solo.clickOnText(solo.getString(R.string.pref_fblike_title));
        // The same preference object is read after the click, so its checked state must now be the
        // opposite of the stored value read before it.
        solo.sleep(SHORT_PAUSE_TIME);
        // ensure new state of check box opposite of original state
        assertTrue(faceBookLikePref.isChecked() == !isFBLikeOn);

    }

    /**
     * Test Quantcast click works as expected.
     */
    @SuppressWarnings("unchecked")
    @Smoke
    public void testQuantcastClick() throws Exception {

        // make sure we are currently on the Settings page
        solo.assertCurrentActivity("Expected Settings activity", SettingsActivity.class);

        // click using strings without needing to rereference value
        solo.clickOnText(solo.getString(R.string.pref_quantcast_title));
        solo.sleep(PAUSE_TIME);

        // ensure page opened to Quantcast Page
        solo.assertCurrentActivity("Expected About Quantcast Screen", AboutQuantcastScreen.class);

        // close quantcast page so it doesn't interfere with the following test
        Activity currentActivity = solo.getCurrentActivity();
        // The type check limits finishing to the Quantcast screen, leaving the settings activity
        // for tearDown; instanceof is false for null.
        if (currentActivity instanceof AboutQuantcastScreen) {
            currentActivity.finish();
            // time to allow native activity transitions to work themselvs out
            solo.sleep(PAUSE_TIME);
        }
    }

    /**
     * Test the App Locale code works as expected.
     */
    @SuppressWarnings("unchecked")
    @Smoke
    public void testAppLanguage() throws Exception {

        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();

        // make sure we are currently on the Settings page
        solo.assertCurrentActivity("Expected Settings activity", SettingsActivity.class);

        // fetch our locales so we can enumerate thru them
        String[] locales = ((SettingsActivity)getActivity()).getResources().getStringArray(R.array.language_values);
        // entries and locales are parallel arrays: clicking entries[x] must store locales[x], so
        // both need the same length and order.
        String[] entries = ((SettingsActivity)getActivity()).getResources().getStringArray(R.array.language_entries);

        // now loop thru each locale clicking on it and verifying it is working
        for(int x = 0; x < locales.length; x++) {

            // click on app language; will invoke dialog
            ListPreference localePref = (ListPreference)((SettingsActivity)getActivity()).findPreference("app_language");
            // The preference is looked up again on each pass, so its title is read from the
            // activity as it stands after the previous language change.
            solo.clickOnText(localePref.getTitle().toString());
            // give the dialog time to open
            solo.sleep(1000);

            // click list item by index
            solo.clickOnText(entries[x]);
            solo.sleep(1000);

            // get the selected locale
            String actualLocale = PreferenceManager.getDefaultSharedPreferences(
                    getActivity()).getString("app_language", "");

            // One second after the click, the stored app_language must equal the value that
            // matches the label clicked.
            assertEquals(actualLocale, locales[x]);
        }
    }

    /**
     * Test debug preferences toggle and are reflected in app state.
     */
    @SuppressWarnings("unchecked")
    @Smoke
    public void testDebugPreferences() throws Exception {

        // allow test only in Stage environment as these preferences don't show up elsewhere
        if(isOnStageEnvironment) {

            // make sure we are currently on the Settings page
            solo.assertCurrentActivity("Expected Settings activity", SettingsActivity.class);

            // fetch app context to fetch preferences
            Context ctx = getInstrumentation().getTargetContext();

            // fetch the preference manager
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);

            // DEBUG
            // fetch the preference in code so we can check value
            boolean prefIsOn = preferences.getBoolean("debugging", false);

            // get pref object from the activity
            CheckBoxPreference pref =
                getCheckBoxPreference(solo, (SettingsActivity)getActivity(), "debugging");
            // Each of the five blocks here reads the stored flag first and then clicks the title.
            // It then requires the checkbox to flip and the matching app-wide flag to equal the
            // new checkbox state.
            assertNotNull(pref);

            // click preference by its title
            solo.clickOnText(solo.getString(R.string.pref_debug_title));
            solo.sleep(SHORT_PAUSE_TIME);

            // ensure check box toggled
            assertTrue(pref.isChecked() != prefIsOn);
            // ensure app state matches check box
            assertTrue(AppData.isDebug() == pref.isChecked());

            // DEBUG TRACKER
            // fetch the preference in code so we can check value
            prefIsOn = preferences.getBoolean("debug_tracker", false);

            // get pref object from the activity
            pref = getCheckBoxPreference(solo, (SettingsActivity)getActivity(), "debug_tracker");
            assertNotNull(pref);

            // click preference by its title
            solo.clickOnText(solo.getString(R.string.pref_debug_tracker_title));
            solo.sleep(SHORT_PAUSE_TIME);

            // ensure check box toggled
            assertTrue(pref.isChecked() != prefIsOn);
            // ensure app state matches check box
            assertTrue(BuzzFeedTracker.isDebugTrackerOn() == pref.isChecked());

            // DEBUG WEB
            // fetch the preference in code so we can check value
            prefIsOn = preferences.getBoolean("debug_web", false);

            // get pref object from the activity
            pref = getCheckBoxPreference(solo, (SettingsActivity)getActivity(), "debug_web");
            assertNotNull(pref);

            // click preference by its title
            solo.clickOnText(solo.getString(R.string.pref_debug_web_title));
            solo.sleep(SHORT_PAUSE_TIME);

            // ensure check box toggled
            assertTrue(pref.isChecked() != prefIsOn);
            // ensure app state matches check box
            assertTrue(AppData.isDebugWeb() == pref.isChecked());

            // CRASHLYTICS
            // fetch the preference in code so we can check value
            prefIsOn = preferences.getBoolean("crashlytics", false);

            // get pref object from the activity
            pref = getCheckBoxPreference(solo, (SettingsActivity)getActivity(), "crashlytics");
            assertNotNull(pref);

            // click preference by its title
            solo.clickOnText(solo.getString(R.string.pref_crashlytics_title));
            solo.sleep(SHORT_PAUSE_TIME);

            // ensure check box toggled
            assertTrue(pref.isChecked() != prefIsOn);
            // ensure app state matches check box
            assertTrue(AppData.isCrashlyticsActive() == pref.isChecked());

            // TEST ADS
            // fetch the preference in code so we can check value
            prefIsOn = preferences.getBoolean("test_ads", false);

            // get pref object from the activity
            pref = getCheckBoxPreference(solo, (SettingsActivity)getActivity(), "test_ads");
            assertNotNull(pref);

            // click preference by its title
            solo.clickOnText(solo.getString(R.string.pref_test_ads_title));
            solo.sleep(SHORT_PAUSE_TIME);

            // ensure check box toggled
            assertTrue(pref.isChecked() != prefIsOn);
            // ensure app state matches check box
            assertTrue(preferences.getBoolean("test_ads", false) == pref.isChecked());
        }
    }

    /**
     * Test Server Preference select works as expected.
     */
    @SuppressWarnings("unchecked")
    @Smoke
    public void testDebugServer() {
        String[] servers, serverValues;
        String selectedSelected, server, serverValue;
        SharedPreferences sharedPreferences;

        // allow test only in Stage environment as these preferences don't show up elsewhere
        if(isOnStageEnvironment) {

            // make sure we are currently on the Settings page
            solo.assertCurrentActivity("Expected Settings activity", SettingsActivity.class);

            // fetch the list of values from resources
            servers = solo.getCurrentActivity().getResources().getStringArray(R.array.server_entries);

            // click on server
            ListPreference serverPref = (ListPreference)((SettingsActivity)getActivity()).findPreference("server");
            // The title is read from the preference itself instead of from a string resource.
            solo.clickOnText(serverPref.getTitle().toString());

            // block until dialog has opened so all entries are listed
            assertTrue(solo.waitForDialogToOpen(PAUSE_TIME));

            // ensure there is a list
            for (String serverEntry : servers) {
                // Every entry label must be found on screen while the dialog is open, before one
                // is picked.
                assertTrue(solo.searchText(serverEntry));
            }

            // fetch the list of values from resources
            serverValues = solo.getCurrentActivity().getResources().getStringArray(R.array.server_values);
            // LAST entry is to be tested
            server = servers[servers.length-1];
            // Entries and values are parallel arrays, so the last label maps to the last value; an
            // empty array throws ArrayIndexOutOfBoundsException here.
            serverValue = serverValues[serverValues.length-1];

            // fetch the preference object so test can check value
            Context ctx = getInstrumentation().getTargetContext();
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);

            // Robotium: click last on the list
            solo.clickOnText(server);
            // pause after clicking
            solo.sleep(SHORT_PAUSE_TIME);

            // access preference and ensure widget entry / set values are properly set
            selectedSelected = sharedPreferences.getString("server", "");
            // ensure selected value was saved
            assertEquals(selectedSelected, serverValue);
        }
    }

    /**
     * Test Country Preference select works as expected.
     */
    @SuppressWarnings("unchecked")
    @Smoke
    public void testCountryPreference() {
        String[] countries, countryValues;
        String countryValue, countrySelect, selectedCountry;
        SharedPreferences sharedPreferences;

        // make sure we are currently on the Settings page
        solo.assertCurrentActivity("Expected Settings activity", SettingsActivity.class);

        // fetch the list of values from resources
        countries = solo.getCurrentActivity().getResources().getStringArray(R.array.country_entries);


        // click on country select
        ListPreference countryPref = (ListPreference)((SettingsActivity)getActivity()).findPreference("country_select");
        solo.clickOnText(countryPref.getTitle().toString());

        // block until dialog has opened so all entries are listed
        assertTrue(solo.waitForDialogToOpen(PAUSE_TIME));

        // ensure there is a list
        for (String country : countries) {
            assertTrue(solo.searchText(country));
        }

        // fetch the list of values from resources
        countryValues = solo.getCurrentActivity().getResources().getStringArray(R.array.country_values);
        // LAST entry is to be tested
        countryValue = countryValues[countryValues.length-1];
        // Same pairing as the server test: the last country label must store the last country
        // value.
        countrySelect = countries[countries.length-1];

        // fetch the preference object so test can check value
        Context ctx = getInstrumentation().getTargetContext();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);

        // Robotium: click last on the list
        solo.clickOnText(countrySelect);
        // pause after clicking
        solo.sleep(SHORT_PAUSE_TIME);


        // access preference and ensure widget entry / set values are properly set
        selectedCountry = sharedPreferences.getString("country_select", "");
        assertEquals(selectedCountry, countryValue);
    }

    // Get a CheckBoxPreference from the activity.  All arg's are required for completion.
    public static CheckBoxPreference getCheckBoxPreference(Solo solo, SettingsActivity activity, String keyString) {
        Preference preference;
        CheckBoxPreference checkBoxPreference = null;
        // Returns null if any argument is null, no preference has the key, or the preference is
        // not a CheckBoxPreference. solo is only null-checked, never used.
        if(solo != null && activity != null && keyString != null) {
            preference = activity.findPreference(keyString);
            if(preference instanceof CheckBoxPreference) {
                checkBoxPreference = (CheckBoxPreference)preference;
            }
        }
        return checkBoxPreference;
    }

    @Override
    public void tearDown() throws Exception {
        try {
            // Printed instead of thrown so super.tearDown() still runs.
            solo.finishOpenedActivities();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.tearDown();
    }

}
