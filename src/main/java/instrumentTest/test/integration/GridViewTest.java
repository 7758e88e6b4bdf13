/*
 * Smoke tests for the main grid screen, each starting with prepTest, which asserts Main is
 * showing, waits for idle and sleeps two seconds. The display tests look up the view for the given
 * cell-holder class at index 0, cast its tag to that holder, and check that the title (and, for
 * ads, the sponsor) is neither null nor empty. The click tests pass the same index and class to
 * gotoBuzzPage, which clicks, waits and asserts the Buzz Page. The second-ad tests scroll the grid
 * down first.
 */
package instrumentTest.test.integration;

import android.test.suitebuilder.annotation.Smoke;
import android.view.View;

import com.velvera.android.ui.BuzzFeedGridFragment;

/**
 * These test verify various functionality on the Grid Page.
 */
public class GridViewTest extends BuzzTest {

    /**
     * The environment must be switched before super.setUp, because BuzzTest.setUp calls
     * getActivity and launches Main; switching afterwards would leave Main running on data loaded
     * for the previous environment.
     */
    @Override
    protected void setUp() throws Exception {
        // ensure we are in correct environment
        if(getEnvironment() != 0) setEnvironment(0);
        super.setUp();
    }

    @SuppressWarnings("unchecked")
    @Smoke
    public void testFirstBuzzDisplayed() throws Exception {
        prepTest();

        // get cell by tag
        View cell = solo.getGridCellByTag(0, BuzzFeedGridFragment.BuzzGridAdapter.BaseBuzzGridCell.class);
        // A null cell fails here with a message, before the getTag call below could throw a
        // NullPointerException.
        assertNotNull("No Buzz found in Grid Cell 0", cell);

        // dig out cell holder view
        BuzzFeedGridFragment.BuzzGridAdapter.BaseBuzzGridCell buzzGridCell = (BuzzFeedGridFragment.BuzzGridAdapter.BaseBuzzGridCell)cell.getTag();
        assertNotNull("Buzz Tag null", buzzGridCell);
        assertNotNull("Buzz Title null", buzzGridCell.getTitle());
        // The null case is already caught above, so this only rejects an empty title.
        assertTrue("Buzz Title blank.", !"".equals(buzzGridCell.getTitle()));
    }

    @SuppressWarnings("unchecked")
    @Smoke
    public void testClickFirstBuzz() throws Exception {
        // This test has no assertions of its own; it passes or fails through gotoBuzzPage's final
        // assertBuzzPage check.
        prepTest();
        // goto page
        gotoBuzzPage(0, BuzzFeedGridFragment.BuzzGridAdapter.BaseBuzzGridCell.class);
    }

    @SuppressWarnings("unchecked")
    @Smoke
    public void testFirstAdDisplayed() throws Exception {
        prepTest();

        // get cell by tag
        View cell = solo.getGridCellByTag(0, BuzzFeedGridFragment.BuzzGridAdapter.AdBuzzGridCell.class);
        assertNotNull(cell);

        // dig out cell holder view
        BuzzFeedGridFragment.BuzzGridAdapter.AdBuzzGridCell buzzGridCell = (BuzzFeedGridFragment.BuzzGridAdapter.AdBuzzGridCell)cell.getTag();
        assertNotNull("Ad Tag null", buzzGridCell);
        assertNotNull("Ad Title null", buzzGridCell.getTitle());
        assertTrue("Ad Title blank.", !"".equals(buzzGridCell.getTitle()));
        // Sponsor checks appear only in the ad tests; the buzz and featured holders are checked
        // for a title alone.
        assertNotNull("Ad Sponsor null", buzzGridCell.getSponsor());
        assertTrue("Ad Sponsor blank.", !"".equals(buzzGridCell.getSponsor()));
    }

    @SuppressWarnings("unchecked")
    @Smoke
    public void testClickFirstAd() throws Exception {
        prepTest();
        // goto page
        gotoBuzzPage(0, BuzzFeedGridFragment.BuzzGridAdapter.AdBuzzGridCell.class);
    }

    @SuppressWarnings("unchecked")
    @Smoke
    public void testFeaturedDisplayed() throws Exception {
        prepTest();

        // get cell by tag
        View cell = solo.getGridCellByTag(0, BuzzFeedGridFragment.FeaturedAdapter.FeaturedBuzzCell.class);
        assertNotNull("No Featured Buzz displayed.", cell);

        // dig out cell holder view
        BuzzFeedGridFragment.FeaturedAdapter.FeaturedBuzzCell buzzGridCell = (BuzzFeedGridFragment.FeaturedAdapter.FeaturedBuzzCell)cell.getTag();
        assertNotNull("Buzz Tag null", buzzGridCell);
        assertNotNull("Buzz Title null", buzzGridCell.getTitle());
        assertTrue("Buzz Title blank.", !"".equals(buzzGridCell.getTitle()));
    }

    @SuppressWarnings("unchecked")
    @Smoke
    public void testClickFeatured() throws Exception {
        prepTest();
        // goto page
        gotoBuzzPage(0, BuzzFeedGridFragment.BuzzGridAdapter.FeaturedBuzzGridCell.class);
    }

    @SuppressWarnings("unchecked")
    @Smoke
    public void testSecondAdDisplayed() throws Exception {
        prepTest();

        // find second Ad by scrolling down a ways
        for(int i = 0; i < 7; i++) {
            // Seven scroll steps is a fixed count, so the cell lookup below runs against the grid
            // as it stands after scrolling rather than at the top.
            solo.scrollGridDown();
        }

        // get cell by tag
        View cell = solo.getGridCellByTag(0, BuzzFeedGridFragment.BuzzGridAdapter.AdBuzzGridCell.class);
        assertNotNull("No secondary Ad displayed.", cell);

        // dig out cell holder view
        BuzzFeedGridFragment.BuzzGridAdapter.AdBuzzGridCell buzzGridCell = (BuzzFeedGridFragment.BuzzGridAdapter.AdBuzzGridCell)cell.getTag();
        assertNotNull("Ad Tag null", buzzGridCell);
        assertNotNull("Ad Title null", buzzGridCell.getTitle());
        assertTrue("Ad Title blank.", !"".equals(buzzGridCell.getTitle()));
        assertNotNull("Ad Sponsor null", buzzGridCell.getSponsor());
        assertTrue("Ad Sponsor blank.", !"".equals(buzzGridCell.getSponsor()));
    }

    @SuppressWarnings("unchecked")
    @Smoke
    public void testClickSecondAd() throws Exception {
        prepTest();

        // find second Ad by scrolling down a ways
        for(int i = 0; i < 7; i++) {
            // The scroll count must match testSecondAdDisplayed so that both tests reach the same
            // grid position before clicking.
            solo.scrollGridDown();
        }

        // goto page
        gotoBuzzPage(0, BuzzFeedGridFragment.BuzzGridAdapter.AdBuzzGridCell.class);
    }
}
