/*
 * Exercises the badge cache behind BFDatabaseManager, using six Feed records that differ by tag,
 * name, type and uri. A single test method walks through the lifecycle in a fixed order: clear the
 * table, insert each feed, read it back by tag, overwrite with changed names, run expiry with a
 * long and then a zero interval, and delete one tag explicitly. Each step relies on the rows left
 * by the step before it, so reordering them changes what the assertions must expect.
 */
package androidTest.unit;

import android.test.AndroidTestCase;

import com.velvera.android.data.Feed;
import com.velvera.android.database.BFDatabaseManager;

import java.util.ArrayList;

public class BFBadgeDataTest extends AndroidTestCase
{
    private static final String DATABASE_NAME = "buzzfeed-test.db";
    /**
     * 172800000 = 48 * 60 * 60 * 1000, well under Integer.MAX_VALUE, so an int holds it; the test
     * expects rows written moments earlier to survive an expiry pass with this interval.
     */
    private static final int CACHE_INTERVAL = 172800000; // 48 hours in milliseconds

    /**
     * Tags are unique across the six entries because every lookup and delete is by tag; a repeated
     * tag would make the second put replace the first and break the equality checks.
     */
    private static final Feed[] EXAMPLE_FEED = new Feed[]{
        new Feed()
            .setTag("Feed 1-1")
            .setName("Name 1-1")
            .setType("Type 1")
            .setUri("/uri/1-1")
            .setImage("http://localhost/image.png")
            .setImageV2("http://localhost/imageV2.png")
            .setWidgetImage("http://localhost/widget.png"),
        new Feed()
            .setTag("Feed 1-2")
            .setName("Name 1-2")
            .setType("Type 1")
            .setUri("/uri/1-2")
            .setImage("http://localhost/image.png")
            .setImageV2("http://localhost/imageV2.png")
            .setWidgetImage("http://localhost/widget.png"),
        new Feed()
            .setTag("Feed 1-3")
            .setName("Name 1-3")
            .setType("Type 1")
            .setUri("/uri/1-3")
            .setImage("http://localhost/image.png")
            .setImageV2("http://localhost/imageV2.png")
            .setWidgetImage("http://localhost/widget.png"),
        new Feed()
            .setTag("Feed 2-1")
            .setName("Name 2-1")
            .setType("Type 2")
            .setUri("/uri/2-1")
            .setImage("http://localhost/image.png")
            .setImageV2("http://localhost/imageV2.png")
            .setWidgetImage("http://localhost/widget.png"),
        new Feed()
            .setTag("Feed 2-2")
            .setName("Name 2-2")
            .setType("Type 2")
            .setUri("/uri/2-2")
            .setImage("http://localhost/image.png")
            .setImageV2("http://localhost/imageV2.png")
            .setWidgetImage("http://localhost/widget.png"),
        new Feed()
            .setTag("Feed 2-3")
            .setName("Name 2-3")
            .setType("Type 2")
            .setUri("/uri/2-3")
            .setImage("http://localhost/image.png")
            .setImageV2("http://localhost/imageV2.png")
            .setWidgetImage("http://localhost/widget.png")
    };

    public void testBFBadgeDataBadge() throws Exception
    {
        BFDatabaseManager dbm = BFDatabaseManager.getInstance(getContext(), DATABASE_NAME);

        // Clearing first means rows left by an earlier run, or by another test on the same
        // database file, cannot satisfy or break the null check below.
        dbm.bfBadgeData.deleteAll();
        assertNull(dbm.bfBadgeData.getBadge(EXAMPLE_FEED[0].getTag()));

        for (Feed feed: EXAMPLE_FEED) {
            dbm.bfBadgeData.putBadge(feed);
        }

        for (Feed feed: EXAMPLE_FEED) {
            Feed cachedFeed = dbm.bfBadgeData.getBadge(feed.getTag());
            assertEquals(feed, cachedFeed);
        }

        for (Feed feed: EXAMPLE_FEED) {
            // put again, but with a new name
            Feed newFeed = feed.clone().setName(feed.getName() + "-new");
            dbm.bfBadgeData.putBadge(newFeed);
        }

        // Inequality together with the matching "-new" name shows that a second put with an
        // existing tag replaced the stored row rather than keeping the old one.
        for (Feed feed: EXAMPLE_FEED) {
            Feed cachedFeed = dbm.bfBadgeData.getBadge(feed.getTag());
            assertFalse(feed.equals(cachedFeed));
            assertEquals(feed.getName() + "-new", cachedFeed.getName());
        }


        // Background work is drained before the expiry pass, so the pass and the checks after it
        // run against the rows written above.
        dbm.bfBadgeData.waitForBackgroundTasksToFinish();
        // this should not delete any badges
        dbm.bfBadgeData.deleteExpired(CACHE_INTERVAL);

        for (Feed feed: EXAMPLE_FEED) {
            assertNotNull(dbm.bfBadgeData.getBadge(feed.getTag()));
        }

        // Double-brace initialization builds an anonymous ArrayList subclass holding only the
        // first tag; the loop below uses contains on this same list to decide which badges must be
        // gone.
        ArrayList<String> deleteItemsList = new ArrayList<String>() {{
            add(EXAMPLE_FEED[0].getTag());
        }};

        dbm.bfBadgeData.delete(deleteItemsList);
        for (Feed feed: EXAMPLE_FEED) {
            if (deleteItemsList.contains(feed.getTag())) {
                assertNull(dbm.bfBadgeData.getBadge(feed.getTag()));
            } else {
                assertNotNull(dbm.bfBadgeData.getBadge(feed.getTag()));
            }
        }

        // An interval of zero is expected to treat every stored row as expired, so this removes
        // the five badges left after the explicit delete.
        dbm.bfBadgeData.deleteExpired(0);
        // all badges shall be deleted now
        for (Feed feed: EXAMPLE_FEED) {
            assertNull(dbm.bfBadgeData.getBadge(feed.getTag()));
        }

        dbm.close();
    }
}
