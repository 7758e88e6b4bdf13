/*
 * Sets environment 2 before the shared base setup. It then counts the entries in Main's sidebar
 * menu that are the logo or the settings, rate or feedback items, and expects exactly four. After
 * each check it starts Main again and calls itself with the next index of language_values, until
 * every index has been used.
 */
package androidTest.integration;

import android.content.Intent;
import android.test.suitebuilder.annotation.Smoke;

import androidTest.util.BuzzTest;

import com.velvera.android.R;
import com.velvera.android.activity.Main;
import com.velvera.android.data.Feed;
import com.velvera.android.data.SideBarMenuItem;
import com.velvera.android.ui.SidebarFragment;

import java.util.List;

public class SidebarFragmentTest extends BuzzTest {

    /**
     * An instance field, so the index carries across the recursive calls within one test run.
     */
    private int langIndex = 0;

    @Override
    protected void setUp() throws Exception {
        // The environment is set before super.setUp so the base setup sees it.
        if (getEnvironment() != 2) {
            setEnvironment(2);
        }
        super.setUp();
    }

    @Smoke
    public void testNonFeedItems() throws Exception {
        prepTest();

        SidebarFragment sidebarFragment = (SidebarFragment) ((Main) getActivity()).getSupportFragmentManager().findFragmentByTag("HoloTablet.sidebarFragment");
        assertNotNull(sidebarFragment);

        List<SideBarMenuItem> list = ((Main)getActivity()).getMenuItems();
        assertNotNull(list);

        // Waits for the main thread to go idle before the menu is walked.
        getInstrumentation().waitForIdleSync();

        int nonFeedItems = 0;
        for (int i = 0; i < list.size(); i++)  {
            // Every menu item is cast to Feed.
            Feed feed = (Feed) list.get(i);
            String name = feed.getName();

            // Items with a null name are kept only if they are the logo; separators and shadows
            // are always excluded.
            if ((name != null || feed.getViewType() == Feed.ViewType.Logo) && (feed.getViewType() != Feed.ViewType.Separator &&
                    feed.getViewType() != Feed.ViewType.Shadow)) {
                //Count the logo, settings, rate and feedback entries
                if (feed.getViewType().equals(Feed.ViewType.Logo) ||
                        name.equalsIgnoreCase(((Main)getActivity()).getString(R.string.holo_sidebar_settings)) ||
                        name.equalsIgnoreCase(((Main)getActivity()).getString(R.string.holo_sidebar_rate_our_app)) ||
                        name.equalsIgnoreCase(((Main)getActivity()).getString(R.string.holo_sidebar_feedback))) {
                    // A logo with a null name matches the first check, and the short-circuit means
                    // name.equalsIgnoreCase is never reached.
                    nonFeedItems++;
                }
            }
        }
        String[] locales = ((Main)getActivity()).getResources().getStringArray(R.array.language_values);
        // The assertion message names the language value at the current index.
        assertEquals("Language: " + locales[langIndex], 4, nonFeedItems);
        // Pre-increment: with three language values the check runs at indexes 0, 1 and 2, and
        // stops when langIndex reaches 3.
        if ((++langIndex) != locales.length) {
            Intent i = new Intent();
            i.setClass(getActivity(), Main.class);
            ((Main) getActivity()).startActivity(i);
            testNonFeedItems();
        }
    }

    @Smoke
    public void testScrollAllFeeds() throws Exception {
        fail("no implementation");
    }

}
