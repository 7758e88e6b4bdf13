/*
 * Exercises the bookmark manager end to end against a live back end: setUp logs in and parses four
 * sample items, and each test marks items as bookmarked in the local database and in the manager,
 * pushes or pulls changes, then checks how many bookmarks the local database holds. Bookmark and
 * search calls are made blocking by one shared pattern: a helper stores a fresh one-count latch in
 * mLatch, starts the call, and awaits its own local reference, while the callback counts the field
 * down and clears it. Calls must therefore run one at a time, since a second call started early
 * would replace mLatch. Tests clear the server's bookmarks before and after, so the expected
 * counts cover only the items they add.
 */
package instrumentTest.test.integration;

import android.test.AndroidTestCase;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvera.android.controller.BFBookmarkManager;
import com.velvera.android.data.AppData;
import com.velvera.android.data.Buzz;
import com.velvera.android.data.BuzzList;
import com.velvera.android.data.BuzzUser;
import com.velvera.android.database.BFDatabaseManager;
import com.velvera.android.util.BuzzApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

//Integration Test cases relying on a functioning back-end
public class BFBookmarkManagerTest extends AndroidTestCase implements BFBookmarkManager.CompletionListener
{
  private static final String TAG = BFBookmarkManagerTest.class.getSimpleName();
  private Buzz buzz1;
  private Buzz buzz2;
  private Buzz buzz3;
  private Buzz buzz4;
  private ArrayList<Buzz> buzzes;
  /**
   * Tests open their own database under this name, and both setUp and tearDown wipe its buzz rows.
   */
  private final String DATABASE_TEST_NAME = "TEST_DATABASE";
  /**
   * These sample JSON strings are parsed afresh into buzz1 to buzz4 by every setUp, so no test
   * sees another's changes to those objects.
   */
  private String buzzJsonString1 =
    "{\"form_id\":\"20\",\"userid\":\"671176\",\"form\":\"super\",\"oid\":\"7DEAGO7\",\"track_uri\":\"\\/track\\/me\\/please\\/,\\/some\\/day\\/\","
      + "\"user\":{\"name\":\"Acme Appliances&reg;\",\"image\":\"http:\\/\\/cdn.example\\/static\\/2014-05\\/user_images\\/webdr06\\/6\\/15\\/"
      + "brandrep2-10645-1399405932-0.jpg\"},\"id\":\"3214529\"," +
      "\"thumbnail\":\"http:\\/\\/cdn.example\\/static\\/2014-05\\/campaign_images\\/webdr06\\/12\\/10\\/"
      + "m-12-fridge-essentials-to-make-your-parents-think-y-2-31654-1399905869-0.jpg\"," +
      "\"blurb\":\"<b>It&#39;s time to prove you&#39;re an adult.<\\/b> Stock up your fridge with these essentials, "
      + "take a <a href=\\\"https:\\/\\/www.facebook.com\\/hashtag\\/fridgie\\\">#fridgie<\\/a>, " +
      "and send it over to your folks to show that you have officially arrived.\"," +
      "\"ouserid\":\"72SP7T7\",\"last_updated\":\"1403734071\",\"name\":\"12 Fridge Essentials To Make Your Parents Think You're An Adult\",\"allow_contributions\":1," +
      "\"description\":\"\",\"uri\":\"\\/acmeappliances\\/12-fridge-essentials-to-make-your-parents-think-youre-an-adu\",\"published\":\"1399904998\",\"viral\":0}";
  private String buzzJsonString2 =
    "{\"form_id\":\"20\",\"userid\":\"670263\",\"form\":\"super\",\"oid\":\"7DZWJ67\",\"badges\":[\"fail\",\"omg\",\"bold\"],\"track_uri\":\"\\/track\\/me\\/please"
      + "\\/,\\/some\\/day\\/\",\"user\":{\"name\":\"Dana Reyes\",\"image\":\"http:\\/\\/cdn.example\\/static"
      + "\\/user_images\\/webdr05\\/2013\\/4\\/1\\/11\\/danareyes-31152-1364829745-3.jpg\"},\"id\":\"3358583\"," +
      "\"thumbnail\":\"http:\\/\\/cdn.example\\/static\\/2014-06\\/25\\/17\\/campaign_images\\/webdr06\\/"
      + "m-this-woman-had-her-face-photoshopped-in-over-25-c-2-4418-1403732753-1.jpg\"," +
      "\"blurb\":\"<b>Through her work, <a href=\\\"http:\\/\\/www.maralind.example\\/\\\">Mara Lind<\\/a> hopes to discover " +
      "if a global beauty standard actually exists.<\\/b>\"," +
      "\"ouserid\":\"72SKAA7\",\"last_updated\":\"1403734146\",\"allow_contributions\":1," +
      "\"name\":\"This Woman Had Her Face Photoshopped In Over 25 Countries To Examine Global Beauty Standards\",\"description\":\"\"," +
      "\"uri\":\"\\/danareyes\\/global-beauty-standards\",\"published\":\"1403722935\"}";
  private String buzzJsonString3 =
    "{\"form_id\":\"20\",\"userid\":\"12405\",\"form\":\"super\",\"oid\":\"7E3UJB7\",\"track_uri\":\"\\/track\\/me\\/please\\/,"
      + "\\/some\\/day\\/\",\"user\":{\"name\":\"Sam Porter\",\"image\":\"http:\\/\\/cdn.example\\/static\\/user_images\\/web02\\/2009\\/3\\/24\\/14"
      + "\\/samporter-29285-1237920851-2.jpg\"},\"id\":\"3384874\"," +
      "\"thumbnail\":\"http:\\/\\/cdn.example\\/static\\/2014-07\\/9\\/15\\/campaign_images\\/webdr09\\/"
      + "m-prostitute-accused-of-killing-google-executive-by-2-16571-1404934698-24.jpg\"," +
      "\"blurb\":\"<b>The 26-year-old woman was arrested in Santa Cruz, Calif., and charged with manslaughter in the 2013 death of a Google executive.<\\/b>\"," +
      "\"ouserid\":\"71V1G7\",\"last_updated\":\"1404934700\",\"name\":\"Prostitute Accused Of Killing Google Executive By Injecting Him "
      + "With Heroin Aboard His Yacht\",\"allow_contributions\":1,\"description\":\"\"," +
      "\"uri\":\"\\/samporter\\/prostitute-accused-of-murdering-google-executive-by-injectin\",\"published\":\"1404931572\"}";
  private String buzzJsonString4 =
    "{\"form_id\":\"20\",\"userid\":\"339859\",\"form\":\"super\",\"oid\":\"7E3T8U7\",\"track_uri\":\"\\/track\\/me\\/please\\/,"
      + "\\/some\\/day\\/\",\"user\":{\"name\":\"Lena Brook\",\"image\":\"http:\\/\\/cdn.example\\/static\\/user_images\\/web04\\/2012\\/9\\/4\\/15"
      + "\\/lenabrook-18971-1346788379-5.jpg\"},\"id\":\"3384635\"," +
      "\"thumbnail\":\"http:\\/\\/cdn.example\\/static\\/2014-07\\/9\\/11\\/campaign_images\\/webdr08\\/m-heres-what-you-should-eat-for-dinner-2-1623-1404920688-0.jpg\"," +
      "\"blurb\":\"<b>Sometimes these are the only food items in my house and maybe that&#39;s something I need to work on personally, but "
      + "until then here&#39;s this recipe.<\\/b>\",\"ouserid\":\"71EZP27\"," +
      "\"last_updated\":\"1404942401\",\"name\":\"Here\u2019s What You Should Eat For Dinner\",\"allow_contributions\":1,\"description\":\"\",\"uri\":\"\\/lenabrook\\/quinoa-egg-avocado-parsley-bowl\"," +
      "\"published\":\"1404920690\"}";
  private BFDatabaseManager databaseManager = null;
  /**
   * Filled in by loginToStage; it stays null if the login fails or its response cannot be parsed,
   * which the assertNotNull checks before each upload then catch.
   */
  BuzzUser user;
  /**
   * Written by the test thread and read and cleared from the callback thread; volatile makes each
   * side see the other's last write.
   */
  private volatile CountDownLatch mLatch = null;

