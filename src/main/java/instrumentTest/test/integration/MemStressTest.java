package instrumentTest.test.integration;

import android.test.suitebuilder.annotation.Smoke;

import com.velvera.android.ui.BuzzFeedGridFragment;

/**
 * Memory stress tests that scroll and page through buzzes.
 */
public class MemStressTest extends BuzzTest {

    @Override
    protected void setUp() throws Exception {
        // ensure we are in correct environment
        if(getEnvironment() != 0) setEnvironment(0);
        super.setUp();
    }

    @SuppressWarnings("unchecked")
    @Smoke
    public void testScrollAllVerticals() throws Exception {
    	prepTest();
        runScrollAllVerticalsTest(false);
    }

    @SuppressWarnings("unchecked")
    @Smoke
    public void testViewAllPagesInBuzzFeed() throws Exception {
    	prepTest();
        // "BuzzFeed" is not a short vertical, so the full eight flings run before paging starts.
        runViewAllPagesInFeedTest("BuzzFeed");
    }

    @SuppressWarnings("unchecked")
    @Smoke
    public void testViewAll() throws Exception {
    	prepTest();
        runScrollAllVerticalsTest(true);
    }

    private void runScrollAllVerticalsTest(boolean viewPages) throws Exception {
    }

    /**
     * Scrolls a vertical to its end, opens the last base buzz cell, then steps back through every
     * previous page until none is left. That first page must report no next page. With 12 base
     * cells found the click goes to position 11; with none found the position is -1.
     */
    private void runViewAllPagesInFeedTest(String vertical) throws Exception {

        // scroll an entire vertical
        // default verticals scroll shorter
        scrollFullVertical(isShort(vertical));

        // open the last buzz page .. which is always just last buzz on the grid
        int position = solo.getGridCellsByTag(BuzzFeedGridFragment.BuzzGridAdapter.BaseBuzzGridCell.class).size() - 1;

        // click and wait for buzz page to open
        solo.clickOnGrid(position, BuzzFeedGridFragment.BuzzGridAdapter.BaseBuzzGridCell.class);
        // important in-between to ensure ok to continue
        getInstrumentation().waitForIdleSync();
        // short sleep to let the page load
        solo.sleep(2000);

        // ensure we're on Buzz Page before allowing this to continue
        solo.assertBuzzPage();

        // ensure this is final buzz page
        assertFalse("Not the final Buzz Page", solo.hasNextBuzzPage());

        // loop thorough buzz pages
        while(solo.hasPreviousBuzzPage()) {
            // Each step back repeats the idle sync, sleep and assertBuzzPage sequence used for the
            // first page, so a page that fails to load stops the loop with a failure.
            solo.clickPreviousBuzzPage();
            // important in-between to ensure ok to continue
            getInstrumentation().waitForIdleSync();
            // short sleep to let the page load
            solo.sleep(2000);
            // ensure we're on Buzz Page before allowing this to continue
            solo.assertBuzzPage();
        }

        // now that we've made it back to start; back out normally .. simulate hardware back button
        solo.goBack();
    }

    /**
     * The "_header" suffix is matched case-sensitively, while titles are compared ignoring case. A
     * null tag or title throws.
     */
    private boolean okToClick(String title, String tag) {
        // skip headers and menu entries that are not verticals
        return !tag.endsWith("_header") &&
                !title.equalsIgnoreCase("Login") &&
                !title.equalsIgnoreCase("Search") &&
                !title.equalsIgnoreCase("Bookmarks") &&
                !title.equalsIgnoreCase("Settings") &&
                !title.equalsIgnoreCase("Rate our app") &&
                !title.equalsIgnoreCase("Feedback");
    }

    /**
     * The final check only requires the vertical's name to appear somewhere on screen.
     */
    private void switchVertical(String vertical) throws Exception {
        // open the side menu
        solo.openSideMenu();
        solo.sleep(2000);
        // select feed
        solo.clickOnMenuItem(vertical);
        solo.sleep(2000);
        // ensure the vertical is shown
        assertTrue("Cannot find Vertical: " + vertical, solo.searchText(vertical));
    }

    /**
     * Scroll down through entire vertical.
     *
     * @param isShort boolean desired number of scrolls.
     */
    private void scrollFullVertical(boolean isShort) throws Exception {

        // set number of scrolls depending on length of vertical
        int scrolls = 8;
        // Each fling is followed by a 2000 ms sleep, so a full vertical takes about 16 seconds and
        // a short one about 4.
        if(isShort) scrolls = 2;

        // scroll down to the end of the grid
        for(int i = 0; i < scrolls; i++) {
            solo.flingGridDown();
            solo.sleep(2000);
        }
    }

    private boolean isShort(String vertical) {
        // "What’s Hot" uses a typographic apostrophe, so a title spelled with a plain ' does not
        // match and gets the long scroll.
        return vertical.equalsIgnoreCase("What’s Hot") || vertical.equalsIgnoreCase("Random");
    }

}
