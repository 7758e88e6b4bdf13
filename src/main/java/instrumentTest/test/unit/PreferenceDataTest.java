/*
 * Instrumented test that writes two Preference rows through PreferenceDatabaseManager, reads them
 * back, deletes one, then clears the table. It opens its own named database, empties it first so
 * leftovers from earlier runs cannot satisfy the null checks, and pauses one second after writes
 * and after the single delete before reading.
 */
package instrumentTest.test.unit;

import android.test.AndroidTestCase;

import com.velvera.android.database.Preference;
import com.velvera.android.database.PreferenceDatabaseManager;

/**
 * Test saving and querying of preference data.
 */
public class PreferenceDataTest extends AndroidTestCase {

    private static final String DATABASE_NAME = "preference-test.db";
    /**
     * Pause in milliseconds passed to Thread.sleep after the writes and after the single delete.
     */
    private static final int THREAD_SLEEP = 1000;

    public void testPreferenceData() throws Exception {
        PreferenceDatabaseManager dbm = PreferenceDatabaseManager.getInstance(getContext(), DATABASE_NAME);

        // The two preferences are built in the two available ways, chained setters and the
        // two-argument constructor, and are then checked identically.
        Preference p1 = (new Preference()).setKey("key1").setValue("{ 'k1': 'v1', 'k2': 'v2' }");
        Preference p2 = new Preference("key2", "{ 'k1': 'v1', 'k2': 'v2' }");
        // Clears earlier runs' rows so the assertNull that follows holds on a reused database
        // file.
        dbm.preferenceData.deleteAll();
        assertNull(dbm.preferenceData.getPreference(p1.getKey()));

        dbm.preferenceData.putPreference(p1);
        dbm.preferenceData.putPreference(p2);
        // The reads below rely on both puts being visible once this one-second pause ends.
        Thread.sleep(THREAD_SLEEP);
        assertEquals(p1.getKey(), dbm.preferenceData.getPreference(p1.getKey()).getKey());
        assertEquals(p1.getValue(), dbm.preferenceData.getPreference(p1.getKey()).getValue());

        assertEquals(p2.getKey(), dbm.preferenceData.getPreference(p2.getKey()).getKey());
        assertEquals(p2.getValue(), dbm.preferenceData.getPreference(p2.getKey()).getValue());

        dbm.preferenceData.delete(p1.getKey());
        Thread.sleep(THREAD_SLEEP);

        assertNull(dbm.preferenceData.getPreference(p1.getKey()));
        assertNotNull(dbm.preferenceData.getPreference(p2.getKey()));

        dbm.preferenceData.deleteAll();
        assertNull(dbm.preferenceData.getPreference(p2.getKey()));
        // Closes the manager once the table is empty again.
        dbm.close();
    }

}
