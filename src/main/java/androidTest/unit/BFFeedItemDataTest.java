/*
 * Exercises the feed-item cache of the database manager against its own test database file. Each
 * test clears the badge, buzz and feed-item stores, checks they start empty, stores a named list,
 * waits for the background writes, and reads the list back. It then checks the items, their order,
 * updates and expiry deletion. Stored lists are keyed by a feed name string, and their items can
 * also be fetched one by one from the badge or buzz store, which the tests compare against.
 */
package androidTest.unit;

import android.test.AndroidTestCase;

import com.velvera.android.data.Buzz;
import com.velvera.android.data.Feed;
import com.velvera.android.database.BFDatabaseManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BFFeedItemDataTest extends AndroidTestCase {

	/**
	 * Passed to getInstance in every test, so all three tests share this one database file.
	 */
	private static final String DATABASE_NAME = "buzzfeed-test.db";
	/**
	 * Expiry interval given to deleteExpired, isExpired and deleteItemsNotLinked; the tests only
	 * rely on rows written moments earlier not being expired under it, while an interval of 0
	 * treats everything as expired.
	 */
	private static final int CACHE_INTERVAL = 1800000;
	/**
	 * Whole seconds as a string, computed once when the class loads, so every example Buzz carries
	 * the same value; e.g. 12345678 ms becomes "12345".
	 */
	private static String lastUpdated = String.valueOf(System.currentTimeMillis() / 1000L);
	
	public void testBFFeedItemDataBadge() throws Exception {
		List<Feed> feedList;
		
		BFDatabaseManager dbm = BFDatabaseManager.getInstance(getContext(), DATABASE_NAME);
		
		dbm.bfBadgeData.deleteAll();
		dbm.bfBuzzData.deleteAll();
		dbm.bfFeedItemData.deleteAll();
		
		// Checks the empty state that the deleteAll calls above must leave, so later counts of 6
		// come only from this test's writes.
		assertNull(dbm.bfBadgeData.getBadge(EXAMPLE_FEED[0].getTag()));
		assertEquals(0, dbm.bfFeedItemData.getBadgeList("testBadgeFeed").size());
		dbm.bfFeedItemData.putBadgeList("testBadgeFeed", new ArrayList<Feed>(Arrays.asList(EXAMPLE_FEED)));
		// putBadgeList finishes its writes in the background, so reading before this wait could
		// see a partial or empty list.
		dbm.bfFeedItemData.waitForBackgroundTasksToFinish();
		
		feedList = dbm.bfFeedItemData.getBadgeList("testBadgeFeed");
		assertEquals(6, feedList.size());
		// Each cached Feed must equal the one in the badge store, which shows that putBadgeList
		// also writes the individual badges keyed by tag.
		for(Feed cachedFeed: feedList) {
			Feed feed = dbm.bfBadgeData.getBadge(cachedFeed.getTag());
			assertEquals(cachedFeed, feed);
		}
		
		feedList = dbm.bfFeedItemData.getBadgeList("testBadgeFeed");
		assertEquals(6, feedList.size());
		// Reads come back in insertion order, so index i matches EXAMPLE_FEED[i].
		for(int i=0; i<EXAMPLE_FEED.length; i++) {	
			assertEquals(EXAMPLE_FEED[i].getTag(), feedList.get(i).getTag());
		}
		
		// new ArrayList copies only references, so setName below also renames the Feed objects
		// inside the static EXAMPLE_FEED array.
		List<Feed> newFeedList = new ArrayList<Feed>(Arrays.asList(EXAMPLE_FEED));
		for(Feed feed: newFeedList) {
			feed.setName(feed.getName() + "-update");
		}
		// Putting the same list name again replaces the entries rather than adding to them, since
		// the size stays 6 afterwards.
		dbm.bfFeedItemData.putBadgeList("testBadgeFeed", newFeedList);
		dbm.bfFeedItemData.waitForBackgroundTasksToFinish();
		
		feedList = dbm.bfFeedItemData.getBadgeList("testBadgeFeed");
		assertEquals(6, feedList.size());
		for(int i=0; i<newFeedList.size(); i++) {
			assertEquals(newFeedList.get(i).getName(), feedList.get(i).getName());
		}
		
		dbm.bfFeedItemData.deleteExpired(CACHE_INTERVAL);
		feedList = dbm.bfFeedItemData.getBadgeList("testBadgeFeed");
		assertEquals(6, feedList.size());
		for(int i=0; i<EXAMPLE_FEED.length; i++) {
			assertEquals(EXAMPLE_FEED[i].getTag(), feedList.get(i).getTag());
			// The first argument is 0 for the badge list here and 1 for the buzz list in the other
			// test.
			assertFalse(dbm.bfFeedItemData.isExpired(0, "testBadgeFeed", CACHE_INTERVAL));
		}
		
		// With a zero interval every stored list counts as expired, so the list comes back empty.
		dbm.bfFeedItemData.deleteExpired(0);
		assertEquals(0, dbm.bfFeedItemData.getBadgeList("testBadgeFeed").size());
		
		dbm.close();
	}
	
	public void testBFFeedItemDataBuzz() throws Exception {
		List<Buzz> buzzList;
		
		BFDatabaseManager dbm = BFDatabaseManager.getInstance(getContext(), DATABASE_NAME);
		
		dbm.bfBadgeData.deleteAll();
		dbm.bfBuzzData.deleteAll();
		dbm.bfFeedItemData.deleteAll();
		
		assertNull(dbm.bfBuzzData.getBuzz(exampleBuzz[0].getId()));
		assertEquals(0, dbm.bfFeedItemData.getBuzzList("testBuzzFeed").size());
		dbm.bfFeedItemData.putBuzzList("testBuzzFeed", new ArrayList<Buzz>(Arrays.asList(exampleBuzz)));
		dbm.bfFeedItemData.waitForBackgroundTasksToFinish();
		
		buzzList = dbm.bfFeedItemData.getBuzzList("testBuzzFeed");
		assertEquals(6, buzzList.size());
		for(Buzz _buzz: buzzList) {
			Buzz buzz = dbm.bfBuzzData.getBuzz(_buzz.getId());
			// The list copy has isSplash cleared before comparing, so equality with the buzz
			// store's copy holds only with that flag false.
			_buzz.setIsSplash(false);
			assertEquals(_buzz, buzz);
		}
		
		buzzList = dbm.bfFeedItemData.getBuzzList("testBuzzFeed");
		assertEquals(6, buzzList.size());
		for(int i=0; i<exampleBuzz.length; i++) {
			assertEquals(exampleBuzz[i].getId(), buzzList.get(i).getId());
		}
		
		// One more than the original value, e.g. "12345" becomes "12346", so the reread can tell
		// rewritten items apart from the originals.
		String newLastUpdated = String.valueOf(Long.valueOf(lastUpdated)+1);
		buzzList = dbm.bfFeedItemData.getBuzzList("testBuzzFeed");
		assertEquals(6, buzzList.size());
		for(Buzz buzz: buzzList) {
			buzz.setLastUpdated(newLastUpdated);
		}
		// Rewrites the list read back from storage; all 6 items must then carry the new value,
		// with no duplicates.
		dbm.bfFeedItemData.putBuzzList("testBuzzFeed", buzzList);
		dbm.bfFeedItemData.waitForBackgroundTasksToFinish();
		
		buzzList = dbm.bfFeedItemData.getBuzzList("testBuzzFeed");
		assertEquals(6, buzzList.size());
		for(Buzz buzz: buzzList) {
			assertEquals(newLastUpdated, buzz.getLastUpdated());
		}
		
		dbm.bfFeedItemData.deleteExpired(CACHE_INTERVAL);
		buzzList = dbm.bfFeedItemData.getBuzzList("testBuzzFeed");
		assertEquals(6, buzzList.size());
		for(int i=0; i<exampleBuzz.length; i++) {
			assertEquals(exampleBuzz[i].getId(), buzzList.get(i).getId());
			assertFalse(dbm.bfFeedItemData.isExpired(1, "testBuzzFeed", CACHE_INTERVAL));
		}
		
		dbm.bfFeedItemData.deleteExpired(0);
		assertEquals(0, dbm.bfFeedItemData.getBuzzList("testBuzzFeed").size());
		
		dbm.close();
	}
	
	
	public void testBFFeedItemData() throws Exception {
		BFDatabaseManager dbm = BFDatabaseManager.getInstance(getContext(), DATABASE_NAME);
		
		dbm.bfBadgeData.deleteAll();
		dbm.bfBuzzData.deleteAll();
		dbm.bfFeedItemData.deleteAll();
		
		assertNull(dbm.bfBuzzData.getBuzz(exampleBuzz[0].getId()));
		assertEquals(0, dbm.bfFeedItemData.getBuzzList("testBuzzFeed").size());
		dbm.bfFeedItemData.putBuzzList("testBuzzFeed", new ArrayList<Buzz>(Arrays.asList(exampleBuzz)));
		dbm.bfFeedItemData.waitForBackgroundTasksToFinish();
		
		// Deleting expired lists removes only the list links; the buzz items themselves must still
		// be found below.
		dbm.bfFeedItemData.deleteExpired(0);
		for(int i=0; i<exampleBuzz.length; i++) {	
			assertNotNull(dbm.bfBuzzData.getBuzz(exampleBuzz[i].getId()));
		}
		
		// Items without a list link are removed only once they are older than the interval, so
		// rows written moments earlier survive.
		dbm.bfFeedItemData.deleteItemsNotLinked(CACHE_INTERVAL);
		for(int i=0; i<exampleBuzz.length; i++) {	
			assertNotNull(dbm.bfBuzzData.getBuzz(exampleBuzz[i].getId()));
		}
		
		//delete all
		dbm.bfFeedItemData.deleteItemsNotLinked(0);
		for(int i=0; i<exampleBuzz.length; i++) {	
			assertNull(dbm.bfBuzzData.getBuzz(exampleBuzz[i].getId()));
		}
				
		dbm.close();
	}
	
	/**
	 * Six feeds in two types, each with a unique tag, since tags are the keys for the badge store
	 * lookups.
	 */
	private static final Feed[] EXAMPLE_FEED = new Feed[] {
		(Feed) new Feed().setTag("Feed 1-1").setName("Name 1-1").setType("Type 1").setUri("/uri/1-1").setImage("http://localhost/image.png").setImageV2("http://localhost/imageV2.png").setWidgetImage("http://localhost/widget.png"),
		(Feed) new Feed().setTag("Feed 1-2").setName("Name 1-2").setType("Type 1").setUri("/uri/1-2").setImage("http://localhost/image.png").setImageV2("http://localhost/imageV2.png").setWidgetImage("http://localhost/widget.png"),
		(Feed) new Feed().setTag("Feed 1-3").setName("Name 1-3").setType("Type 1").setUri("/uri/1-3").setImage("http://localhost/image.png").setImageV2("http://localhost/imageV2.png").setWidgetImage("http://localhost/widget.png"),

		
		(Feed) new Feed().setTag("Feed 2-1").setName("Name 2-1").setType("Type 2").setUri("/uri/2-1").setImage("http://localhost/image.png").setImageV2("http://localhost/imageV2.png").setWidgetImage("http://localhost/widget.png"),
		(Feed) new Feed().setTag("Feed 2-2").setName("Name 2-2").setType("Type 2").setUri("/uri/2-2").setImage("http://localhost/image.png").setImageV2("http://localhost/imageV2.png").setWidgetImage("http://localhost/widget.png"),
		(Feed) new Feed().setTag("Feed 2-3").setName("Name 2-3").setType("Type 2").setUri("/uri/2-3").setImage("http://localhost/image.png").setImageV2("http://localhost/imageV2.png").setWidgetImage("http://localhost/widget.png"),
	};

	/**
	 * Six buzz items with unique ids, which are the buzz store keys; they read lastUpdated, which
	 * is set first because static fields initialize in textual order.
	 */
	private static final Buzz[] exampleBuzz = new Buzz[] {
		(Buzz) new Buzz().setId("Buzz 1-1").setName("Name 1-1").setBlurb("Test blurb 1-1").setUri("/uri/1-1").setThumbnail("http://localhost/image.png").setLastUpdated(lastUpdated).setCategory("Category 1-1").setBody("Body 1-1"),
		(Buzz) new Buzz().setId("Buzz 1-2").setName("Name 1-2").setBlurb("Test blurb 1-2").setUri("/uri/1-2").setThumbnail("http://localhost/image.png").setLastUpdated(lastUpdated).setCategory("Category 1-2").setBody("Body 1-2"),
		(Buzz) new Buzz().setId("Buzz 1-3").setName("Name 1-3").setBlurb("Test blurb 1-3").setUri("/uri/1-3").setThumbnail("http://localhost/image.png").setLastUpdated(lastUpdated).setCategory("Category 1-3").setBody("Body 1-3"),
		
		(Buzz) new Buzz().setId("Buzz 2-1").setName("Name 2-1").setBlurb("Test blurb 2-1").setUri("/uri/2-1").setThumbnail("http://localhost/image.png").setLastUpdated(lastUpdated).setCategory("Category 2-1").setBody("Body 2-1"),
		(Buzz) new Buzz().setId("Buzz 2-2").setName("Name 2-2").setBlurb("Test blurb 2-2").setUri("/uri/2-2").setThumbnail("http://localhost/image.png").setLastUpdated(lastUpdated).setCategory("Category 2-2").setBody("Body 2-2"),
		(Buzz) new Buzz().setId("Buzz 2-3").setName("Name 2-3").setBlurb("Test blurb 2-3").setUri("/uri/2-3").setThumbnail("http://localhost/image.png").setLastUpdated(lastUpdated).setCategory("Category 2-3").setBody("Body 2-3") 
	};

}
