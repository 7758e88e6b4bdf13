package androidTest.integration;

import android.test.AndroidTestCase;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvera.android.controller.BFBookmarkManager;
import com.velvera.android.data.AppData;
import com.velvera.android.data.BuzzUser;
import com.velvera.android.database.BFDatabaseManager;
import com.velvera.android.util.AESCryptUtils;
import com.velvera.android.util.BuzzApiClient;
import com.velvera.android.util.BuzzUtils;

import java.util.concurrent.CountDownLatch;

import junit.framework.Assert;

import org.json.JSONObject;

/**
 *
 * Testing session token update functionality.
 * Specially on local bookmark synching part.
 * These tests are connect to stage BuzzFeed.
 */
public class SessionTokenUpdateTest extends AndroidTestCase implements BFBookmarkManager.CompletionListener {


    private BFDatabaseManager databaseManager;
    private BFBookmarkManager bmManager;
    /**
     * Replaced before every asynchronous call; onBookmarkSyncCompleted counts down whichever latch
     * is current.
     */
    private CountDownLatch mLatch;
    /**
     * Selects the outcome onBookmarkSyncCompleted asserts, so it must be set before each sync
     * call.
     */
    private boolean isTokenValid = true;
    private static final String TAG = SessionTokenUpdateTest.class.getSimpleName();
    /**
     * Put into the user to force the server to reject the session.
     */
    private final String INVALID_SESSION_TOKEN = "invalidSessionToken";

    String username;
    String password;



    @Override
    protected void setUp() throws Exception {
        super.setUp();

        // point to stage API
        if (AppData.getEnvironment() != 2) {
            AppData.setEnvironment(2);
            AppData.prepareAppData();
        }

        // Shared instances; this test registers itself as the manager's listener.
        databaseManager = BFDatabaseManager.getInstance(mContext);
        bmManager = BFBookmarkManager.getInstance(mContext);
        bmManager.setListener(this);
    }

    /**
     * Blocks until a login callback fires. Every path, whether success, a parse exception or a
     * network error, counts the latch down. Callers check user.isLogin() afterwards.
     */
    private void loginToStage(final BuzzUser user) throws Exception {

        final CountDownLatch latch = new CountDownLatch(1);
        // Kept in fields because updateSessionToken later needs the password again.
        username = AppData.getBuzzFeedProperty(AppData.BFPROPERTY_LOGIN_USER_DEV);
        password = AppData.getBuzzFeedProperty(AppData.BFPROPERTY_LOGIN_PASSWORD_DEV);

        BuzzApiClient.loginToBuzzFeedWithAccount(username, password,
                new Response.Listener() {

                    @Override
                    public void onResponse(Object response) {
                        try {
                            Assert.assertNotNull(response);
                            JSONObject userJson = new JSONObject((String) response);
                            user.setLogin(userJson.getBoolean("login"));
                            // The password is stored encrypted on the user.
                            user.setPassword(AESCryptUtils.encrypt(password, getContext()));
                            Assert.assertTrue(user.isLogin());
                            if (user.isLogin()) {
                                user.setLoginType("buzzfeedAccount");
                                user.loadFromJson(userJson);

                            }
                            latch.countDown();
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                            latch.countDown();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error when logging in , error = " +  error.getLocalizedMessage());
                latch.countDown();

            }
        });

        latch.await();

    }

    // testing invalid session token save bookmarks to server
    // session updating and try saving second time.
    public void testInvalidSessionUpdate() throws Exception {

        // Created before the call because the listener counts it down.
        mLatch = new CountDownLatch(1);
        final BuzzUser user = new BuzzUser();
        loginToStage(user);

        assertTrue(user.isLogin());
        String sesssionKey = user.getSessionKey();
        // The starting key must be real and differ from the invalid marker, or the later rejection
        // would prove nothing.
        assertTrue(((sesssionKey != null) && (!sesssionKey.isEmpty()) && (!sesssionKey.equals(INVALID_SESSION_TOKEN))));

        bmManager.updateLocalBookmarksFromServer(user, true); // isFirstTime.
        mLatch.await(); // we are expecting this call to success. if not, test fail.



        // Flag is set before the call so the listener expects failure with status 401.
        isTokenValid = false;
        user.setSessionKey(INVALID_SESSION_TOKEN);
        assertTrue(user.getSessionKey().equals(INVALID_SESSION_TOKEN));

        // this call should return in token invalid error.
        mLatch = new CountDownLatch(1);
        bmManager.updateLocalBookmarksFromServer(user, true); // isFirstTime.
        mLatch.await(); // we are expecting this call to fail with 401. if not, test fail.

        // explicitly updating session and try to save synch
        mLatch = new CountDownLatch(1);
        // Re-authenticates with the stored password. Both callbacks assert a key is present and
        // release the latch.
        BuzzApiClient.updateSessionToken(user, password, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                Assert.assertTrue(user.getSessionKey() != null);
                mLatch.countDown();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // test will fail, when couldnt retrieve session key from server
                Assert.assertTrue(user.getSessionKey() != null);
                mLatch.countDown();
            }

        });

