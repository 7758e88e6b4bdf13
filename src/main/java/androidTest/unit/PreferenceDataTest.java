package androidTest.unit;

import android.test.AndroidTestCase;

import com.velvera.android.database.Preference;
import com.velvera.android.database.PreferenceDatabaseManager;

/**
 * Test the data model created for Preference objects.
 */
public class PreferenceDataTest extends AndroidTestCase {

    /**
     * deleteAll below clears every record in this database.
     */
    private static final String DATABASE_NAME = "preference-test.db";

    // Pause in milliseconds after writes before reading back
    private static final int THREAD_SLEEP = 1000;

    public void testPreferenceData() throws Exception {

        // Get the PreferenceDatabaseManager and delete all of the records within it
        PreferenceDatabaseManager dbm = PreferenceDatabaseManager.getInstance(getContext(), DATABASE_NAME);
        // The builder form and the two-argument constructor are both used, so each way of building
        // a Preference is stored and read back.
        Preference preference1 = new Preference()
                .setKey("key1")
                .setValue("{ 'k1': 'v1', 'k2': 'v2' }");

        Preference preference2 = new Preference("key2", "{ 'k1': 'v1', 'k2': 'v2' }");

        // Clears records left by earlier runs, so the absence check that follows holds.
        dbm.preferenceData.deleteAll();

        // A preference is absent before it is put
        assertNull(dbm.preferenceData.getPreference(preference1.getKey()));

        // Put two preferences and then get them again
        dbm.preferenceData.putPreference(preference1);
        dbm.preferenceData.putPreference(preference2);

        Thread.sleep(THREAD_SLEEP);

        // Both the key and the value must come back unchanged after the round trip.
        assertEquals(preference1.getKey(), dbm.preferenceData.getPreference(preference1.getKey()).getKey());
        assertEquals(preference1.getValue(), dbm.preferenceData.getPreference(preference1.getKey()).getValue());

        assertEquals(preference2.getKey(), dbm.preferenceData.getPreference(preference2.getKey()).getKey());
        assertEquals(preference2.getValue(), dbm.preferenceData.getPreference(preference2.getKey()).getValue());

        // Delete one key
        dbm.preferenceData.delete(preference1.getKey());

        Thread.sleep(THREAD_SLEEP);

        assertNull(dbm.preferenceData.getPreference(preference1.getKey()));
        // Deleting one key must leave the other record in place.
        assertNotNull(dbm.preferenceData.getPreference(preference2.getKey()));

        // Delete all
        dbm.preferenceData.deleteAll();
        assertNull(dbm.preferenceData.getPreference(preference2.getKey()));

        // Close the connection
        dbm.close();

    }
}
