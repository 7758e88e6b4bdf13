package instrumentTest.test.integration;

import android.content.Intent;
import android.test.ActivityInstrumentationTestCase2;

import com.velvera.android.activity.Main;
import com.velvera.android.data.AppData;
import com.velvera.android.database.BFDatabaseManager;

import instrumentTest.test.util.HanSolo;

/**
 * Base for the Main-activity suites. Subclasses pick an environment before calling setUp, then use
 * prepTest and gotoBuzzPage as their settle-and-check steps.
 */
public class BuzzTest extends ActivityInstrumentationTestCase2<Main> {

    protected HanSolo solo;

    public BuzzTest() {
        this(Main.class);
    }

    public BuzzTest(Class<Main> activityClass) {
        super(activityClass);
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The intent must be set before the first getActivity() call, which launches Main; the
        // HanSolo construction below makes that call.
        setActivityIntent(intent);
        solo = new HanSolo(getInstrumentation(), getActivity());
    }

    protected void prepTest() {
        solo.assertCurrentActivity("Expected Main activity", Main.class);
        // wait for the UI to settle
        getInstrumentation().waitForIdleSync();
        // short sleep to let the grid load
        solo.sleep(2000);
    }

    /**
     * Goto the Buzz Page.
     *
     * @param position position in list
     * @param cellTypeClass grid cell type class to traverse.
     */
    protected void gotoBuzzPage(int position, Class<?> cellTypeClass)
            throws Exception {
        // The order is click, idle sync, sleep, then assertBuzzPage; without the waits the
        // assertion can run before the page exists.
        solo.clickOnGrid(position, cellTypeClass);
        // important in-between to ensure ok to continue
        getInstrumentation().waitForIdleSync();
        // short sleep to let the page load
        solo.sleep(2000);
        // ensure we're on Buzz Page before allowing this to continue
        solo.assertBuzzPage();
    }

    /**
     * Switch to the given environment.
     */
    public void setEnvironment(int env) {
        // set environment to desired target
        AppData.setEnvironment(env);
        // clear cached feed items; the target context is used so that Main is not launched before
        // setUp sets its intent and the app data is reloaded
        BFDatabaseManager.getInstance(getInstrumentation().getTargetContext()).bfFeedItemData.deleteExpired(0);
        // reload app data for the new environment
        AppData.prepareAppData();
        // refresh the authenticator for the new environment
        AppData.updateAuthenticator();
    }

    public int getEnvironment() {
        return AppData.getEnvironment();
    }

    @Override
    public void tearDown() throws Exception {
        try {
            // Failures while finishing activities are printed, not thrown, so super.tearDown()
            // always runs; catching Throwable covers Errors too.
            solo.finishOpenedActivities();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.tearDown();
    }
}
