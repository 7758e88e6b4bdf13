/*
 * Exercises the image cache held by a database manager, as an Android instrumentation test against
 * a named test database. The first test stores two bitmaps, checks that an expiry sweep with
 * CACHE_INTERVAL keeps them, deletes one by key, and checks that a zero-interval sweep removes the
 * rest. The second test fills the badge and buzz tables and builds the image key each record
 * should reference. It stores one image per key, deletes the first and third record of each kind,
 * and checks that deleteExpiredExceptList removes only unlisted images, and only at interval 0.
 * Each test clears its tables first, and waits for background tasks after writing and before
 * reading back.
 */
package androidTest.unit;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.test.AndroidTestCase;

import com.velvera.android.data.Buzz;
import com.velvera.android.data.Feed;
import com.velvera.android.database.BFDatabaseManager;
import com.velvera.android.database.BFImage.ImageKeyParts;
import com.velvera.android.database.BFImage.ImageType;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * AndroidTestCase supplies getContext(); each test gets the manager through getInstance and closes
 * it at its end.
 */
public class BFImageDataTest extends AndroidTestCase {

  /**
   * Both tests open the same database file, so rows left by one test would be seen by the other
   * without the deleteAll calls at the start of each.
   */
  private static final String DATABASE_NAME = "buzzfeed-test.db";
  /**
   * Passed as the expiry interval; the tests expect entries written moments earlier to survive it,
   * while an interval of 0 removes them.
   */
  private static final int CACHE_INTERVAL = 172800000;

  private static final String url1 = "http://localhost/image1.png";
  private static final String url2 = "http://localhost/image2.png";
  /**
   * Seconds since the epoch, computed once when the class loads, so every key and Buzz built here
   * carries the same value and rebuilt keys can match stored ones.
   */
  private static final String lastUpdated = String.valueOf(System.currentTimeMillis() / 1000L);

  /**
   * Three-part key of name, timestamp and url; getKey() is the lookup key and getUrl() the url
   * stored beside the bitmap.
   */
  private static final ImageKeyParts imageKeyParts1 =
      new ImageKeyParts("Image 1", lastUpdated, "http://localhost/image1.png");
  private static final ImageKeyParts imageKeyParts2 =
      new ImageKeyParts("Image 2", lastUpdated, "http://localhost/image2.png");

  /**
   * Six feeds with three distinct image urls each, so the expire test derives 6 × 3 = 18 badge
   * image keys.
   */
  private static final Feed[] EXAMPLE_FEED = {
    new Feed()
        .setTag("Feed 1-1")
        .setName("Feed Name 1-1")
        .setType("Type 1")
        .setUri("/uri/1-1")
        .setImage("http://localhost/image11.png")
        .setImageV2("http://localhost/image11V2.png")
        .setWidgetImage("http://localhost/widget11.png"),
    new Feed()
        .setTag("Feed 1-2")
        .setName("Feed Name 1-2")
        .setType("Type 1")
        .setUri("/uri/1-2")
        .setImage("http://localhost/image12.png")
        .setImageV2("http://localhost/image12V2.png")
        .setWidgetImage("http://localhost/widget12.png"),
    new Feed()
        .setTag("Feed 1-3")
        .setName("Feed Name 1-3")
        .setType("Type 1")
        .setUri("/uri/1-3")
        .setImage("http://localhost/image13.png")
        .setImageV2("http://localhost/image13V2.png")
        .setWidgetImage("http://localhost/widget13.png"),
    new Feed()
        .setTag("Feed 2-1")
        .setName("Feed Name 2-1")
        .setType("Type 2")
        .setUri("/uri/2-1")
        .setImage("http://localhost/image21.png")
        .setImageV2("http://localhost/image21V2.png")
        .setWidgetImage("http://localhost/widget21.png"),
    new Feed()
        .setTag("Feed 2-2")
        .setName("Feed Name 2-2")
        .setType("Type 2")
        .setUri("/uri/2-2")
        .setImage("http://localhost/image22.png")
        .setImageV2("http://localhost/image22V2.png")
        .setWidgetImage("http://localhost/widget22.png"),
    new Feed()
        .setTag("Feed 2-3")
        .setName("Feed Name 2-3")
        .setType("Type 2")
        .setUri("/uri/2-3")
        .setImage("http://localhost/image23.png")
        .setImageV2("http://localhost/image23V2.png")
        .setWidgetImage("http://localhost/widget23.png")
  };

