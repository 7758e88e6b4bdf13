/*
 * Integration tests for BFBookmarkManager against the stage backend. setUp switches AppData to
 * environment 2, clears the cached "bookmark" rows, parses four fixture buzzes from JSON and logs
 * in synchronously to get a BuzzUser. Each test starts the manager's asynchronous calls and blocks
 * on the shared mLatch, which the manager releases through this class's CompletionListener
 * callbacks. A step must create a fresh one-count latch before it starts the manager call it waits
 * on. Local state is read from the bookmark rows in the database cache, and server state is
 * reached by forcing a download.
 */
package androidTest.integration;

import android.test.AndroidTestCase;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvera.android.controller.BFBookmarkManager;
import com.velvera.android.data.AppData;
import com.velvera.android.data.Buzz;
import com.velvera.android.data.BuzzUser;
import com.velvera.android.data.FlowItem;
import com.velvera.android.database.BFDatabaseManager;
import com.velvera.android.util.BuzzApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import junit.framework.Assert;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tests for the BFBookmarkManager
 */
public class BFBookmarkManagerTest extends AndroidTestCase implements BFBookmarkManager.CompletionListener {

    private static final String TAG = BFBookmarkManagerTest.class.getSimpleName();

    /**
     * Fixture buzz JSON in the shape Buzz.parse reads; the four strings differ in id, user, uri
     * and timestamps, so each parses to a distinct bookmark.
     */
    private String buzzJsonString1 =
            "{\"form_id\":\"20\",\"userid\":\"671176\",\"form\":\"super\",\"oid\":\"7" +
                    "DEAGO7\",\"track_uri\":\"/track/me/please/,/some/day/\",\"user\":{\"nam" +
                    "e\":\"Acme&reg;\",\"image\":\"http://static-cdn.example/static/2014" +
                    "-05/user_images/webdr06/6/15/acme-10645-1399405932-0.jpg\"},\"id" + "\":\"3214529\",\"thumbnail\":\"http://static-cdn.example/static/201" +
                    "4-05/campaign_images/webdr06/12/10/m-12-fridge-essentials-to-make-your-" +
                    "parents-think-y-2-31654-1399905869-0.jpg\",\"blurb\":\"<b>It&#39;s time t" +
                    "o prove you&#39;re an adult.</b> Stock up your fridge with these essentia" +
                    "ls, take a <a href=\\\"https://www.facebook.com/hashtag/fridgie\\\">#fri" +
                    "dgie</a>, and send it over to your folks to show that you have officiall" +
                    "y arrived.\",\"ouserid\":\"72SP7T7\",\"last_updated\":\"1403734071\",\"na" +
                    "me\":\"12 Fridge Essentials To Make Your Parents Think You're An Adult\"," +
                    "\"allow_contributions\":1,\"description\":\"\",\"uri\":\"" +
                    "/acme/12-fridge-essentials-to-make-your-parents-think-youre-an-adu\"" +
                    ",\"published\":\"1399904998\",\"viral\":0}";

    private String buzzJsonString2 =
            "{\"form_id\":\"20\",\"userid\":\"670263\",\"form\":\"super\",\"oid\":\"7D" +
                    "ZWJ67\",\"badges\":[\"fail\",\"omg\",\"bold\"],\"track_uri\":\"/track/me/" +
                    "please/,/some/day/\",\"user\":{\"name\":\"Jane Doe\",\"image\":\"http" +
                    "://static-cdn.example/static/user_images/webdr05/2013/4/1/11/janedoe-" +
                    "31152-1364829745-3.jpg\"},\"id\":\"3358583\",\"thumbnail\":\"http://static-cdn" +
                    ".example/static/2014-06/25/17/campaign_images/webdr06/m-this-woman-ha" +
                    "d-her-face-photoshopped-in-over-25-c-2-4418-1403732753-1.jpg\",\"blurb\":" +
                    "\"<b>Through her work, <a href=\\\"http://www.photographer.example/\\\">Alex" +
                    " Example</a> hopes to discover if a global beauty standard actually exists." +
                    "</b>\",\"ouserid\":\"72SKAA7\",\"last_updated\":\"1403734146\",\"allow_con" +
                    "tributions\":1,\"name\":\"This Woman Had Her Face Photoshopped In Over 25" +
                    " Countries To Examine Global Beauty Standards\",\"description\":\"\",\"ur" +
                    "i\":\"/janedoe/global-beauty-standards\",\"published\":\"1403722935\"" +
                    "}";

