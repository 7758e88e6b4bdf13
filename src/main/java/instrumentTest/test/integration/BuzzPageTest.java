package instrumentTest.test.integration;

import android.test.suitebuilder.annotation.Smoke;
import android.view.View;

import com.velvera.android.R;
import com.velvera.android.activity.BuzzContributeImage;
import com.velvera.android.activity.BuzzContributeText;
import com.velvera.android.activity.Main;
import com.velvera.android.ui.BuzzFeedGridFragment;

import java.util.Random;

@SuppressWarnings("rawtypes")
public class BuzzPageTest extends BuzzTest {

    private static final String CONTRIBUTE_TEXT = "test contribute: ";
    private static final String CONTRIBUTE_TEXT_SUBMIT = "Submit Contribution";

    @Override
    protected void setUp() throws Exception {
        // Switch to environment 0 before the base setup creates solo, so the tests run against the
        // reloaded app data and the cleared feed cache.
        if(getEnvironment() != 0) setEnvironment(0);
        super.setUp();
    }

    @SuppressWarnings("unchecked")
    @Smoke
    public void testContributeImage() throws Exception {
        // setup and goto Contribute Image page
        setupContributeTest();

        // goto image contribute page
        solo.waitForView(R.id.veltador_contribute_image);
        View imageRespondView = ((Main)getActivity()).findViewById(R.id.veltador_contribute_image);
        // The result of waitForView is ignored, so this null check is what fails the test when the
        // contribute view never appears.
        assertNotNull(imageRespondView);
        solo.clickOnView(imageRespondView);

        // wait for Image Contribution Page
        solo.waitForActivity(BuzzContributeImage.class);
        // The result of waitForActivity is also ignored; this assertion is the real check that the
        // tap opened the image page.
        solo.assertCurrentActivity("Expected BuzzContributeImage activity", BuzzContributeImage.class);
        solo.sleep(2000);

        solo.clickOnText("Cancel");
        solo.assertCurrentActivity("Expected Main activity", Main.class);
    }

    @SuppressWarnings("unchecked")
    @Smoke
    public void testContributeText() throws Exception {
        // setup and go to Contribute Text page
        setupContributeTest();

        solo.waitForView(R.id.veltador_contribute_text);
        View textRespondView = ((Main)getActivity()).findViewById(R.id.veltador_contribute_text);
        assertNotNull(textRespondView);
        solo.clickOnView(textRespondView);

        // wait for Text Contribution Page
        solo.waitForActivity(BuzzContributeText.class);
        solo.assertCurrentActivity("Expected BuzzContributeText activity", BuzzContributeText.class);
        // After the page settles, the title gets a suffix from nextInt(100), which is 0 to 99, for
        // example "test contribute: 42", so repeated runs rarely submit identical text.
        solo.sleep(2000);

        // enter some fake text therefore a fake contribute
        int randomNum = new Random().nextInt(100);

        // enter text in title text field
        solo.enterText(0, CONTRIBUTE_TEXT + randomNum);
        // click the submit contribution button
        solo.clickOnText(CONTRIBUTE_TEXT_SUBMIT);
        // wait a bit for animatons to work themselves out
        solo.sleep(2000);

        // assert that we went to the main activity
        solo.assertCurrentActivity("Expected Main activity", Main.class);
    }

    /**
     * Prepare for testing of Buzz Page
     */
    @SuppressWarnings("unchecked")
    private void setupContributeTest() throws Exception {
        // prepTest asserts that Main is showing, so a run that starts on another screen fails here
        // before any login attempt.
        prepTest();

        // login so we can contribute
        if (!solo.isLoggedIn()) {
            // Login happens only when needed, and afterwards Main must be on top again before the
            // grid is used.
            solo.loginStage();
            // wait for login to ensure we're in solid state
            getInstrumentation().waitForIdleSync();
            solo.sleep(2000);
            solo.assertCurrentActivity("Expected Main activity", Main.class);
        }

        // goto first buzz on main page
        gotoBuzzPage(0, BuzzFeedGridFragment.BuzzGridAdapter.BaseBuzzGridCell.class);

        // goto Contribution Page
        View respondView = ((Main)getActivity()).findViewById(R.id.reaction_respond);
        assertNotNull(respondView);
        // The respond view opens the contribute options; the image and text contribute views that
        // the tests wait for appear only after this click.
        solo.clickOnView(respondView);
    }

}
