package androidTest.unit;

import android.test.AndroidTestCase;

import com.velvera.android.data.Buzz;
import com.velvera.android.data.FlowItem;
import com.velvera.android.database.BFDatabaseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Tests the BFDatabase Manager put/get operation
 */

public class BFCacheDataTest extends AndroidTestCase {

    /**
     * Two days in milliseconds: 2*24*60*60*1000 = 172,800,000, which fits in an int.
     */
    private static final int CACHE_INTERVAL = 2 * 24 * 60 * 60 * 1000;

    private static final String DATABASE_NAME = "buzzfeed-test.db";

    /**
     * Seconds since the epoch, taken once at class load and shared by every item.
     */
    private static final String lastUpdated = String.valueOf(System.currentTimeMillis() / 1000);

    /**
     * Six items with distinct ids. Indexes 1 and 2 are removed in a batch and index 4 singly.
     */
    private static final FlowItem exampleFlow[] = new FlowItem[]{
            new FlowItem(new Buzz()
                    .setId("Buzz 1-1")
                    .setName("Name 1-1")
                    .setBlurb("Test blurb 1-1")
                    .setUri("/uri/1-1")
                    .setThumbnail("http://localhost/image.png")
                    .setLastUpdated(lastUpdated)
                    .setCategory("Category 1-1")
                    .setBody("Body 1-1")
            ),
            new FlowItem(new Buzz()
                    .setId("Buzz 1-2")
                    .setName("Name 1-2")
                    .setBlurb("Test blurb 1-2")
                    .setUri("/uri/1-2")
                    .setThumbnail("http://localhost/image.png")
                    .setLastUpdated(lastUpdated)
                    .setCategory("Category 1-2")
                    .setBody("Body 1-2")
            ),
            new FlowItem(new Buzz()
                    .setId("Buzz 1-3")
                    .setName("Name 1-3")
                    .setBlurb("Test blurb 1-3")
                    .setUri("/uri/1-3")
                    .setThumbnail("http://localhost/image.png")
                    .setLastUpdated(lastUpdated)
                    .setCategory("Category 1-3")
                    .setBody("Body 1-3")
            ),
            new FlowItem(new Buzz()
                    .setId("Buzz 2-1")
                    .setName("Name 2-1")
                    .setBlurb("Test blurb 2-1")
                    .setUri("/uri/2-1")
                    .setThumbnail("http://localhost/image.png")
                    .setLastUpdated(lastUpdated)
                    .setCategory("Category 2-1")
                    .setBody("Body 2-1")
            ),
            new FlowItem(new Buzz()
                    .setId("Buzz 2-2")
                    .setName("Name 2-2")
                    .setBlurb("Test blurb 2-2")
                    .setUri("/uri/2-2")
                    .setThumbnail("http://localhost/image.png")
                    .setLastUpdated(lastUpdated)
                    .setCategory("Category 2-2")
                    .setBody("Body 2-2")
            ),
            new FlowItem(new Buzz()
                    .setId("Buzz 2-3")
                    .setName("Name 2-3")
                    .setBlurb("Test blurb 2-3")
                    .setUri("/uri/2-3")
                    .setThumbnail("http://localhost/image.png")
                    .setLastUpdated(lastUpdated)
                    .setCategory("Category 2-3")
                    .setBody("Body 2-3")
            )
    };

