package androidTest.unit;

import android.test.AndroidTestCase;

import com.velvera.android.data.Buzz;
import com.velvera.android.database.BFDatabaseManager;
import com.velvera.android.database.BFPage.PageKeyParts;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Page-table counterpart of BFImageDataTest: the same put, expiry and delete-by-key steps, with
 * pages tied to buzzes.
 */
public class BFPageDataTest extends AndroidTestCase {

  private static final String DATABASE_NAME = "buzzfeed-test.db";
  private static final int CACHE_INTERVAL = 172800000;
  private static final String url = "http://localhost/page.html";
  private static final String lastUpdated = String.valueOf(System.currentTimeMillis() / 1000L);

  /**
   * Both keys share one URL and differ only by name. Deleting page 1 by key must leave page 2, so
   * a shared URL doesn't pull the other page along.
   */
  private static final PageKeyParts pageKeyParts1 =
      new PageKeyParts("Page 1", lastUpdated, "http://localhost/page.html");
  private static final PageKeyParts pageKeyParts2 =
      new PageKeyParts("Page 2", lastUpdated, "http://localhost/page.html");

  /**
   * Every buzz shares one thumbnail. Page keys below come from the id and URI, which differ per
   * buzz.
   */
  private static final Buzz[] exampleBuzz = {
    new Buzz()
        .setId("Buzz 1-1")
        .setName("Name 1-1")
        .setBlurb("Test blurb 1-1")
        .setUri("/uri/1-1")
        .setThumbnail("http://localhost/page.png")
        .setLastUpdated(lastUpdated)
        .setCategory("Category 1-1")
        .setBody("Body 1-1"),
    new Buzz()
        .setId("Buzz 1-2")
        .setName("Name 1-2")
        .setBlurb("Test blurb 1-2")
        .setUri("/uri/1-2")
        .setThumbnail("http://localhost/page.png")
        .setLastUpdated(lastUpdated)
        .setCategory("Category 1-2")
        .setBody("Body 1-2"),
    new Buzz()
        .setId("Buzz 1-3")
        .setName("Name 1-3")
        .setBlurb("Test blurb 1-3")
        .setUri("/uri/1-3")
        .setThumbnail("http://localhost/page.png")
        .setLastUpdated(lastUpdated)
        .setCategory("Category 1-3")
        .setBody("Body 1-3"),
    new Buzz()
        .setId("Buzz 2-1")
        .setName("Name 2-1")
        .setBlurb("Test blurb 2-1")
        .setUri("/uri/2-1")
        .setThumbnail("http://localhost/page.png")
        .setLastUpdated(lastUpdated)
        .setCategory("Category 2-1")
        .setBody("Body 2-1"),
    new Buzz()
        .setId("Buzz 2-2")
        .setName("Name 2-2")
        .setBlurb("Test blurb 2-2")
        .setUri("/uri/2-2")
        .setThumbnail("http://localhost/page.png")
        .setLastUpdated(lastUpdated)
        .setCategory("Category 2-2")
        .setBody("Body 2-2"),
    new Buzz()
        .setId("Buzz 2-3")
        .setName("Name 2-3")
        .setBlurb("Test blurb 2-3")
        .setUri("/uri/2-3")
        .setThumbnail("http://localhost/page.png")
        .setLastUpdated(lastUpdated)
        .setCategory("Category 2-3")
        .setBody("Body 2-3"),
  };

  public void testBFPageData()
      throws Exception {
    BFDatabaseManager dbm = BFDatabaseManager.getInstance(getContext(), DATABASE_NAME);

    String page1 = "html1";
    String page2 = "html2";

    // Delete all pages
    dbm.bfPageData.deleteAll();

    // Add an entry but make sure it doesn't exist initially
    assertNull(dbm.bfPageData.getPage(pageKeyParts1.getKey()));
    dbm.bfPageData.putPage(pageKeyParts1.getKey(), url, page1);
    dbm.bfPageData.putPage(pageKeyParts2.getKey(), url, page2);
    dbm.bfPageData.waitForBackgroundTasksToFinish();

    // getPage returns the stored HTML unchanged, so assertEquals compares it with the string that
    // was put.
    assertEquals(page1, dbm.bfPageData.getPage(pageKeyParts1.getKey()));
    assertEquals(page2, dbm.bfPageData.getPage(pageKeyParts2.getKey()));

    // Test expiring items
    dbm.bfPageData.deleteExpired(CACHE_INTERVAL);

    // Make sure they don't expire
    assertNotNull(dbm.bfPageData.getPage(pageKeyParts1.getKey()));
    assertNotNull(dbm.bfPageData.getPage(pageKeyParts2.getKey()));

    // Make sure deleting the first page doesn't obliterate our other page
    ArrayList<String> deletePageKeysList = new ArrayList<String>() {{
      add(pageKeyParts1.getKey());
    }};
    dbm.bfPageData.delete(deletePageKeysList);

    assertNull(dbm.bfPageData.getPage(pageKeyParts1.getKey()));
    assertNotNull(dbm.bfPageData.getPage(pageKeyParts2.getKey()));

    // Make sure cache interval of zero deletes the rest
    dbm.bfPageData.deleteExpired(0);

    assertNull(dbm.bfPageData.getPage(pageKeyParts1.getKey()));
    assertNull(dbm.bfPageData.getPage(pageKeyParts2.getKey()));

    dbm.close();
  }