  @Override protected void setUp() throws Exception {
    super.setUp();
    // The environment is switched and app data and authenticator rebuilt only when it is not
    // already 2, so later setUps in the same process skip the rebuild.
    if (AppData.getEnvironment() != 2) {
      AppData.setEnvironment(2);
      AppData.prepareAppData();
      AppData.updateAuthenticator();
    }
    databaseManager = BFDatabaseManager.getInstance(mContext, DATABASE_TEST_NAME);
    // Wiping before parsing and login means each test starts with no local rows left over from an
    // earlier run.
    databaseManager.bfBuzzData.deleteAll();
    buzz1 = new Buzz();
    buzz1.parseBuzz(new JSONObject(buzzJsonString1));
    buzz2 = new Buzz();
    buzz2.parseBuzz(new JSONObject(buzzJsonString2));
    buzz3 = new Buzz();
    buzz3.parseBuzz(new JSONObject(buzzJsonString3));
    buzz4 = new Buzz();
    buzz4.parseBuzz(new JSONObject(buzzJsonString4));
    buzzes = new ArrayList<Buzz>();
    buzzes.add(buzz1);
    buzzes.add(buzz2);


    // Blocks until the login request reports, so user is ready before any test body runs.
    loginToStage();

  }

  @Override protected void tearDown() throws Exception {
    super.tearDown();
    // Only local rows are removed here; server bookmarks are cleared by the tests themselves
    // through deleteAllBookmarks.
    databaseManager.bfBuzzData.deleteAll();
  }