    private String buzzJsonString3 =
            "{\"form_id\":\"20\",\"userid\":\"12405\",\"form\":\"super\",\"oid\":\"7E3" +
                    "UJB7\",\"track_uri\":\"/track/me/please/,/some/day/\",\"user\":{\"name\":" +
                    "\"John Roe\",\"image\":\"http://static-cdn.example/static/user_images/we" +
                    "b02/2009/3/24/14/johnroe-29285-1237920851-2.jpg\"},\"id\":\"3384874\"," +
                    "\"thumbnail\":\"http://static-cdn.example/static/2014-07/9/15/campaign_i" +
                    "mages/webdr09/m-prostitute-accused-of-killing-google-executive-by-2-16571-" +
                    "1404934698-24.jpg\",\"blurb\":\"<b>The 26-year-old woman was arrested in S" +
                    "anta Cruz, Calif., and charged with manslaughter in the 2013 death of a G" +
                    "oogle executive.</b>\",\"ouserid\":\"71V1G7\",\"last_updated\":\"14049347" +
                    "00\",\"name\":\"Prostitute Accused Of Killing Google Executive By Injectin" +
                    "g Him With Heroin Aboard His Yacht\",\"allow_contributions\":1,\"descripti" +
                    "on\":\"\",\"uri\":\"/johnroe/prostitute-accused-of-murdering-google-e" +
                    "xecutive-by-injectin\",\"published\":\"1404931572\"}";

    private String buzzJsonString4 =
            "{\"form_id\":\"20\",\"userid\":\"339859\",\"form\":\"super\",\"oid\":\"7E3" +
                    "T8U7\",\"track_uri\":\"/track/me/please/,/some/day/\",\"user\":{\"name\":" +
                    "\"Mary Major\",\"image\":\"http://static-cdn.example/static/user_im" +
                    "ages/web04/2012/9/4/15/marymajor-18971-1346788379-5.jpg\"},\"id\":\"3384635" +
                    "\",\"thumbnail\":\"http://static-cdn.example/static/2014-07/9/11/campaig" +
                    "n_images/webdr08/m-heres-what-you-should-eat-for-dinner-2-1623-140492068" +
                    "8-0.jpg\",\"blurb\":\"<b>Sometimes these are the only food items in my ho" +
                    "use and maybe that&#39;s something I need to work on personally, but unti" +
                    "l then here&#39;s this recipe.</b>\",\"ouserid\":\"71EZP27\",\"last_upda" +
                    "ted\":\"1404942401\",\"name\":\"Here\u2019s What You Should Eat For Dinner\",\"a" +
                    "llow_contributions\":1,\"description\":\"\",\"uri\":\"/marymajor/quinoa-egg" +
                    "-avocado-parsley-bowl\",\"published\":\"1404920690\"}";

    private Buzz buzz1;
    private Buzz buzz2;
    private Buzz buzz3;
    private Buzz buzz4;
    /**
     * Holds buzz1 and buzz2 after setUp; testSyncBookmarks declares its own local array of the
     * same name, which hides this field there.
     */
    private ArrayList<Buzz> buzzes;
    /**
     * Set only by the login success callback; it stays null if login fails, and addBookmarks then
     * fails on its assertions.
     */
    BuzzUser user;
    private BFDatabaseManager databaseManager = null;
    /**
     * Shared between each test step and the completion callbacks; null means no step is waiting,
     * so the callbacks skip the countdown.
     */
    private CountDownLatch mLatch = null;

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // Point to stage environment
        if(AppData.getEnvironment() != 2) {
            AppData.setEnvironment(2);
            AppData.prepareAppData();
        }

        databaseManager = BFDatabaseManager.getInstance(mContext);

