/*
 * Tests the view stack held by the BuzzState singleton: pushing, reading the top, popping past
 * empty, and how a repeated push is handled. Because getInstance returns an object that outlives
 * each test, setUp pops the stack until it is empty and sets a known feed before every test. The
 * shared fixtures are static final, so the tests compare them by identity with ==, and a stack
 * that copied the pushed objects would fail.
 */
package androidTest.unit;

import android.test.AndroidTestCase;

import com.velvera.android.data.Buzz;
import com.velvera.android.data.BuzzFeedLoaderInterface;
import com.velvera.android.data.BuzzState;
import com.velvera.android.data.Feed;
import com.velvera.android.data.InlineAdInfo;
import com.velvera.android.data.MenuLoaderInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BuzzStateTest extends AndroidTestCase {

    /**
     * Seconds since the epoch as a string, computed once when the class loads and shared by every
     * fixture.
     */
    private static final String lastUpdated = String.valueOf(System.currentTimeMillis() / 1000);

    /**
     * The setters return the Buzz itself, which is what lets them be chained into one field
     * initialiser.
     */
    private static final Buzz testBuzz1 = new Buzz()
        .setId("Buzz 1-1")
        .setName("Name 1-1")
        .setBlurb("Test blurb 1-1")
        .setUri("/uri/1-1")
        .setThumbnail("http://localhost/image.png")
        .setLastUpdated(lastUpdated)
        .setCategory("Category 1-1")
        .setBody("Body 1-1");


    private static final Buzz testBuzz2 = new Buzz()
        .setId("Buzz 1-2")
        .setName("Name 1-2")
        .setBlurb("Test blurb 1-2")
        .setUri("/uri/1-2")
        .setThumbnail("http://localhost/image.png")
        .setLastUpdated(lastUpdated)
        .setCategory("Category 1-2")
        .setBody("Body 1-2");


    /**
     * These are separate instances from testBuzz1 and testBuzz2 even where their fields match, so
     * == against those two is false for them.
     */
    private static final List<Buzz> testBuzzList1 = Arrays.asList(
        new Buzz().setId("Buzz 1-1").setName("Name 1-1").setBlurb("Test blurb 1-1").setUri("/uri/1-1").setThumbnail("http://localhost/image.png").setLastUpdated(lastUpdated).setCategory("Category 1-1").setBody("Body 1-1"),
        new Buzz().setId("Buzz 1-2").setName("Name 1-2").setBlurb("Test blurb 1-2").setUri("/uri/1-2").setThumbnail("http://localhost/image.png").setLastUpdated(lastUpdated).setCategory("Category 1-2").setBody("Body 1-2"),
        new Buzz().setId("Buzz 1-3").setName("Name 1-3").setBlurb("Test blurb 1-3").setUri("/uri/1-3").setThumbnail("http://localhost/image.png").setLastUpdated(lastUpdated).setCategory("Category 1-3").setBody("Body 1-3")
    );

    private static final List<Buzz> testBuzzList2 = Arrays.asList(
        new Buzz().setId("Buzz 2-1").setName("Name 2-1").setBlurb("Test blurb 2-1").setUri("/uri/2-1").setThumbnail("http://localhost/image.png").setLastUpdated(lastUpdated).setCategory("Category 2-1").setBody("Body 2-1"),
        new Buzz().setId("Buzz 2-2").setName("Name 2-2").setBlurb("Test blurb 2-2").setUri("/uri/2-2").setThumbnail("http://localhost/image.png").setLastUpdated(lastUpdated).setCategory("Category 2-2").setBody("Body 2-2"),
        new Buzz().setId("Buzz 2-3").setName("Name 2-3").setBlurb("Test blurb 2-3").setUri("/uri/2-3").setThumbnail("http://localhost/image.png").setLastUpdated(lastUpdated).setCategory("Category 2-3").setBody("Body 2-3")
    );

    private static final List<Buzz> testBuzzList3 = Arrays.asList(
        new Buzz().setId("Buzz 3-1").setName("Name 3-1").setBlurb("Test blurb 3-1").setUri("/uri/3-1").setThumbnail("http://localhost/image.png").setLastUpdated(lastUpdated).setCategory("Category 3-1").setBody("Body 3-1"),
        new Buzz().setId("Buzz 3-2").setName("Name 3-2").setBlurb("Test blurb 3-2").setUri("/uri/3-2").setThumbnail("http://localhost/image.png").setLastUpdated(lastUpdated).setCategory("Category 3-2").setBody("Body 3-2"),
        new Buzz().setId("Buzz 3-3").setName("Name 3-3").setBlurb("Test blurb 3-3").setUri("/uri/3-3").setThumbnail("http://localhost/image.png").setLastUpdated(lastUpdated).setCategory("Category 3-3").setBody("Body 3-3")
    );
    private static final ArrayList<InlineAdInfo> testAdList1 = new ArrayList<InlineAdInfo>(Arrays.asList(
        new InlineAdInfo(), new InlineAdInfo()
    ));

    private static final List<Feed> TEST_FEED_LIST_1 = Arrays.asList(
        new Feed().setTag("Feed 1-1").setName("Name 1-1").setType("Type 1").setUri("/uri/1-1").setImage("http://localhost/image.png").setImageV2("http://localhost/imageV2.png").setWidgetImage("http://localhost/widget.png"),
        new Feed().setTag("Feed 1-2").setName("Name 1-2").setType("Type 1").setUri("/uri/1-2").setImage("http://localhost/image.png").setImageV2("http://localhost/imageV2.png").setWidgetImage("http://localhost/widget.png"),
        new Feed().setTag("Feed 1-3").setName("Name 1-3").setType("Type 1").setUri("/uri/1-3").setImage("http://localhost/image.png").setImageV2("http://localhost/imageV2.png").setWidgetImage("http://localhost/widget.png"),
        new Feed().setTag("Feed 2-1").setName("Name 2-1").setType("Type 2").setUri("/uri/2-1").setImage("http://localhost/image.png").setImageV2("http://localhost/imageV2.png").setWidgetImage("http://localhost/widget.png"),
        new Feed().setTag("Feed 2-2").setName("Name 2-2").setType("Type 2").setUri("/uri/2-2").setImage("http://localhost/image.png").setImageV2("http://localhost/imageV2.png").setWidgetImage("http://localhost/widget.png"),
        new Feed().setTag("Feed 2-3").setName("Name 2-3").setType("Type 2").setUri("/uri/2-3").setImage("http://localhost/image.png").setImageV2("http://localhost/imageV2.png").setWidgetImage("http://localhost/widget.png")
    );

    /**
     * Both callbacks have empty bodies.
     */
    private static final BuzzFeedLoaderInterface testBuzzFeedLoaderInterface = new BuzzFeedLoaderInterface() {
        @Override
        public void buzzFeedLoaderTaskOnPostExecute(boolean isNewBuzz, boolean isBackgroundUpdate) {}

        @Override
        public void buzzFeedLoaderTaskOnCanceled(boolean isBackgroundUpdate) {}
    };

    private static final MenuLoaderInterface testBadgeLoaderInterface = new MenuLoaderInterface() {
        @Override
        public void menuTaskOnPostExecute(boolean buzzSetsChanged) {}
    };

    private BuzzState bs;
    private String testFeedName;
    private String testFeedUrl;


    @Override
    public void setUp() {
        // Compared below ignoring case against the tag that comes back from the singleton.
        testFeedName = "buzzfeed";
        testFeedUrl = "/index";
        Feed testFeed = new Feed();
        testFeed.setTag("buzzfeed");
        testFeed.setUri("/index");
        // setUp empties the stack, so the size checks below can assume it starts empty.
        bs = BuzzState.getInstance();
        while (bs.getBuzzStackSize() > 0) {
            bs.popTopBuzzFromStack();
        }
        // Setting the feed and reading it back checks the singleton keeps the Feed it was given.
        bs.setFeed(testFeed);

        assertTrue(bs.getFeed().getTag().equalsIgnoreCase(testFeedName));
    }

    public void testViewStack() throws Exception {

        bs.addBuzzToStack(testBuzz1);
        assertNotNull(bs.getTopBuzzOnStack());

        bs.addBuzzToStack(testBuzz2);
        assertNotNull(bs.getTopBuzzOnStack());
        // Identity rather than equals: the top must be the very object pushed last.
        assertTrue(bs.getTopBuzzOnStack() == testBuzz2);
        assertFalse(bs.getTopBuzzOnStack() == testBuzz1);

        bs.popTopBuzzFromStack();
        assertNotNull(bs.getTopBuzzOnStack());
        assertTrue(bs.getTopBuzzOnStack() == testBuzz1);
        assertFalse(bs.getTopBuzzOnStack() == testBuzz2);

        bs.popTopBuzzFromStack();
        // After the last item is popped, the top reads as null rather than throwing.
        assertNull(bs.getTopBuzzOnStack());

        // Popping an already empty stack does not throw and leaves the top null.
        bs.popTopBuzzFromStack();
        assertNull(bs.getTopBuzzOnStack());

    }

    public void testNoDuplicatesOnTopOfStackSimple() throws Exception {

        bs.addBuzzToStack(testBuzz1);
        // Pushing the object already on top is ignored, so two pushes of testBuzz1 leave one
        // entry.
        bs.addBuzzToStack(testBuzz1);
        assertEquals(1, bs.getBuzzStackSize());

    }

    public void testNoDuplicatesOnTopOfStackComplex() throws Exception {
        bs.addBuzzToStack(testBuzz1);
        bs.addBuzzToStack(testBuzz2);
        assertEquals(2, bs.getBuzzStackSize());
        assertTrue(bs.getTopBuzzOnStack() == testBuzz2);
        // testBuzz1 is in the stack but not on top, so it is pushed again: the stack is now
        // testBuzz1, testBuzz2, testBuzz1 with size 3.
        bs.addBuzzToStack(testBuzz1);
        assertEquals(3, bs.getBuzzStackSize());
        assertTrue(bs.getTopBuzzOnStack() == testBuzz1);
        // Now testBuzz1 is on top, so this push is ignored and the size stays 3.
        bs.addBuzzToStack(testBuzz1);
        assertEquals(3, bs.getBuzzStackSize());
        // One pop leaves testBuzz2 on top, which shows the ignored push did not add a second
        // testBuzz1 above the first.
        bs.popTopBuzzFromStack();
        assertTrue(bs.getTopBuzzOnStack() == testBuzz2);
    }

}
