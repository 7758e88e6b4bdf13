/*
 * Runs the bookmark calls in a chain against the environment that setUp selects: log in, add both
 * parsed buzzes as bookmarks, fetch the bookmark list, then delete one bookmark. Each request is
 * started from the success callback of the one before it, so every step sees the sessionKey that
 * the login callback stored. Every path ends with exactly one countDown on a shared latch: after a
 * successful delete, or at the first error or thrown assertion, which is stored in failure. The
 * test thread blocks on that latch and then fails if failure was set.
 */
package androidTest.unit;

import android.test.AndroidTestCase;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvera.android.data.AppData;
import com.velvera.android.data.Buzz;
import com.velvera.android.util.BuzzApiClient;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import junit.framework.Assert;

import org.json.JSONObject;

public class BuzzApiClientTest extends AndroidTestCase {

    private final static String TAG = BuzzApiClientTest.class.getSimpleName();
    private Buzz buzz1;
    private Buzz buzz2;
    /**
     * Empty until the login callback stores the session key; each later step reads it, and each
     * runs only from inside that callback chain.
     */
    private String sessionKey = "";

    /**
     * Holds buzz1 then buzz2, in that order, and is the list sent to the add-bookmarks call.
     */
    private ArrayList<Buzz> buzzes;
    /**
     * The first failure of a step, an assertion included; the callbacks run on another thread, so
     * it is checked after the latch is released.
     */
    private Throwable failure;
    /**
     * Parsed in setUp into buzz1; unlike buzzJsonString2 it has a viral key and no badges array,
     * so the two buzzes cover both shapes.
     */
    private String buzzJsonString1 = "{\"form_id\":\"20\",\"userid\":\"671176\",\"form\":\"super\",\"oid\":\"7DEAGO7\",\"track_uri\":\"/track/me/please/,/some/day/\",\"user\":{\"name\":\"Acme Appliances&reg;\",\"image\":\"http://cdn.example/static/2014-05/user_images/webdr06/6/15/jdoe2-10645-1399405932-0.jpg\"},\"id\":\"3214529\",\"thumbnail\":\"http://cdn.example/static/2014-05/campaign_images/webdr06/12/10/m-12-fridge-essentials-to-make-your-parents-think-y-2-31654-1399905869-0.jpg\",\"blurb\":\"<b>It&#39;s time to prove you&#39;re an adult.</b> Stock up your fridge with these essentials, take a <a href=\\\"https://www.facebook.com/hashtag/fridgie\\\">#fridgie</a>, and send it over to your folks to show that you have officially arrived.\",\"ouserid\":\"72SP7T7\",\"last_updated\":\"1403734071\",\"name\":\"12 Fridge Essentials To Make Your Parents Think You're An Adult\",\"allow_contributions\":1,\"description\":\"\",\"uri\":\"/acmeappliances/12-fridge-essentials-to-make-your-parents-think-youre-an-adu\",\"published\":\"1399904998\",\"viral\":0}";
    private String buzzJsonString2 = "{\"form_id\":\"20\",\"userid\":\"670263\",\"form\":\"super\",\"oid\":\"7DZWJ67\",\"badges\":[\"fail\",\"omg\",\"bold\"],\"track_uri\":\"/track/me/please/,/some/day/\",\"user\":{\"name\":\"Sam Carter\",\"image\":\"http://cdn.example/static/user_images/webdr05/2013/4/1/11/samcarter-31152-1364829745-3.jpg\"},\"id\":\"3358583\",\"thumbnail\":\"http://cdn.example/static/2014-06/25/17/campaign_images/webdr06/m-this-woman-had-her-face-photoshopped-in-over-25-c-2-4418-1403732753-1.jpg\",\"blurb\":\"<b>Through her work, <a href=\\\"http://www.alexmorgan.example/\\\">Alex Morgan</a> hopes to discover if a global beauty standard actually exists.</b>\",\"ouserid\":\"72SKAA7\",\"last_updated\":\"1403734146\",\"allow_contributions\":1,\"name\":\"This Woman Had Her Face Photoshopped In Over 25 Countries To Examine Global Beauty Standards\",\"description\":\"\",\"uri\":\"/samcarter/global-beauty-standards\",\"published\":\"1403722935\"}";

    @Override
    protected void setUp()  throws Exception {
        super.setUp();

        // The environment is switched and prepareAppData rerun only when it is not already 2, so
        // repeated setUp calls skip the preparation once it has been done.
        if (AppData.getEnvironment() != 2) {
            AppData.setEnvironment(2);
            AppData.prepareAppData();
        }

        buzz1 = new Buzz();
        // A malformed string makes the JSONObject constructor throw, which fails setUp before any
        // request is sent.
        buzz1.parse(new JSONObject(buzzJsonString1));

        buzz2 = new Buzz();
        buzz2.parse(new JSONObject(buzzJsonString2));

        buzzes = new ArrayList<Buzz>();
        buzzes.add(buzz1);
        buzzes.add(buzz2);
    }