        // Get rid of away bookmarks
        databaseManager.bfCacheData.deleteAllOfType("bookmark");
        buzz1 = new Buzz();
        buzz1.parse(new JSONObject(buzzJsonString1));

        buzz2 = new Buzz();
        buzz2.parse(new JSONObject(buzzJsonString2));

        buzz3 = new Buzz();
        buzz3.parse(new JSONObject(buzzJsonString3));

        buzz4 = new Buzz();
        buzz4.parse(new JSONObject(buzzJsonString4));

        // Only buzz1 and buzz2 go into the field list; buzz3 is parsed but not added.
        buzzes = new ArrayList<Buzz>();
        buzzes.add(buzz1);
        buzzes.add(buzz2);

        // Login to stage
        loginToStage();
    }

    @Override
    protected void tearDown() throws Exception {
        // Local bookmark rows are removed after each test; server-side bookmarks are not touched
        // here.
        super.tearDown();
        // Get rid of away bookmarks
        databaseManager.bfCacheData.deleteAllOfType("bookmark");
    }

    /**
     * Login to stage environment
     * @throws Exception
     */
    private void loginToStage() throws Exception {
        // Local latch, separate from mLatch, so the login does not interfere with the bookmark
        // callbacks.
        final CountDownLatch latch = new CountDownLatch(1);

        String username = AppData.getBuzzFeedProperty(AppData.BFPROPERTY_LOGIN_USER_DEV);
        String password = AppData.getBuzzFeedProperty(AppData.BFPROPERTY_LOGIN_PASSWORD_DEV);
        BuzzApiClient.loginToBuzzFeedWithAccount(username, password,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object o) {
                        try {
                            Assert.assertNotNull(o);
                            user = new BuzzUser();
                            JSONObject userJson = new JSONObject((String)o);
                            user.loadFromJson(userJson);
                            // The latch is released on success, on a parse failure and on a
                            // network error, so await returns in all three cases; only success
                            // sets user.
                            latch.countDown();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            latch.countDown();
                        }
                    }
                },
                new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                        Log.d(TAG, "Error when logging in , error = " + volleyError
                                .getLocalizedMessage());
                                latch.countDown();
                            }
                        }
        );

        // Blocks the test thread until one of the two listeners has run.
        latch.await();
    }

    /**
     * Test standard bookmark flow
     * @throws Exception
     */
    public void testSyncBookmarks() throws Exception {
        // getInstance returns a manager for this context, and setListener routes its sync and
        // upload completions to this class.
        BFBookmarkManager manager = BFBookmarkManager.getInstance(mContext);
        manager.setListener(this);

        // Clear all bookmarks from the server
        deleteAllBookmarks(manager);

        Buzz[] buzzes = new Buzz[] { buzz1, buzz2, buzz4 };
        // Add bookmarks
        addBookmarks(manager, Arrays.asList(buzzes));

        // Three local rows are expected because each of the three buzzes was marked and uploaded
        // by addBookmarks.
        List<FlowItem> bookmarks = getBookmarkedList();
        assertNotNull(bookmarks);
        assertTrue(bookmarks.size() == 3 );

        // Delete locally
        manager.resetBookmarks();
        bookmarks = getBookmarkedList();
        assertNotNull(bookmarks);
        assertTrue(bookmarks.size() == 0);

        // Force download book marks from the server
        mLatch = new CountDownLatch(1);
        // The true flag forces a download, and onBookmarkSyncCompleted counts down mLatch when it
        // finishes.
        manager.updateLocalBookmarksFromServer(user, true);
        mLatch.await();

        bookmarks = getBookmarkedList();
        assertNotNull(bookmarks);
        assertTrue(bookmarks.size() == 3 );

        // Delete bookmarks and add them back to the manager locally only
        deleteAllBookmarks(manager);

        // These items are added to the manager's in-memory list only and are never uploaded, so
        // the server still holds none.
        for(Buzz b : buzzes) {
            manager.getBookmarks().add(new FlowItem(b));
        }

        // Force sync from the server
        mLatch = new CountDownLatch(1);
        // After this sync the local list must match the empty server list, so the three locally
        // added items are dropped.
        manager.updateLocalBookmarksFromServer(user, true);
        mLatch.await();

        // The server has no bookmarks, so the local ones should be gone.
        bookmarks = manager.getBookmarks();
        assertNotNull(bookmarks);
        assertTrue(bookmarks.size() == 0 );
    }

    // Not picked up by the test runner because of the "x" prefix; run manually
    public void xtestAddALotOfBookmarks() throws Exception {
        String TAG = BFBookmarkManagerTest.TAG + ".testAddALotOfBookmarks()";
        BFBookmarkManager manager = BFBookmarkManager.getInstance(getContext());
        // Get some buzzes
        List<Buzz> buzzes = new ArrayList<Buzz>();
        String[] queries = new String[] {
            "world", "politics", "business", "technology", "sports",
                "music", "comics", "books", "animals", "food", "travel",  "cats", "cars", "computers"
        };

        // Get buzz ids for each query
        for(int i = 0; i < queries.length &&
                buzzes.size() < 500; i++) {
            getBuzzIdsForQuery(queries[i], buzzes);
            Log.d(TAG, "Retrieving buzzes with " + buzzes.size() + " current number of bookmarks ");
        }

        long startTime = System.currentTimeMillis();
        Log.d(TAG, "Adding " + buzzes.size() + " bookmarks with start time = " + startTime);
        // The elapsed time covers marking every buzz and the whole upload, because addBookmarks
        // waits on mLatch before it returns.
        addBookmarks(manager, buzzes);
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        Log.d(TAG, "Completed adding bookmarks with end time = " + endTime + " , " +
            "elapsed time " + elapsedTime);

        deleteAllBookmarks(manager);
        Log.d(TAG, "Deleted all bookmarks");
        assertEquals(getBookmarkedList().size(),0);
    }

    /**
     * Query buzzfeed with the input to get some buzzes
     * @throws Exception
     */
    private void getBuzzIdsForQuery(final String query, final List<Buzz> buzzes) throws Exception {
        // The callbacks set mLatch to null once its count reaches zero, so the field may already
        // be null when the wait below runs.
        mLatch = new CountDownLatch(1);
        BuzzApiClient.searchWithQuery(query, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                try {
                    List<Buzz> buzzesToAdd = parseSearchResults(response);
                    // addAll appends the parsed buzzes to the caller's list, which is how results
                    // build up across queries.
                    if(buzzes.addAll(buzzesToAdd)) {
                    }
                    // Both the success and error paths count down, so the caller is never left
                    // waiting after the request ends.
                    if(mLatch != null) {
                        mLatch.countDown();
                        if(mLatch.getCount() == 0) {
                            mLatch = null;
                        }
                    }
                } catch(Exception ex) {
                    Log.e(TAG, "Error searching with query = " + query, ex);
                    if(mLatch != null) {
                        mLatch.countDown();
                        if(mLatch.getCount() == 0) {
                            mLatch = null;
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error searching with query = " + query, error);
                if(mLatch != null) {
                    mLatch.countDown();
                    if(mLatch.getCount() == 0) {
                        mLatch = null;
                    }
                }
            }
        });

        // Copied into a local variable before the null check, so a callback that nulls mLatch
        // between the check and the await cannot cause a NullPointerException; if the response has
        // already arrived, latch is null and no wait happens.
        CountDownLatch latch = mLatch;
        if(latch != null) {
            latch.await();
        }
    }

    /**
     * Parse the results from a search
     */
    private ArrayList<Buzz> parseSearchResults(Object response) {
        ArrayList<Buzz> buzzes = new ArrayList<Buzz>();
        try {
            // Expects a JSON string of the form {"response":{"results":[...]}}; any parse failure
            // is caught below and returns the buzzes parsed so far.
            final JSONArray jsonResults = new JSONObject((String) response).getJSONObject("response")
                .getJSONArray("results");
            // Parse each buzz in the response
            for (int i = 0; i < jsonResults.length(); i++) {
                JSONObject obj = jsonResults.getJSONObject(i);
                Buzz buzz = new Buzz();
                // Appending "000" turns Unix seconds into milliseconds, for example "1404920690"
                // becomes "1404920690000".
                String lastUpdated = obj.getString("published_unix") == null ?
                        "0" : obj.getString("published_unix") + "000";
                buzz.setId(obj.getString("campaignid"));
                buzz.setName(obj.getString("name"));
                buzz.setBlurb(obj.getString("blurb"));
                buzz.setThumbnail(obj.getString("image"));
                buzz.setUri(obj.getString("campaign_uri"));
                buzz.setLastUpdated(lastUpdated);
                // Results that fail isValid are logged and skipped, so the returned list can be
                // shorter than the results array.
                if(buzz.isValid()) {
                    buzzes.add(buzz);
                } else {
                    Log.e(TAG, "Error parsing buzz (missing fields): " + buzz.toString() );
                }
            }
        } catch(Exception ex) {
            Log.e(TAG, "Error parsing results");
        }

        return buzzes;
    }

    /**
     * Delete all bookmarks from the server
     * @throws Exception
     */
    private void deleteAllBookmarks(BFBookmarkManager manager) throws Exception {
        // Make sure that the bookmarks are downloaded first
        mLatch = new CountDownLatch(1);
        manager.updateLocalBookmarksFromServer(user, true);
        if(mLatch != null) {
            mLatch.await();
        }

        List<FlowItem> bookmarks = manager.getBookmarks();
        deleteAllBookmarks(manager, bookmarks);
    }

    private void deleteAllBookmarks(BFBookmarkManager manager, List<FlowItem> bookmarks) throws Exception {
        // The latch is created before the upload starts so that onUploadBookmarksCompleted counts
        // it down.
        mLatch = new CountDownLatch(1);
        for(FlowItem b : bookmarks) {
            // Each item's content is cast to Buzz; content of any other type throws
            // ClassCastException here.
            manager.setBookmark((Buzz)b.getContent(), false);
        }
        // Upload the bookmarks
        manager.uploadLocalBookmarkChanges();
        if(mLatch != null) {
            mLatch.await();
        }

        // No more local bookmarks
        databaseManager.bfCacheData.deleteAllOfType("bookmark");

        // Verify that no bookmarks exist in the DB
        List<FlowItem> bookmarkedList = getBookmarkedList();
        assertNotNull(bookmarkedList);
        assertTrue(bookmarkedList.size() == 0 );
    }

    private void addBookmarks(BFBookmarkManager manager, List<Buzz> buzzes) throws Exception {
        for(Buzz b : buzzes) {
            // Marking only records the change locally; nothing reaches the server until
            // uploadLocalBookmarkChanges runs.
            manager.setBookmark(b, true);
        }

        // User should not be null
        mLatch = new CountDownLatch(1);
        assertNotNull(user);
        assertNotNull(user.getSessionKey());
        // An empty session key means the login did not give a usable user for the upload.
        assertTrue(!user.getSessionKey().isEmpty());

        // Upload bookmarks
        manager.uploadLocalBookmarkChanges();
        if(mLatch != null) {
            mLatch.await();
        }
    }

    /**
     * Get list of all bookmarks in the device.
     */
    private List<FlowItem> getBookmarkedList() {
        java.util.ArrayList<FlowItem> flows = new ArrayList<FlowItem>();

        // Load the bookmark from the DB
        List<Object> objects = databaseManager.bfCacheData.getObjectsList("bookmark");
        for (Object o : objects) {
            // Rows that are not FlowItem are skipped, so the returned count covers bookmark items
            // only.
            if (o instanceof FlowItem) {
                flows.add((FlowItem) o);
            }
        }

        return flows;
    }

    @Override
    public void onBookmarkSyncCompleted(boolean b, VolleyError volleyError) {
        assertTrue(b);
        if(mLatch != null) {
            mLatch.countDown();
        }
    }

    @Override
    public void onUploadBookmarksCompleted(boolean b, VolleyError volleyError) {
        assertTrue(b);
        if(mLatch != null) {
            mLatch.countDown();
        }
    }
}
