/*
 * Holds placeholder tests for contributing content, run against environment 0. Both tests fail
 * unconditionally, and a helper logs in to stage when no session exists.
 */
package androidTest.integration;

import androidTest.util.BuzzTest;

import com.velvera.android.activity.Main;

public class BuzzPageTest extends BuzzTest {

    private static final String CONTRIBUTE_TEXT = "test contribute: ";
    private static final String CONTRIBUTE_TEXT_SUBMIT = "Submit Contribution";

    @Override
    protected void setUp() throws Exception {

        // The environment is switched before super.setUp runs.
        if (getEnvironment() != 0) {
            setEnvironment(0);
        }
        super.setUp();
    }

    public void testContributeImage() throws Exception {
        fail("no tests implemented yet. ");
    }

    public void testContributeText() throws Exception {
        fail("no tests implemented yet. ");
    }

    @SuppressWarnings("unused")
    private void setupContributeTest() throws Exception {
        prepTest();

        // need to be logged in
        if (!solo.isLoggedIn()) {
            // Runs only when no session exists, then waits for idle and two more seconds before
            // asserting that Main is showing.
            solo.loginStage();
            this.getInstrumentation().waitForIdleSync();
            solo.sleep(2000);
            solo.assertCurrentActivity( "Expected Main activity", Main.class );
        }
    }


}