    // use the dev environment to test all the bookmark API
    public void testBookmarkApi() throws Exception {
        // A count of one: whichever callback ends the chain releases the test thread.
        final CountDownLatch latch = new CountDownLatch(1);

        String username = AppData.getBuzzFeedProperty(AppData.BFPROPERTY_LOGIN_USER_DEV);
        String password = AppData.getBuzzFeedProperty(AppData.BFPROPERTY_LOGIN_PASSWORD_DEV);
        // Credentials come from the app properties, so the test depends on prepareAppData having
        // loaded them.
        BuzzApiClient.loginToBuzzFeedWithAccount(username, password, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Assert.assertNotNull(response);
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns an empty string rather than null when session_key is
                    // absent, so the check below passes either way.
                    sessionKey = jsonObject.optString("session_key");
                    Assert.assertNotNull(sessionKey);

                    // Started here rather than after the login call so that the add request only
                    // goes out once sessionKey holds the server's value.
                    addBookmarks(latch);
                } catch (Throwable ex) {
                    failure = ex;
                    ex.printStackTrace();
                    latch.countDown();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failure = error;
                Log.d(TAG, "Error when logging in , error = " + error.getLocalizedMessage());
                latch.countDown();
            }
        });

        // There is no timeout; if neither callback of some step runs, this waits forever.
        latch.await();
        // The message carries the stored error's text, so a failed run shows which step stopped
        // the chain.
        assertNull("A bookmark step failed: " + failure, failure);
    }

    /**
     * Can throw synchronously, for example if buzzes is null; the login callback's catch then
     * records it and releases the latch.
     */
    private void addBookmarks(final CountDownLatch latch) throws Exception {
        assertNotNull(buzzes);
        // The third argument is passed as an empty string; the call gets both buzzes from setUp in
        // one request.
        BuzzApiClient.addBookmarks(buzzes, sessionKey, "", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Assert.assertNotNull(response);
                    JSONObject jsonObject = new JSONObject(response);
                    String syncID = jsonObject.optString("sync_id");
                    Assert.assertNotNull(syncID);
                    // optString also turns a numeric 1 into "1", so either a string or a number in
                    // the reply passes.
                    Assert.assertEquals(jsonObject.optString("success"), "1");
                    // The sync id is passed on but only checked for non-null there; the list
                    // request below does not receive it.
                    getBookmarks(syncID, latch);
                } catch (Throwable ex) {
                    failure = ex;
                    Log.d(TAG, "Error with adding bookmarks , error = " + ex.getLocalizedMessage());
                    latch.countDown();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failure = error;
                Log.d(TAG, "onErrorResponse adding bookmarks , VolleyError = " + error.getLocalizedMessage());
                latch.countDown();
            }
        });
    }

    private void getBookmarks(String syncID, final CountDownLatch latch) throws Exception {
        assertNotNull(syncID);
        // Both extra arguments are empty strings, and the request uses the session key from login.
        BuzzApiClient.getBookmarksList(sessionKey, "", "", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Assert.assertNotNull(response);
                    JSONObject jsonObject = new JSONObject(response);
                    Assert.assertEquals(jsonObject.optString("success"), "1");
                    // Runs only after the list reply reports success, so a bookmark is deleted
                    // only after it has been both added and listed.
                    deleteBookmarks(latch);
                } catch (Throwable ex) {
                    failure = ex;
                    Log.d(TAG, "onErrorResponse getting bookmark list , error = " + ex.getLocalizedMessage());
                    latch.countDown();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failure = error;
                Log.d(TAG, "onErrorResponse getting bookmark list , error = " + error.getLocalizedMessage());
                // networkResponse is null when Volley got no HTTP reply, such as on a timeout, so
                // the status code is logged only when one exists.
                if (error != null && error.networkResponse != null) {
                    Log.d(TAG, "error status code = " + error.networkResponse.statusCode );
                }

                latch.countDown();
            }
        });
    }

    private void deleteBookmarks(final CountDownLatch latch) throws Exception {
        // Only buzz1 is removed; buzz2 stays bookmarked under the account after the test.
        BuzzApiClient.deleteBookmark(buzz1, sessionKey, "", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Assert.assertNotNull(response);
                    JSONObject jsonObject = new JSONObject(response);
                    Assert.assertEquals(jsonObject.optString("success"), "1");
                    // This is the only release of the latch that leaves failure null, so only a
                    // fully successful chain passes.
                    latch.countDown();
                } catch (Throwable ex) {
                    failure = ex;
                    Log.d(TAG, "Error with deleting bookmark , error = " + ex.getLocalizedMessage());
                    latch.countDown();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failure = error;
                Log.d(TAG, "onErrorResponse deleting bookmark , error = " + error.getLocalizedMessage());
                if (error != null && error.networkResponse != null) {
                    Log.d(TAG, "error status code = " + error.networkResponse.statusCode );
                }
                latch.countDown();
            }
        });
    }

}
