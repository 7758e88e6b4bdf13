/*
 * Checks that the tracker keeps at most 50 entries, newest first, and drops the oldest when more
 * arrive. After entries 0 to 49, index 0 holds "Entry 49" and index 49 holds "Entry 0"; after 50
 * and 51 are added, the size stays 50, index 0 is "Entry 51" and index 49 is "Entry 2", since
 * entries 0 and 1 were dropped. The list is cleared before and after the test because it is held
 * statically by the tracker.
 */
package androidTest.unit;

import android.test.AndroidTestCase;

import com.velvera.android.util.BuzzFeedTracker;

public class BuzzFeedTrackerTest extends AndroidTestCase {
    public void testTrackerLogger() throws Exception {
        BuzzFeedTracker.clearTrackList();

        int i = 0;
        for (i = 0; i < 50; i++) {
            BuzzFeedTracker.logTrackingData("Test", "Entry " + i);
        }
        assertEquals(50, BuzzFeedTracker.getTrackList().size());
        String test = BuzzFeedTracker.getTrackList().get(49);
        // Only the last seven characters, the length of "Entry 0", are compared, so any prefix the
        // logger adds to an entry is ignored.
        assertEquals(test.substring(test.length()-7,test.length()), "Entry 0");
        test = BuzzFeedTracker.getTrackList().get(0);
        assertEquals(test.substring(test.length()-8,test.length()), "Entry 49");

        for (i = 0; i < 2; i++) {
            BuzzFeedTracker.logTrackingData("Test", "Entry " + (i+50));
        }
        assertEquals(50, BuzzFeedTracker.getTrackList().size());
        test = BuzzFeedTracker.getTrackList().get(49);
        assertEquals(test.substring(test.length()-7,test.length()), "Entry 2");
        test = BuzzFeedTracker.getTrackList().get(0);
        assertEquals(test.substring(test.length()-8,test.length()), "Entry 51");

        BuzzFeedTracker.clearTrackList();
    }
}
