package instrumentTest.test.integration;

import android.test.suitebuilder.annotation.Smoke;

import com.velvera.android.activity.Main;
import com.velvera.android.data.Feed;
import com.facebook.LoginActivity;
import com.facebook.Session;

import java.util.ArrayList;

public class SidebarFragmentTest extends BuzzTest {

    private static int NOT_FOUND_INDEX = -1;
    private static final String FACEBOOK_SUCCESS_MESSAGE = "You have sucessfully logged in with your facebook account";

    @Override
    protected void setUp() throws Exception {
        // This suite runs in environment 2, unlike the Main-based suites that use 0; the switch
        // must happen before super.setUp().
        if(getEnvironment() != 2) setEnvironment(2);
        super.setUp();
    }

    @SuppressWarnings("unchecked")
    @Smoke
    public void testFBLogin() throws Exception {
        prepTest();

        // ensure nothing is logged in
        if (solo.isLoggedIn()) {
            // Logging out first makes sure the login below is actually exercised and not skipped
            // because of an existing session.
            solo.logout();
            // wait for logout to ensure we're in solid state
            getInstrumentation().waitForIdleSync();
            solo.sleep(2000);
            solo.assertCurrentActivity("Expected Main activity", Main.class);
            assertFalse("Logout Failed", solo.isLoggedIn());
        }

        // login w/ FB
        solo.loginFB();
        // wait for login to ensure we're in solid state
        getInstrumentation().waitForIdleSync();
        // After Facebook login either outcome passes. With no active session the Facebook login
        // screen must be on top; otherwise Main must be showing and the user logged in.
        solo.sleep(2000);

        // verify in one state or another
        if(Session.getActiveSession() == null) {
            solo.assertCurrentActivity("Expected Facebook Login Activity", LoginActivity.class);
        } else {
            // ensure Result is Main Activity
            solo.assertCurrentActivity("Expected Main activity", Main.class);

            // verify FB logged in
            assertTrue("Login Failed", solo.isLoggedIn());
        }
    }

    @SuppressWarnings("unchecked")
    @Smoke
    public void testLogin() throws Exception {
        prepTest();

        // ensure nothing is logged in
        if (solo.isLoggedIn()) {
            solo.logout();
            // wait for logout to ensure we're in solid state
            getInstrumentation().waitForIdleSync();
            solo.sleep(2000);
            solo.assertCurrentActivity("Expected Main activity", Main.class);
            assertFalse("Logout Failed", solo.isLoggedIn());
        }

        // login w/ regular login
        solo.loginStage();
        // wait for login to ensure we're in solid state
        getInstrumentation().waitForIdleSync();
        solo.sleep(2000);

        // ensure Result is Main Activity
        solo.assertCurrentActivity("Expected Main activity", Main.class);

        // verify logged in
        assertTrue("Login Failed", solo.isLoggedIn());
    }

    @SuppressWarnings("unchecked")
    @Smoke
    public void testFeedSwitch() throws Exception {
    }

    @SuppressWarnings("unchecked")
    @Smoke
    public void testListItemClick() throws Exception {
    }

    /**
     * Returns the index of the last feed whose name equals feedName, since the loop never breaks;
     * for example, names A, B, A with "A" give 2. An empty list or no match gives -1, and a feed
     * with a null name throws.
     */
    public static int getIndexForFeedName(String feedName, ArrayList<Feed> feeds) {
        int index = NOT_FOUND_INDEX;
        Feed feed;
        for(int i = 0; i < feeds.size(); i++) {
            feed = feeds.get(i);
            if(feed.getName().equals(feedName)) {
                index = i;
            }
        }
        return index;
    }

}