    /**
     * Test saving FlowItems to the bookmark cache.
     */
    public void testBFCacheDataBookmarks() throws Exception {
        /* Get a reference to the database manager */
        BFDatabaseManager dbm = BFDatabaseManager.getInstance(getContext(), DATABASE_NAME);
        // Clears rows left by earlier runs so the null check below starts from an empty cache.
        dbm.bfCacheData.deleteAll();

        /* Confirm the test item does not exist in the cache*/
        assertNull(dbm.bfCacheData.getObject("bookmark", exampleFlow[0].getId()));

        /* Cache the test FlowItems */
        for (FlowItem flow : exampleFlow) {
            dbm.bfCacheData.putObject(flow.getId(), "bookmark", flow);
        }
        // Puts run in the background. Without this wait, getObject may not yet see them.
        dbm.bfCacheData.waitForBackgroundTasksToFinish();

        /* Confirm the test FlowItems in the cache */
        for (FlowItem flow : exampleFlow) {
            Object fromCache = dbm.bfCacheData.getObject("bookmark", flow.getId());

            assertNotNull(fromCache);
            assertTrue(fromCache instanceof FlowItem);
            assertEquals(flow, fromCache);
        }

        /* Test FlowItems should stay unique in bookmarks cache */
        String newLastUpdated = String.valueOf(Long.valueOf(lastUpdated) + 1);
        for (FlowItem flow : exampleFlow) {
            // Cloning keeps the static originals unchanged. The later loops and the other test
            // still use them.
            Buzz newBuzz = ((Buzz) flow.getContent()).clone().setLastUpdated(newLastUpdated);
            FlowItem newFlow = new FlowItem(newBuzz);

            // Same id and type as an existing row, so the check below expects an overwrite: one
            // row per id carrying the new lastUpdated.
            dbm.bfCacheData.putObject(newFlow.getId(), "bookmark", newFlow);
        }

        dbm.bfCacheData.waitForBackgroundTasksToFinish();

        for (FlowItem flow: exampleFlow) {
            /* Confirm that it is both cached and contains new data */
            Object fromCache = dbm.bfCacheData.getObject("bookmark", flow.getId());
            assertNotNull(fromCache);
            assertTrue(fromCache instanceof FlowItem);

            Buzz cachedBuzz = (Buzz)((FlowItem)fromCache).getContent();

            /* FlowItem should not be the same object as original */
            assertNotSame(flow, fromCache);

            /* FlowItem contents should have been updated */
            assertEquals(newLastUpdated, cachedBuzz.getLastUpdated());
        }

        String newThumbnail = "http://localhost/new_image.png";
        for (FlowItem flow : exampleFlow) {
            // Cloned from the original again, so this copy carries the old lastUpdated. Only the
            // thumbnail is checked afterwards.
            Buzz newBuzz = ((Buzz) flow.getContent()).clone().setThumbnail(newThumbnail);
            FlowItem newFlow = new FlowItem(newBuzz);

            dbm.bfCacheData.putObject(newFlow.getId(), "bookmark", newFlow);
        }
        dbm.bfCacheData.waitForBackgroundTasksToFinish();

        /* Re-confirm that it is both cached new data */
        for (FlowItem flow: exampleFlow) {
            Object fromCache = dbm.bfCacheData.getObject("bookmark", flow.getId());
            assertNotNull(fromCache);

            assertTrue(fromCache instanceof FlowItem);
            Buzz cachedBuzz = (Buzz)((FlowItem)fromCache).getContent();

            /* FlowItem contents in cache should not be the same object as original */
            assertNotSame(flow, fromCache);

            /* FlowItem contents should have been updated further */
            assertEquals(newThumbnail, cachedBuzz.getThumbnail());
        }

        /* No items should be deleted if delete expired w/ age of 0 */
        dbm.bfCacheData.deleteExpired("bookmark", 0);
        for (FlowItem flow: exampleFlow) {
            assertNotNull(dbm.bfCacheData.getObject("bookmark", flow.getId()));
        }

        /* Delete some cached items */
        Map < String, String > deleteItemsList = new HashMap < String, String >(){ {
            put(exampleFlow[1].getId(), "bookmark");
            put(exampleFlow[2].getId(), "bookmark");
        }};

        // No background wait follows the deletes, so the checks below rely on them being visible
        // at once.
        dbm.bfCacheData.delete(deleteItemsList);

        /* Test items should have been removed */
        for (FlowItem flow: exampleFlow) {
            if (deleteItemsList.containsKey(flow.getId())) {
                assertNull(dbm.bfCacheData.getObject("bookmark", flow.getId()));
            } else {
                assertNotNull(dbm.bfCacheData.getObject("bookmark", flow.getId()));
            }
        }

        /* Delete single item */
        dbm.bfCacheData.delete(exampleFlow[4].getId(), "bookmark");
        assertNull(dbm.bfCacheData.getObject("bookmark", exampleFlow[4].getId()));

        dbm.close();
    }

    /**
     * Test saving FlowItems to the cache table.
     */
    public void testBFCacheDataEphemeral() throws Exception {
        /* Get a reference to the database manager */
        BFDatabaseManager dbm = BFDatabaseManager.getInstance(getContext(), DATABASE_NAME);
        dbm.bfCacheData.deleteAll();

        /* Confirm the test item does not exist in the cache*/
        assertNull(dbm.bfCacheData.getObject("cache", exampleFlow[0].getId()));

        /* Cache the test FlowItems */
        for (FlowItem flow : exampleFlow) {
            dbm.bfCacheData.putObject(flow.getId(), "cache", flow);
        }
        dbm.bfCacheData.waitForBackgroundTasksToFinish();

        /* Confirm the test FlowItems in the cache */
        for (FlowItem flow : exampleFlow) {
            Object fromCache = dbm.bfCacheData.getObject("cache", flow.getId());

            assertNotNull(fromCache);
            assertTrue(fromCache instanceof FlowItem);
            assertEquals(flow, fromCache);
        }

        /* No items should be deleted if max age is greater than last updated time */
        dbm.bfCacheData.deleteExpired("cache", CACHE_INTERVAL);
        for (FlowItem flow: exampleFlow) {
            assertNotNull(dbm.bfCacheData.getObject("cache", flow.getId()));
        }

        /* Delete some cached items */
        Map < String, String > deleteItemsList = new HashMap < String, String >(){ {
            put(exampleFlow[1].getId(), "cache");
            put(exampleFlow[2].getId(), "cache");
        }};

        dbm.bfCacheData.delete(deleteItemsList);

        /* Test items should have been removed */
        for (FlowItem flow: exampleFlow) {
            if (deleteItemsList.containsKey(flow.getId())) {
                assertNull(dbm.bfCacheData.getObject("cache", flow.getId()));
            } else {
                assertNotNull(dbm.bfCacheData.getObject("cache", flow.getId()));
            }
        }

        /* Delete single item */
        dbm.bfCacheData.delete(exampleFlow[4].getId(), "cache");
        assertNull(dbm.bfCacheData.getObject("cache", exampleFlow[4].getId()));

        /* Remaining items should be deleted */
        dbm.bfCacheData.deleteExpired(0);
        for (FlowItem flow: exampleFlow) {
            assertNull(dbm.bfCacheData.getObject("cache", flow.getId()));
        }

        dbm.close();
    }

}
