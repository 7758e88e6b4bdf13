package androidTest.integration;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.test.suitebuilder.annotation.Smoke;

import androidTest.util.BuzzTest;

import com.velvera.android.R;
import com.velvera.android.activity.Main;
import com.velvera.android.data.AdLoader;
import com.velvera.android.data.AppData;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Unit tests for AppData
 */
public class AppDataTest extends BuzzTest {

    /**
     * The expected ad URL for an edition is this base with the edition's country code appended as
     * is, with no encoding. For example, code "xx" gives ".../ad-urls-all.js?country=xx".
     */
    private final static String URL_BASE =  "http://static-cdn.example/static/mobile/js/esi/ad-urls-all.js?country=";
    /**
     * Every key here must resolve to a non-empty value, so adding a key requires adding it to the
     * property source too.
     */
    private static final String[] PROPERTY_KEYS = new String[] {
            "authUserStage",
            "authPasswordStage",
            "loginUserStage",
            "loginPasswordStage",
            "loginUserDev",
            "loginPasswordDev",
            "googleOauth2ClientIdProd",
            "googleOauth2ClientIdStage",
            "googleOauth2ClientIdStage02",
            "googleOauth2ClientIdDev",
            "googleAnalyticsAccountIdProd",
            "googleAnalyticsAccountIdStage",
            "facebookAppIdProd",
            "youtubeDeveloperKey",
            "quantcastPublisherCode",
            "bitlyUser",
            "bitlyApiKey"
    };

    private String[] editionCountryCodes;

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // Get the list of edition country codes
        editionCountryCodes = ((Main)getActivity())
                .getResources().getStringArray(R.array.edition_values);
    }


    /**
     * Verifies that all buzzfeed properties can be read and are not empty.
     * @throws Exception
     */
    @Smoke
    public void testBuzzFeedProperties()
            throws Exception {

        for(String key : PROPERTY_KEYS) {
            String value = AppData.getBuzzFeedProperty(key);
            assertNotNull(value);
            assertTrue(value.length() > 0);
        }
    }


    /**
     * Verify the AdURL URL for each edition.
     * @throws InterruptedException
     */
    public void testloadAdUrlsUrlEditions() throws InterruptedException {

        // Build the list of expected urls for each edition
        String[] expectedUrls = buildExpectedUrls();
        // Index i in expectedUrls matches editionCountryCodes[i] because buildExpectedUrls walks
        // the same array in the same order.
        for(int i = 0; i < editionCountryCodes.length; i++) {
            setEdition(editionCountryCodes[i]);

            // Get the expected URL for this country code
            String expectedUrl = expectedUrls[i];
            // Retrieve the actual url from the app
            String actualUrl = AppData.getAdUrlsUrl();
            // Verify
            assertEquals(actualUrl, expectedUrl);
        }
    }


    /**
     * Set the country to this edition and load new ad urls.
     */
    private void setEdition(String countryCode) throws InterruptedException {
        // Set the shared pref to use the new edition
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putString("country_select", countryCode);
        // commit() writes before returning, so the reload below reads the new edition.
        editor.commit();
        // Clear and reload the ad urls
        AdLoader.getInstance().clearAdUrls();
        // The load runs synchronously, so getAdUrlsUrl() already reflects this edition when it is
        // asserted.
        initialzeAdinitializeAdUrlsSameThread();
    }

    /**
     * Create the list of expected AdUrl urls that correspond to the input edition country codes.
     */
    private String[] buildExpectedUrls() {
        List<String> expectedUrls = new ArrayList<String>();
        // Build the list of expected AdUrl urls for each country code
        for(String expectedUrl : editionCountryCodes) {
            expectedUrls.add(URL_BASE + expectedUrl);
        }
        // Convert from arraylist to array
        String[] urlArray = new String[expectedUrls.size()];
        // A presized array is filled and returned by toArray, so urlArray1 holds the same contents
        // as urlArray.
        String[] urlArray1 = expectedUrls.toArray(urlArray);
        return urlArray1;
    }


    /**
     * Run AdLoader's private initializeAdUrlsBase() on THIS thread via reflection.
     */
    private void initialzeAdinitializeAdUrlsSameThread() {
        try {
            AdLoader adLoader = AdLoader.getInstance();
            // The method is looked up by name, so renaming it fails this test at runtime rather
            // than at compile time.
            Method privateStringMethod = AdLoader.class.getDeclaredMethod("initializeAdUrlsBase");
            privateStringMethod.setAccessible(true);
            // Invoke the method
            privateStringMethod.invoke(adLoader);
        } catch(Exception e) {
            // Exceptions thrown inside the invoked method arrive wrapped in
            // InvocationTargetException, whose own message may be null.
            fail("Unable to call initializeAdUrlsBase.  Error " + e.getMessage());
        }
    }
}