        mLatch.await();


        sesssionKey = user.getSessionKey();
        assertTrue(((sesssionKey != null) && (!sesssionKey.isEmpty()) && (!sesssionKey.equals(INVALID_SESSION_TOKEN))));

        // Restored before the third sync, which must succeed again.
        isTokenValid = true;
        // this call should success
        mLatch = new CountDownLatch(1);
        bmManager.updateLocalBookmarksFromServer(user, true); // isFirstTime.
        mLatch.await(); // we are expecting this call to success. if not, test fail.

   }

    // test SessionKeyUpdate Api
    public void testGetCrsfToken() throws Exception {

        BuzzUser user = new BuzzUser();
        loginToStage(user);
        assertTrue(user.isLogin());
		
        assertTrue((user.getSessionKey() != null) && (!user.getSessionKey().isEmpty()));
        assertTrue(!user.getSessionKey().equals(INVALID_SESSION_TOKEN));

        // Trying to get csrf token with valid session, expected not to return "invalid_session"
        String csrfToken = BuzzUtils.getCsrfTokenOrInvalidSession(user, this.getContext());
        assertNotNull(csrfToken);
        assertTrue(!csrfToken.equals("invalid_session"));

        // Trying to update session token server.
        user.setSessionKey(INVALID_SESSION_TOKEN);
        // With the invalid key, this call is expected to refresh the session itself. The following
        // asserts require a new, non-marker key.
        assertTrue(!BuzzUtils.getCsrfTokenOrInvalidSession(user, this.getContext()).equals("invalid_session"));
        assertTrue((user.getSessionKey() != null) && (!user.getSessionKey().isEmpty()));
        assertTrue(!user.getSessionKey().equals(INVALID_SESSION_TOKEN));

    }

    // testing encryption algoritm
    public void testEncryptionAlgorithm() throws Exception {

        // Round trip: the ciphertext must differ from the input, and decrypting must return it
        // unchanged.
        String encryptedData = AESCryptUtils.encrypt("SecretData", this.getContext());
        assertTrue(!encryptedData.equals("SecretData"));

        String decryptedData = AESCryptUtils.decrypt(encryptedData, this.getContext());
        assertTrue("SecretData".equals(decryptedData));

    }


    //Bookmark Manager's listener for getting completed methods.
    //When bookmark synch call returns from server we handle it
    @Override
    public void onBookmarkSyncCompleted(boolean success, VolleyError error) {

        try {
        if (isTokenValid) {
            assertTrue(success);
        }
        else
        {
            assertTrue(!success);
            assertNotNull(error);
            assertNotNull(error.networkResponse);
            // 401 is the rejection expected for the invalid session key.
            assertTrue(error.networkResponse.statusCode == 401);
        }

        } finally {
            // Releases the await in the running test after the outcome is checked.
            mLatch.countDown();
        }

    }


    /**
     * Left empty; no test here waits on uploads.
     */
    @Override
    public void onUploadBookmarksCompleted(boolean success, VolleyError error) {

    }
}