  private void loginToStage() throws Exception {
    // Login uses its own latch instead of mLatch, so it cannot disturb a helper's pending latch.
    final CountDownLatch latch = new CountDownLatch(1);
    final String username = AppData.DEVELOPMENT_LOGIN_USER;
    final String password = AppData.DEVELOPMENT_LOGIN_PASSWORD;

    BuzzApiClient.loginToBuzzFeedWithAccount(username, password, new Response.Listener() {
      @Override public void onResponse(Object response) {
        try {
          assertNotNull(response);
          user = new BuzzUser();
          // The response is expected to be a JSON string; a parse failure lands in the catch,
          // which still counts down and leaves user unset.
          JSONObject userJson = new JSONObject((String) response);
          user.loadFromJson(userJson);
          latch.countDown();
        } catch (Exception ex) {
          ex.printStackTrace();
          latch.countDown();
        }
      }
    }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        Log.d(TAG, "Error when logging in , error = " + error.getLocalizedMessage());
        latch.countDown();
      }
    });
    // Returns once any of the three paths above (success, parse failure, request error) has
    // counted down.
    latch.await();
  }

  //test updateLocalBookmarksFromServer and resetBookmarks

  public void testGetBookmarkList() throws Exception {
    BFBookmarkManager manager = new BFBookmarkManager(databaseManager);
    // Clears server bookmarks first so the later count of 3 can only come from the items added in
    // this test.
    deleteAllBookmarks(manager);
    Buzz[] buzzes = { buzz1, buzz2, buzz4 };

    //add bookmarks and check against the database's status
    addBookmarks(manager, Arrays.asList(buzzes));
    // Three here confirms the local flags set by addBookmarks for buzz1, buzz2 and buzz4.
    List<Buzz> bookmarks = databaseManager.bfBuzzData.getBookmarkedList();
    assertNotNull(bookmarks);
    assertTrue(bookmarks.size() == 3);

    //then reset the local bookmarks
    manager.resetBookmarks();
    bookmarks = databaseManager.bfBuzzData.getBookmarkedList();
    assertNotNull(bookmarks);
    assertTrue(bookmarks.size() == 0);

    //download bookmarks from server to local db
    final CountDownLatch downloadLatch = new CountDownLatch(1);
    mLatch = downloadLatch;
    // resetBookmarks left the local table empty, so any bookmark counted after this download must
    // have come back from the server.
    manager.updateLocalBookmarksFromServer(user, true, this);
    downloadLatch.await();
    bookmarks = databaseManager.bfBuzzData.getBookmarkedList();
    assertNotNull(bookmarks);
    //make sure at least to some degree that the bookmarks pushed to server are truly returned
    assertTrue(bookmarks.size() == 3);
    // Leaves the server with no bookmarks for the next test.
    deleteAllBookmarks(manager);
  }

  //test syncBookmarks

  public void testSyncingBookmarksFromServer() throws Exception {
    BFBookmarkManager manager = new BFBookmarkManager(databaseManager);
    Buzz buzzes[] = { buzz1, buzz2, buzz4 };
    //First delete all bookmarks from server
    deleteAllBookmarks(manager);
    //Then add them all again
    for (Buzz b : buzzes) {
      // Same order as addBookmarks: the local row is flagged first, then the manager records the
      // change.
      databaseManager.bfBuzzData.setBookmarked(b, true);
      manager.setBookmark(b, true);
    }
    //Make sure our latch mechanism works
    final CountDownLatch syncLatch = new CountDownLatch(1);
    mLatch = syncLatch;
    assertNotNull(user);
    assertNotNull(user.getSessionKey());
    assertTrue(!user.getSessionKey().isEmpty());
    // Sync reports through onBookmarkSyncCompleted, which asserts success before counting
    // syncLatch down.
    manager.syncBookmarks(user, true, this);
    // onBookmarkSyncCompleted sets mLatch to null once it reaches zero, so the local reference is
    // awaited instead of the field.
    syncLatch.await();

    //make sure at least to some degree that the bookmarks pushed to server are truly returned
    List<Buzz> bookmarks = databaseManager.bfBuzzData.getBookmarkedList();
    assertNotNull(bookmarks);
    assertTrue(bookmarks.size() == 3);

    deleteAllBookmarks(manager);
  }

  //Add up to 500 bookmarks on stage to test server-side performance
  public void xtestAddALotOfBookmarks() throws Exception {
    // The local TAG shadows the class constant so these log lines carry the method name.
    final String TAG = BFBookmarkManagerTest.TAG + ".testAddALotOfBookmarks()";
    BFBookmarkManager manager = new BFBookmarkManager(databaseManager);

    BuzzList buzzes = new BuzzList();

    String queries[] = new String[] {
      "world", "politics", "business", "technology", "sports", "music", "comics",
      "books", "animals", "food", "travel", "cats", "cars", "computers"
    };

    //retrieve so many buzz ids here
    for (int i = 0 ; i < queries.length && buzzes.size() < 500 ; i++) {
      getBuzzIdsForQuery(queries[i], buzzes);
      Log.d(TAG, "Retrieving buzzes with " + buzzes.size() + " current number of bookmarks ");
    }

    //add these bookmarks to local + server
    long startTime =  System.currentTimeMillis();
    Log.d(TAG, "Adding " + buzzes.size() + " bookmarks with start time = " + startTime);
    addBookmarks(manager, buzzes.getList());
    long endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;
    Log.d(TAG, "Completed adding bookmarks with end time = "
      + endTime + " , elapsed time " + elapsedTime);

    // Deletes by this list directly, without first downloading the server's bookmarks.
    deleteAllBookmarks(manager, buzzes.getList());
    Log.d(TAG, "Deleted all bookmarks");
  }

  //helper to retrieve a list of buzz bookmarks for bookmark tests that require
  //a GRAAACIOUS number of bookmarks

  private void getBuzzIdsForQuery(final String query, final BuzzList buzzes) throws Exception {
    final CountDownLatch queryLatch = new CountDownLatch(1);
    // The search callbacks count down through mLatch, while the method below awaits the local
    // queryLatch.
    mLatch = queryLatch;
    BuzzApiClient.searchWithQuery(query, new Response.Listener() {
        @Override public void onResponse(Object response) {
          try {
            final List<Buzz> buzzesToAdd = parseSearchResults(response);
            if (buzzes.addAll(buzzesToAdd)) {

            }
            // The null check and reset follow onBookmarkSyncCompleted, so a count-down reaching a
            // field that is already cleared is skipped.
            if (mLatch != null) {
              mLatch.countDown();
              if (mLatch.getCount() == 0) {
                mLatch = null;
              }
            }
          } catch (Exception ex) {
            // Counting down here too keeps queryLatch.await from blocking when handling the
            // response throws.
            Log.e(TAG, "Error searching with query = " + query, ex);
            if (mLatch != null) {
              mLatch.countDown();
              if (mLatch.getCount() == 0) {
                mLatch = null;
              }
            }
          }
        }
      }, new Response.ErrorListener() {
        @Override public void onErrorResponse(VolleyError error) {
          Log.e(TAG, "Error searching with query = " + query, error);
          if (mLatch != null) {
            mLatch.countDown();
            if (mLatch.getCount() == 0) {
              mLatch = null;
            }
          }
        }
      });
    queryLatch.await();
  }

  /**
   * Reads the array at response.results; getString throws when a key is missing, which jumps to
   * the catch below, so parsing stops at that item and returns the items added before it, and a
   * non-JSON response returns an empty list.
   */
  private ArrayList<Buzz> parseSearchResults(Object response) {
    ArrayList<Buzz> buzzes = new ArrayList<Buzz>();
    try {
      JSONObject searchObj = new JSONObject((String) response);
      JSONArray jsonResults = searchObj.getJSONObject("response").getJSONArray("results");

      for (int i = 0 ; i < jsonResults.length() ; i++) {
        JSONObject obj = jsonResults.getJSONObject(i);
        Buzz buzz = new Buzz();

        //item should contain: published_unix, campaignid, name, blurb,
        //image, campaign_uri

        //last modified
        String lastUpdated = "0";
        if (obj.getString("published_unix") == null) {
          lastUpdated = "0";
        } else {
          // Seconds become milliseconds as text: "1404920690" turns into "1404920690000".
          lastUpdated = obj.getString("published_unix") + "000";
        }
        buzz.setId(obj.getString("campaignid"));
        buzz.setName(obj.getString("name"));
        buzz.setBlurb(obj.getString("blurb"));
        buzz.setThumbnail(obj.getString("image"));
        buzz.setUri(obj.getString("campaign_uri"));
        buzz.setLastUpdated(lastUpdated);

        // Items that fail the validity check are logged and dropped, so a search can yield fewer
        // items than it listed.
        if (buzz.isValid()) {
          buzzes.add(buzz);
        } else {
          Log.e(TAG, "Error parsing buzz (missing fields): " + buzz.toString());
        }
      }
    } catch (Exception ex) {
      Log.e(TAG, "Error parsing results");
    }
    return buzzes;
  }

  /**
   * The local table may not match the server, so the server's bookmarks are downloaded first and
   * then exactly those are removed.
   */
  private void deleteAllBookmarks(BFBookmarkManager manager) throws Exception {
    //download bookmarks from server to local db and only delete those bookmarks
    //and don't reset local bookmark caches
    final CountDownLatch downloadLatch = new CountDownLatch(1);
    mLatch = downloadLatch;
    manager.updateLocalBookmarksFromServer(user, true, this);
    downloadLatch.await();
    deleteAllBookmarks(manager, databaseManager.bfBuzzData.getBookmarkedList());
  }

  private void deleteAllBookmarks(BFBookmarkManager manager, List<Buzz> bookmarks) throws Exception {
    //delete all the bookmarks from local DB cache
    final CountDownLatch uploadLatch = new CountDownLatch(1);
    // One latch serves the whole batch, because the loop only records changes and a single upload
    // call reports once.
    mLatch = uploadLatch;
    for (Buzz b : bookmarks) {
      // Each item is unflagged in both the manager and the local table before the single upload
      // carries every deletion to the server.
      manager.setBookmark(b, false);
      databaseManager.bfBuzzData.setBookmarked(b, false);
    }
    //carry the bookmark deletion up to the server
    manager.uploadLocalBookmarkChanges(user, this);
    uploadLatch.await();
    //then confirm that it's really the case
    List<Buzz> bookmarkedList = databaseManager.bfBuzzData.getBookmarkedList();
    assertNotNull(bookmarkedList);
    assertTrue(bookmarkedList.size() == 0);
  }

  /**
   * Flags each item locally and in the manager, then pushes all additions in one upload, which
   * needs the logged-in user's non-empty session key checked below.
   */
  private void addBookmarks(BFBookmarkManager manager, List<Buzz> buzzes) throws Exception {
    for (Buzz b : buzzes) {
      databaseManager.bfBuzzData.setBookmarked(b, true);
      manager.setBookmark(b, true);
    }
    //Make sure our latch mechanism works
    final CountDownLatch uploadLatch = new CountDownLatch(1);
    mLatch = uploadLatch;
    assertNotNull(user);
    assertNotNull(user.getSessionKey());
    assertTrue(!user.getSessionKey().isEmpty());
    manager.uploadLocalBookmarkChanges(user, this);
    uploadLatch.await();
  }

  /**
   * Every sync and upload in this class reports here. Any unsuccessful sync fails the test at this
   * point, and the count-down happens even when the assertion fails.
   */
  @Override public void onBookmarkSyncCompleted(final boolean success, final VolleyError error) {
    try {
      assertTrue(success);
    } finally {
      if (mLatch != null) {
        mLatch.countDown();
        if (mLatch.getCount() == 0) {
          mLatch = null;
        }
      }
    }
  }

}