  /**
   * Six buzzes with distinct thumbnails and the shared lastUpdated, giving one image key per buzz.
   */
  private static final Buzz[] exampleBuzz = {
    new Buzz()
        .setId("Buzz 1-1")
        .setName("Buzz Name 1-1")
        .setBlurb("Test blurb 1-1")
        .setUri("/uri/1-1")
        .setThumbnail("http://localhost/thumbnail11.png")
        .setLastUpdated(lastUpdated)
        .setCategory("Category 1-1")
        .setBody("Body 1-1"),
    new Buzz()
        .setId("Buzz 1-2")
        .setName("Buzz Name 1-2")
        .setBlurb("Test blurb 1-2")
        .setUri("/uri/1-2")
        .setThumbnail("http://localhost/thumbnail12.png")
        .setLastUpdated(lastUpdated)
        .setCategory("Category 1-2")
        .setBody("Body 1-2"),
    new Buzz()
        .setId("Buzz 1-3")
        .setName("Buzz Name 1-3")
        .setBlurb("Test blurb 1-3")
        .setUri("/uri/1-3")
        .setThumbnail("http://localhost/thumbnail13.png")
        .setLastUpdated(lastUpdated)
        .setCategory("Category 1-3")
        .setBody("Body 1-3"),
    new Buzz()
        .setId("Buzz 2-1")
        .setName("Buzz Name 2-1")
        .setBlurb("Test blurb 2-1")
        .setUri("/uri/2-1")
        .setThumbnail("http://localhost/thumbnail21.png")
        .setLastUpdated(lastUpdated)
        .setCategory("Category 2-1")
        .setBody("Body 2-1"),
    new Buzz()
        .setId("Buzz 2-2")
        .setName("Buzz Name 2-2")
        .setBlurb("Test blurb 2-2")
        .setUri("/uri/2-2")
        .setThumbnail("http://localhost/thumbnail22.png")
        .setLastUpdated(lastUpdated)
        .setCategory("Category 2-2")
        .setBody("Body 2-2"),
    new Buzz()
        .setId("Buzz 2-3")
        .setName("Buzz Name 2-3")
        .setBlurb("Test blurb 2-3")
        .setUri("/uri/2-3")
        .setThumbnail("http://localhost/thumbnail23.png")
        .setLastUpdated(lastUpdated)
        .setCategory("Category 2-3")
        .setBody("Body 2-3"),
  };

  /**
   * Checks store, expiry sweep and keyed delete of the image cache using two independent keys.
   */
  public void testBFImageData()
      throws Exception {
    BFDatabaseManager dbm = BFDatabaseManager.getInstance(getContext(), DATABASE_NAME);

    Resources res = getContext().getResources();
    // Two system drawables serve as payloads; only the presence of a stored image is asserted,
    // never its content.
    Bitmap bitmap1 = BitmapFactory.decodeResource(res, android.R.drawable.ic_menu_camera);
    Bitmap bitmap2 = BitmapFactory.decodeResource(res, android.R.drawable.ic_menu_help);

    // Delete all images
    dbm.bfImageData.deleteAll();

    // Add an entry but make sure it doesn't exist initially
    assertNull(dbm.bfImageData.getImage(imageKeyParts1.getKey()));
    // Key and url come from the same ImageKeyParts, so getImage with that key must find this row.
    dbm.bfImageData.putImage(imageKeyParts1.getKey(), imageKeyParts1.getUrl(), bitmap1);
    dbm.bfImageData.putImage(imageKeyParts2.getKey(), imageKeyParts2.getUrl(), bitmap2);
    // The getImage checks below rely on both writes having completed, so this wait must come
    // before them.
    dbm.bfImageData.waitForBackgroundTasksToFinish();

    // Test expiring items
    dbm.bfImageData.deleteExpired(CACHE_INTERVAL);

    // Make sure they don't expire
    assertNotNull(dbm.bfImageData.getImage(imageKeyParts1.getKey()));
    // Both rows were written just before the sweep, and the test expects that to fall inside
    // CACHE_INTERVAL.
    assertNotNull(dbm.bfImageData.getImage(imageKeyParts2.getKey()));

    // Make sure deleting url1 doesn't obliterate our other image
    ArrayList<String> deleteImageKeysList = new ArrayList<String>() {{
          // Double-brace initialisation builds an anonymous ArrayList subclass holding only key 1.
          add(imageKeyParts1.getKey());
        }};
    dbm.bfImageData.delete(deleteImageKeysList);

    // Key 1 is gone while key 2 remains, showing delete touches only the listed keys.
    assertNull(dbm.bfImageData.getImage(imageKeyParts1.getKey()));
    assertNotNull(dbm.bfImageData.getImage(imageKeyParts2.getKey()));

    // Make sure cache interval of zero deletes the rest
    dbm.bfImageData.deleteExpired(0);

    // With interval 0 every stored row counts as expired; key 1 was already gone, so only key 2
    // changes here.
    assertNull(dbm.bfImageData.getImage(imageKeyParts1.getKey()));
    assertNull(dbm.bfImageData.getImage(imageKeyParts2.getKey()));

    dbm.close();
  }