  public void testBFPageDataExpire()
      throws Exception {
    BFDatabaseManager dbm = BFDatabaseManager.getInstance(getContext(), DATABASE_NAME);

    String page1 = "html1";

    // Delete all Buzz data and pages and make sure neither exists
    dbm.bfBuzzData.deleteAll();
    assertNull(dbm.bfBuzzData.getBuzz(exampleBuzz[0].getId()));
    dbm.bfPageData.deleteAll();
    assertNull(dbm.bfPageData.getPage(pageKeyParts1.getKey()));

    // Store each Buzz and make sure it can be read back
    for (Buzz buzz : exampleBuzz) {
      dbm.bfBuzzData.putBuzz(buzz);
    }
    dbm.bfBuzzData.waitForBackgroundTasksToFinish();
    for (Buzz buzz : exampleBuzz) {
      Buzz cachedBuzz = dbm.bfBuzzData.getBuzz(buzz.getId());
      assertEquals(buzz, cachedBuzz);
    }

    // Save the list of page keys for later
    String[] pageKeys = new String[exampleBuzz.length];
    for (int i = 0; i < exampleBuzz.length; i++) {
      Buzz buzz = exampleBuzz[i];
      // Built with the same lastUpdated as the stored buzzes, so these keys match what
      // getPageListFromDatabase reports.
      pageKeys[i] =
          new PageKeyParts(buzz.getId(), lastUpdated, buzz.getUri())
              .getKey();
    }

    // Insert pages for all entries
    for (int i = 0; i < exampleBuzz.length; i++) {
      Buzz buzz = exampleBuzz[i];
      dbm.bfPageData.putPage(pageKeys[i], buzz.getUri(), page1);
    }

    // Wait for all pages to be added
    dbm.bfPageData.waitForBackgroundTasksToFinish();

    // Make sure pages exist for all buzzes
    HashSet<String> pageList1 = dbm.bfBuzzData.getPageListFromDatabase();
    // Every buzz has its page key listed before anything is removed.
    for (int i = 0; i < pageKeys.length; i++) {
      assertTrue(pageList1.contains(pageKeys[i]));
    }

    // Remove the first and third Buzzes
    dbm.bfBuzzData.delete(new ArrayList<String>() {{
      // Removing a buzz drops its page key from the list but leaves the page row until an expiry
      // call removes it.
      add(exampleBuzz[0].getId());
      add(exampleBuzz[2].getId());
    }});

    // Delete all pages not currently cached in the database and check to ensure there's still a page for those in the database
    dbm.bfPageData.deleteExpiredExceptList(CACHE_INTERVAL, pageList1);
    dbm.bfBuzzData.waitForBackgroundTasksToFinish();

    // The old list still protects the removed buzzes' pages.
    HashSet<String> pageList2 = dbm.bfBuzzData.getPageListFromDatabase();
    for (String pageKey : pageList1) {
      if (!pageList2.contains(pageKey)) {
        assertNotNull(dbm.bfPageData.getPage(pageKey));
      }
    }

    // Make sure deleting old with current list doesn't do anything
    dbm.bfPageData.deleteExpiredExceptList(CACHE_INTERVAL, pageList2);

    // These pages are unlisted now, but too fresh to expire under the non-zero interval.
    for (String pageKey : pageList1) {
      if (!pageList2.contains(pageKey)) {
        assertNotNull(dbm.bfPageData.getPage(pageKey));
      }
    }

    // Delete all pages with cache interval zero and check that no more pages exist for those in old but not current page list
    dbm.bfPageData.deleteExpiredExceptList(0, pageList2);

    // Interval zero leaves only listed pages, so the removed buzzes' pages must be gone.
    for (String pageKey : pageList1) {
      if (!pageList2.contains(pageKey)) {
        assertNull(dbm.bfPageData.getPage(pageKey));
      }
    }

    // Check the expired list for pages to make sure these pages were actually deleted
    dbm.bfBuzzData.waitForBackgroundTasksToFinish();
    HashSet<String> pageList3 =
        dbm.bfBuzzData.getPageListFromDatabase();
    for (int i = 0; i < pageKeys.length; i++) {
      if (i == 0 || i == 2) {  // First and third pages
        assertFalse(pageList3.contains(pageKeys[i]));
        assertNull(dbm.bfPageData.getPage(pageKeys[i]));
      } else {
        assertTrue(pageList3.contains(pageKeys[i]));
        assertNotNull(dbm.bfPageData.getPage(pageKeys[i]));
      }
    }

    // Close database
    dbm.close();
  }
}
