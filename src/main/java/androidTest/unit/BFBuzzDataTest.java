/*
 * Checks the buzz cache behind BFDatabaseManager: storing, replacing, expiring, deleting and
 * bookmarking Buzz records keyed by id. Both test methods clear the table in the shared test
 * database, insert six sample records, and wait for background tasks before reading them back. The
 * first method overwrites the records twice, changing one field each time, then drives expiry and
 * explicit deletion; the second toggles bookmarks and checks the count and order of the bookmarked
 * list.
 */
package androidTest.unit;

import android.test.AndroidTestCase;

import com.velvera.android.data.Buzz;
import com.velvera.android.database.BFDatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class BFBuzzDataTest extends AndroidTestCase
{
    /**
     * Same file name as the badge test, which is why each test clears its table before making any
     * assertion.
     */
    private static final String DATABASE_NAME = "buzzfeed-test.db";
    private static final int CACHE_INTERVAL = 172800000; // 48 hours in milliseconds

    /**
     * Seconds since the epoch, computed once when the class loads, so all six records and the
     * later increment share one base value.
     */
    private static final String lastUpdated = String.valueOf(System.currentTimeMillis() / 1000L);

    private static final Buzz[] exampleBuzz = new Buzz[] {
            new Buzz()
                    .setId("Buzz 1-1")
                    .setName("Name 1-1")
                    .setBlurb("Test blurb 1-1")
                    .setUri("/uri/1-1")
                    .setThumbnail("http://localhost/image.png")
                    .setLastUpdated(lastUpdated)
                    .setCategory("Category 1-1")
                    .setBody("Body 1-1"),
            new Buzz()
                    .setId("Buzz 1-2")
                    .setName("Name 1-2")
                    .setBlurb("Test blurb 1-2")
                    .setUri("/uri/1-2")
                    .setThumbnail("http://localhost/image.png")
                    .setLastUpdated(lastUpdated)
                    .setCategory("Category 1-2")
                    .setBody("Body 1-2"),
            new Buzz()
                    .setId("Buzz 1-3")
                    .setName("Name 1-3")
                    .setBlurb("Test blurb 1-3")
                    .setUri("/uri/1-3")
                    .setThumbnail("http://localhost/image.png")
                    .setLastUpdated(lastUpdated)
                    .setCategory("Category 1-3")
                    .setBody("Body 1-3"),
            new Buzz()
                    .setId("Buzz 2-1")
                    .setName("Name 2-1")
                    .setBlurb("Test blurb 2-1")
                    .setUri("/uri/2-1")
                    .setThumbnail("http://localhost/image.png")
                    .setLastUpdated(lastUpdated)
                    .setCategory("Category 2-1")
                    .setBody("Body 2-1"),
            new Buzz()
                    .setId("Buzz 2-2")
                    .setName("Name 2-2")
                    .setBlurb("Test blurb 2-2")
                    .setUri("/uri/2-2")
                    .setThumbnail("http://localhost/image.png")
                    .setLastUpdated(lastUpdated)
                    .setCategory("Category 2-2")
                    .setBody("Body 2-2"),
            new Buzz()
                    .setId("Buzz 2-3")
                    .setName("Name 2-3")
                    .setBlurb("Test blurb 2-3")
                    .setUri("/uri/2-3")
                    .setThumbnail("http://localhost/image.png")
                    .setLastUpdated(lastUpdated)
                    .setCategory("Category 2-3")
                    .setBody("Body 2-3")
    };

    public void testBFBuzzDataBuzz() throws Exception
    {
        BFDatabaseManager dbm = BFDatabaseManager.getInstance(getContext(), DATABASE_NAME);

        dbm.bfBuzzData.deleteAll();
        assertNull(dbm.bfBuzzData.getBuzz(exampleBuzz[0].getId()));

        for (Buzz buzz: exampleBuzz) {
            dbm.bfBuzzData.putBuzz(buzz);
        }

        // Every batch of puts in this file is followed by this wait before the reads that check
        // the batch.
        dbm.bfBuzzData.waitForBackgroundTasksToFinish();

        for (Buzz buzz: exampleBuzz) {
            Buzz cachedBuzz = dbm.bfBuzzData.getBuzz(buzz.getId());
            assertEquals(buzz, cachedBuzz);
        }

        // Long.valueOf parses the stored seconds and adding 1L keeps the sum a long; for example a
        // base of "100" gives "101".
        String newLastUpdated = String.valueOf(Long.valueOf(lastUpdated) + 1L);
        for (Buzz buzz: exampleBuzz) {
            // put again, but with an updated lastUpdated value
            Buzz newBuzz = buzz.clone().setLastUpdated(newLastUpdated);
            dbm.bfBuzzData.putBuzz(newBuzz);
        }

        dbm.bfBuzzData.waitForBackgroundTasksToFinish();

        for (Buzz buzz : exampleBuzz) {
            Buzz cachedBuzz = dbm.bfBuzzData.getBuzz(buzz.getId());
            // The mismatch plus the new value shows that a put with an existing id replaced the
            // stored lastUpdated.
            assertFalse(buzz.equals(cachedBuzz));
            assertEquals(newLastUpdated, cachedBuzz.getLastUpdated());
        }

        String newThumbnail = "http://localhost/new_image.png";
        // Each clone comes from the original array entry, not from the record just stored, so this
        // put also returns lastUpdated to the base value while changing only the thumbnail.
        for (Buzz buzz : exampleBuzz) {
            // put again, but with an updated thumbnail url
            Buzz newBuzz = buzz.clone().setThumbnail(newThumbnail);
            dbm.bfBuzzData.putBuzz(newBuzz);
        }

        dbm.bfBuzzData.waitForBackgroundTasksToFinish();

        for (Buzz buzz : exampleBuzz) {
            Buzz cachedBuzz = dbm.bfBuzzData.getBuzz(buzz.getId());
            assertFalse(buzz.equals(cachedBuzz));
            assertEquals(newThumbnail, cachedBuzz.getThumbnail());
        }


        // this should not delete any buzz
        dbm.bfBuzzData.deleteExpired(CACHE_INTERVAL);

        // The records were written moments ago, well inside the 48-hour interval, so all six are
        // expected to survive the expiry pass.
        for (Buzz buzz: exampleBuzz) {
            assertNotNull(dbm.bfBuzzData.getBuzz(buzz.getId()));
        }

        // Removes the second and third records by id; the loop below checks that those two are
        // gone and the other four remain.
        ArrayList<String> deleteItemsList = new ArrayList<String>() {{
            add(exampleBuzz[1].getId());
            add(exampleBuzz[2].getId());
        }};

        dbm.bfBuzzData.delete(deleteItemsList);
        for (Buzz buzz: exampleBuzz) {
            if (deleteItemsList.contains(buzz.getId())) {
                assertNull(dbm.bfBuzzData.getBuzz(buzz.getId()));
            } else {
                assertNotNull(dbm.bfBuzzData.getBuzz(buzz.getId()));
            }
        }

        // all buzz shall be deleted now
        dbm.bfBuzzData.deleteExpired(0);

        // The zero interval above is expected to treat everything as expired, clearing the four
        // records that remained.
        for (Buzz buzz: exampleBuzz) {
            assertNull(dbm.bfBuzzData.getBuzz(buzz.getId()));
        }

        dbm.close();
    }

    /**
     * Starts from the same six stored records with no bookmarks, then checks that toggleBookmark
     * returns true when it adds a bookmark and false when it removes one, and that the list
     * reflects each change.
     */
    public void testBFBuzzDataBuzzBookmarked() throws Exception
    {
        BFDatabaseManager dbm = BFDatabaseManager.getInstance(getContext(), DATABASE_NAME);

        dbm.bfBuzzData.deleteAll();
        assertNull(dbm.bfBuzzData.getBuzz(exampleBuzz[0].getId()));

        for (Buzz buzz: exampleBuzz) {
            dbm.bfBuzzData.putBuzz(buzz);
        }

        dbm.bfBuzzData.waitForBackgroundTasksToFinish();

        for (Buzz buzz: exampleBuzz) {
            Buzz cachedBuzz = dbm.bfBuzzData.getBuzz(buzz.getId());
            assertEquals(buzz, cachedBuzz);
        }

        // A fresh insert carries no bookmark, so the list starts empty and the counts below come
        // only from the toggles.
        assertEquals(0, dbm.bfBuzzData.getBookmarkedList().size());

        assertTrue(dbm.bfBuzzData.toggleBookmark(exampleBuzz[2]));
        // make sure the two bookmarks are taken at different times
        Thread.sleep(200);
        assertTrue(dbm.bfBuzzData.toggleBookmark(exampleBuzz[4]));
        dbm.bfBuzzData.waitForBackgroundTasksToFinish();

        List<Buzz> bookmarkedList = dbm.bfBuzzData.getBookmarkedList();
        assertEquals(2, bookmarkedList.size());
        assertEquals(exampleBuzz[4].getId(), bookmarkedList.get(0).getId());  // most recently bookmarked first
        assertEquals(exampleBuzz[2].getId(), bookmarkedList.get(1).getId());


        // Toggling an already bookmarked record removes it, leaving only the record at index 4 in
        // the list.
        assertFalse(dbm.bfBuzzData.toggleBookmark(exampleBuzz[2]));
        dbm.bfBuzzData.waitForBackgroundTasksToFinish();
        bookmarkedList = dbm.bfBuzzData.getBookmarkedList();
        assertEquals(1, bookmarkedList.size());
        assertEquals(exampleBuzz[4].getId(), bookmarkedList.get(0).getId());

        dbm.close();
    }
}