  /**
   * Checks that image cleanup by type spares images whose keys are in the supplied list, using the
   * key lists the badge and buzz tables report.
   */
  public void testBFImageDataExpire()
      throws Exception {
    BFDatabaseManager dbm = BFDatabaseManager.getInstance(getContext(), DATABASE_NAME);

    Resources res = getContext().getResources();
    Bitmap bitmap1 = BitmapFactory.decodeResource(res, android.R.drawable.ic_menu_camera);
    Bitmap bitmap2 = BitmapFactory.decodeResource(res, android.R.drawable.ic_menu_help);

    // Delete data
    dbm.bfBadgeData.deleteAll();
    dbm.bfBuzzData.deleteAll();
    // Confirms the first records are absent before inserting, so the later read-backs prove the
    // puts worked.
    assertNull(dbm.bfBadgeData.getBadge(EXAMPLE_FEED[0].getTag()));
    assertNull(dbm.bfBuzzData.getBuzz(exampleBuzz[0].getId()));

    // Delete all images
    dbm.bfImageData.deleteAll();
    // Only key 1 is probed, but deleteAll is expected to leave the image table empty before the
    // inserts below.
    assertNull(dbm.bfImageData.getImage(imageKeyParts1.getKey()));

    // Store each feed and make sure it can be read back
    for (Feed feed : EXAMPLE_FEED) {
      // Records are stored first and waited on; the read-back loop follows the wait.
      dbm.bfBadgeData.putBadge(feed);
    }
    dbm.bfImageData.waitForBackgroundTasksToFinish();
    for (Feed feed : EXAMPLE_FEED) {
      Feed cachedFeed = dbm.bfBadgeData.getBadge(feed.getTag());
      // The cached feed must compare equal to the original under Feed.equals.
      assertEquals(feed, cachedFeed);
    }

    // Store each Buzz and make sure it can be read back
    for (Buzz buzz : exampleBuzz) {
      dbm.bfBuzzData.putBuzz(buzz);
    }
    dbm.bfImageData.waitForBackgroundTasksToFinish();
    for (Buzz buzz : exampleBuzz) {
      Buzz cachedBuzz = dbm.bfBuzzData.getBuzz(buzz.getId());
      assertEquals(buzz, cachedBuzz);
    }

    // Save the list of image keys for later
    String[] badgeImageKeys = new String[EXAMPLE_FEED.length * 3];
    String[] buzzImageKeys = new String[exampleBuzz.length];
    // imageKeys joins both sets: the 18 badge keys at 0–17, then the 6 buzz keys at 18–23.
    String[] imageKeys = new String[EXAMPLE_FEED.length * 3 +
                                    exampleBuzz.length];
    for (int i = 0; i < EXAMPLE_FEED.length; i++) {
      Feed feed = EXAMPLE_FEED[i];
      // Badge keys use the two-argument ImageKeyParts of tag and url, with no timestamp, unlike
      // buzz keys.
      badgeImageKeys[i * 3 + 0] =
          new ImageKeyParts(feed.getTag(), feed.getImage()).getKey();
      imageKeys[i * 3 + 0] = badgeImageKeys[i * 3 + 0];
      badgeImageKeys[i * 3 + 1] =
          new ImageKeyParts(feed.getTag(), feed.getImageV2()).getKey();
      imageKeys[i * 3 + 1] = badgeImageKeys[i * 3 + 1];
      badgeImageKeys[i * 3 + 2] =
          new ImageKeyParts(feed.getTag(), feed.getWidgetImage()).getKey();
      imageKeys[i * 3 + 2] = badgeImageKeys[i * 3 + 2];
    }
    for (int i = 0; i < exampleBuzz.length; i++) {
      Buzz buzz = exampleBuzz[i];
      // Buzz keys include lastUpdated, the same value each Buzz was stored with, so they can match
      // the keys the buzz table reports.
      buzzImageKeys[i] =
          new ImageKeyParts(buzz.getId(), lastUpdated, buzz.getThumbnail())
              .getKey();
      // Buzz i lands after the badge block, e.g. i = 2 gives 18 + 2 = 20.
      imageKeys[EXAMPLE_FEED.length * 3 + i] = buzzImageKeys[i];
    }

    // Insert images for all entries
    for (int i = 0; i < EXAMPLE_FEED.length; i++) {
      Feed feed = EXAMPLE_FEED[i];
      // Badge slots get bitmap1 and buzz slots bitmap2; later checks only test whether an image
      // exists.
      dbm.bfImageData.putImage(badgeImageKeys[i * 3 + 0],
                               feed.getImage(),
                               bitmap1);
      dbm.bfImageData.putImage(badgeImageKeys[i * 3 + 1],
                               feed.getImageV2(),
                               bitmap1);
      dbm.bfImageData.putImage(badgeImageKeys[i * 3 + 2],
                               feed.getWidgetImage(),
                               bitmap1);
    }
    for (int i = 0; i < exampleBuzz.length; i++) {
      Buzz buzz = exampleBuzz[i];
      dbm.bfImageData.putImage(buzzImageKeys[i],
                               buzz.getThumbnail(),
                               bitmap2);
    }

    // Wait for all images to be added
    dbm.bfImageData.waitForBackgroundTasksToFinish();

    // Make sure images exist for all badges and buzzes
    HashSet<String> imageListBadge1 = dbm.bfBadgeData.getImageListFromDatabase();
    // Each table's list is expected to hold its own keys and none of the other table's.
    HashSet<String> imageListBuzz1 = dbm.bfBuzzData.getImageListFromDatabase();
    for (int i = 0; i < imageKeys.length; i++) {
      // An index below 18 is a badge key, anything from 18 up a buzz key.
      if (i < EXAMPLE_FEED.length * 3) {
        assertTrue(imageListBadge1.contains(imageKeys[i]));
        assertFalse(imageListBuzz1.contains(imageKeys[i]));
      } else {
        assertTrue(imageListBuzz1.contains(imageKeys[i]));
        assertFalse(imageListBadge1.contains(imageKeys[i]));
      }
    }

    // Remove the first and third Feeds and Buzzes
    dbm.bfBadgeData.delete(new ArrayList<String>() {{
      // Removes feeds 0 and 2, whose image keys sit in slots 0–2 and 6–8.
      add(EXAMPLE_FEED[0].getTag());
      add(EXAMPLE_FEED[2].getTag());
    }});
    dbm.bfBuzzData.delete(new ArrayList<String>() {{
      add(exampleBuzz[0].getId());
      add(exampleBuzz[2].getId());
    }});

    // Delete all badge images not currently cached in the database and check to ensure there's still an image for those in the database
    dbm.bfImageData.deleteExpiredExceptList(ImageType.Badge, CACHE_INTERVAL, imageListBadge1);

    // Without feeds 0 and 2 this list lacks their six keys; those keys were in imageListBadge1,
    // the list just kept, so their images must still exist.
    HashSet<String> imageListBadge2 = dbm.bfBadgeData.getImageListFromDatabase();
    for (String imageKey : imageListBadge1) {
      if (!imageListBadge2.contains(imageKey)) {
        assertNotNull(dbm.bfImageData.getImage(imageKey));
      }
    }

    // Make sure deleting old with current list doesn't do anything
    dbm.bfImageData.deleteExpiredExceptList(ImageType.Badge, CACHE_INTERVAL, imageListBadge2);

    // imageListBadge2 excludes the six orphaned keys, yet a nonzero interval still keeps them
    // because they were written recently.
    for (String imageKey : imageListBadge1) {
      if (!imageListBadge2.contains(imageKey)) {
        assertNotNull(dbm.bfImageData.getImage(imageKey));
      }
    }

    // Delete all images with cache interval zero and check that no more images exist for those in old but not current image list
    dbm.bfImageData.deleteExpiredExceptList(ImageType.Badge, 0, imageListBadge2);

    // Interval 0 makes the orphaned images expire; images whose keys are still in imageListBadge2
    // are kept.
    for (String imageKey : imageListBadge1) {
      if (!imageListBadge2.contains(imageKey)) {
        assertNull(dbm.bfImageData.getImage(imageKey));
      }
    }

    // Check the expired list for badges to make sure these images were actually deleted
    HashSet<String> imageListBadge3 =
        dbm.bfBadgeData.getImageListFromDatabase();
    // Checks every badge slot directly against both the current list and the image table.
    for (int i = 0; i < badgeImageKeys.length; i++) {
      // Slots 0–2 belong to feed 0 and 6–8 to feed 2, the two feeds deleted above.
      if ((i >= 0 && i <= 2)  // First badge
          || (i >= 6 && i <= 8)) {  // Third badge
        assertFalse(imageListBadge3.contains(badgeImageKeys[i]));
        assertNull(dbm.bfImageData.getImage(badgeImageKeys[i]));
      } else {
        assertTrue(imageListBadge3.contains(badgeImageKeys[i]));
        assertNotNull(dbm.bfImageData.getImage(badgeImageKeys[i]));
      }
    }

    // Delete all buzz images not currently cached in the database and check to ensure there's still an image for those in the database
    dbm.bfImageData.deleteExpiredExceptList(ImageType.Buzz, CACHE_INTERVAL, imageListBuzz1);

    // Same three sweeps as for badges, now over buzz thumbnails: keep the old list, keep the
    // current list, then interval 0.
    HashSet<String> imageListBuzz2 = dbm.bfBuzzData.getImageListFromDatabase();
    for (String imageKey : imageListBuzz1) {
      if (!imageListBuzz2.contains(imageKey)) {
        assertNotNull(dbm.bfImageData.getImage(imageKey));
      }
    }

    // Make sure deleting old with current list doesn't do anything
    dbm.bfImageData.deleteExpiredExceptList(ImageType.Buzz, CACHE_INTERVAL, imageListBuzz2);

    for (String imageKey : imageListBuzz1) {
      if (!imageListBuzz2.contains(imageKey)) {
        assertNotNull(dbm.bfImageData.getImage(imageKey));
      }
    }

    // Delete all expired buzz images not in current image list
    dbm.bfImageData.deleteExpiredExceptList(ImageType.Buzz, 0, imageListBuzz2);

    // After the zero-interval sweep, the thumbnails of the two deleted buzzes must be gone.
    for (String imageKey : imageListBuzz1) {
      if (!imageListBuzz2.contains(imageKey)) {
        assertNull(dbm.bfImageData.getImage(imageKey));
      }
    }

    // Check the expired list for buzzes
    HashSet<String> imageListBuzz3 = dbm.bfBuzzData.getImageListFromDatabase();
    for (int i = 0; i < buzzImageKeys.length; i++) {
      // Buzzes 0 and 2 were deleted above, so only their thumbnails are missing from both the list
      // and the image table.
      if (i == 0 || i == 2) {  // First and third images
        assertFalse(imageListBuzz3.contains(buzzImageKeys[i]));
        assertNull(dbm.bfImageData.getImage(buzzImageKeys[i]));
      } else {
        assertTrue(imageListBuzz3.contains(buzzImageKeys[i]));
        assertNotNull(dbm.bfImageData.getImage(buzzImageKeys[i]));
      }
    }

    // Close database
    dbm.close();
  }
}
