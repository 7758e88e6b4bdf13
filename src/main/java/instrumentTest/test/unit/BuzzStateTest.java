/*
 * Exercises BuzzState as a holder of screen state that is written to and read back from an Android
 * Bundle, and as a factory for the buzz feed, inline ad and menu loaders. Every test starts from
 * setUp, which builds a fresh BuzzState over an empty Bundle and gives it a feed tag and URL. The
 * static fixtures (buzzes, buzz lists, ad list, feed list and no-op callbacks) are shared
 * unchanged by all tests. The round-trip test saves through one BuzzState into that Bundle, then
 * checks that a second BuzzState loaded from the same Bundle sees the flags, the query, the loader
 * contents and the view stack.
 */
package instrumentTest.test.unit;

import android.os.Bundle;
import android.test.AndroidTestCase;

import com.velvera.android.data.AppData;
import com.velvera.android.data.Buzz;
import com.velvera.android.data.BuzzFeedLoader;
import com.velvera.android.data.BuzzFeedLoaderInterface;
import com.velvera.android.data.BuzzState;
import com.velvera.android.data.Feed;
import com.velvera.android.data.InlineAdInfo;
import com.velvera.android.data.InlineAdLoader;
import com.velvera.android.data.MenuLoader;
import com.velvera.android.data.MenuLoaderInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unit tests for the BuzzState. Focuses on ensuring that
 * the correct saved state is restored and that BuzzState
 * saves, restores, and delegates as expected.
 */
public class BuzzStateTest extends AndroidTestCase {

  /**
   * Seconds since the epoch as a string, computed once at class load so every fixture buzz carries
   * the same timestamp.
   */
  private static final String lastUpdated = String.valueOf(System.currentTimeMillis() / 1000);

  /**
   * Pushed onto the view stack; the stack checks compare by reference, so this exact instance must
   * come back, and the equal-looking first entry of testBuzzList1 would not satisfy them.
   */
  private static final Buzz testBuzz1 = new Buzz().setId("Buzz 1-1").setName("Name 1-1")
      .setBlurb("Test blurb 1-1").setUri("/uri/1-1").setThumbnail("http://localhost/image.png")
      .setLastUpdated(lastUpdated).setCategory("Category 1-1").setBody("Body 1-1");

  /**
   * Same shape as testBuzz1; it is pushed second, so it is expected on top of the stack until
   * popped.
   */
  private static final Buzz testBuzz2 = new Buzz().setId("Buzz 1-2").setName("Name 1-2")
      .setBlurb("Test blurb 1-2").setUri("/uri/1-2").setThumbnail("http://localhost/image.png")
      .setLastUpdated(lastUpdated).setCategory("Category 1-2").setBody("Body 1-2");

  /**
   * First of three buzz lists handed to the buzz feed loader in testRestoreState; its first two
   * entries repeat the values of testBuzz1 and testBuzz2 but are separate objects.
   */
  private static final List<Buzz> testBuzzList1 = Arrays.asList(
      new Buzz().setId("Buzz 1-1").setName("Name 1-1")
          .setBlurb("Test blurb 1-1").setUri("/uri/1-1").setThumbnail("http://localhost/image.png")
          .setLastUpdated(lastUpdated).setCategory("Category 1-1").setBody("Body 1-1"),
      new Buzz().setId("Buzz 1-2").setName("Name 1-2")
          .setBlurb("Test blurb 1-2").setUri("/uri/1-2").setThumbnail("http://localhost/image.png")
          .setLastUpdated(lastUpdated).setCategory("Category 1-2").setBody("Body 1-2"),
      new Buzz().setId("Buzz 1-3").setName("Name 1-3")
          .setBlurb("Test blurb 1-3").setUri("/uri/1-3").setThumbnail("http://localhost/image.png")
          .setLastUpdated(lastUpdated).setCategory("Category 1-3").setBody("Body 1-3")
  );

  /**
   * Ids use the 2-x prefix so these entries stay distinguishable from the other two lists.
   */
  private static final List<Buzz> testBuzzList2 = Arrays.asList(
      new Buzz().setId("Buzz 2-1").setName("Name 2-1")
          .setBlurb("Test blurb 2-1").setUri("/uri/2-1").setThumbnail("http://localhost/image.png")
          .setLastUpdated(lastUpdated).setCategory("Category 2-1").setBody("Body 2-1"),
      new Buzz().setId("Buzz 2-2").setName("Name 2-2")
          .setBlurb("Test blurb 2-2").setUri("/uri/2-2").setThumbnail("http://localhost/image.png")
          .setLastUpdated(lastUpdated).setCategory("Category 2-2").setBody("Body 2-2"),
      new Buzz().setId("Buzz 2-3").setName("Name 2-3")
          .setBlurb("Test blurb 2-3").setUri("/uri/2-3").setThumbnail("http://localhost/image.png")
          .setLastUpdated(lastUpdated).setCategory("Category 2-3").setBody("Body 2-3")
  );

  private static final List<Buzz> testBuzzList3 = Arrays.asList(
      new Buzz().setId("Buzz 3-1").setName("Name 3-1")
          .setBlurb("Test blurb 3-1").setUri("/uri/3-1").setThumbnail("http://localhost/image.png")
          .setLastUpdated(lastUpdated).setCategory("Category 3-1").setBody("Body 3-1"),
      new Buzz().setId("Buzz 3-2").setName("Name 3-2")
          .setBlurb("Test blurb 3-2").setUri("/uri/3-2").setThumbnail("http://localhost/image.png")
          .setLastUpdated(lastUpdated).setCategory("Category 3-2").setBody("Body 3-2"),
      new Buzz().setId("Buzz 3-3").setName("Name 3-3")
          .setBlurb("Test blurb 3-3").setUri("/uri/3-3").setThumbnail("http://localhost/image.png")
          .setLastUpdated(lastUpdated).setCategory("Category 3-3").setBody("Body 3-3")
  );

  /**
   * Two default-constructed ads; testRestoreState asserts that the restored ad loader reports
   * exactly two, so changing the count here means changing that assertion.
   */
  private static final ArrayList<InlineAdInfo> testAdList1 = new ArrayList<InlineAdInfo>(
    Arrays.asList(new InlineAdInfo(), new InlineAdInfo())
  );

  /**
   * Six feeds, three of "Type 1" and three of "Type 2", used to seed the menu loader; the restore
   * check only requires the restored feed list to be non-empty.
   */
  private static final List<Feed> TEST_FEED_LIST_1 = Arrays.asList(
      new Feed()
          .setTag("Feed 1-1")
          .setName("Name 1-1")
          .setType("Type 1")
          .setUri("/uri/1-1")
          .setImage("http://localhost/image.png")
          .setImageV2("http://localhost/imageV2.png")
          .setWidgetImage("http://localhost/widget.png"),
      new Feed()
          .setTag("Feed 1-2")
          .setName("Name 1-2")
          .setType("Type 1")
          .setUri("/uri/1-2")
          .setImage("http://localhost/image.png")
          .setImageV2("http://localhost/imageV2.png")
          .setWidgetImage("http://localhost/widget.png"),
      new Feed()
          .setTag("Feed 1-3")
          .setName("Name 1-3")
          .setType("Type 1")
          .setUri("/uri/1-3")
          .setImage("http://localhost/image.png")
          .setImageV2("http://localhost/imageV2.png")
          .setWidgetImage("http://localhost/widget.png"),
      new Feed()
          .setTag("Feed 2-1")
          .setName("Name 2-1")
          .setType("Type 2")
          .setUri("/uri/2-1")
          .setImage("http://localhost/image.png")
          .setImageV2("http://localhost/imageV2.png")
          .setWidgetImage("http://localhost/widget.png"),
      new Feed()
          .setTag("Feed 2-2")
          .setName("Name 2-2")
          .setType("Type 2")
          .setUri("/uri/2-2")
          .setImage("http://localhost/image.png")
          .setImageV2("http://localhost/imageV2.png")
          .setWidgetImage("http://localhost/widget.png"),
      new Feed()
          .setTag("Feed 2-3")
          .setName("Name 2-3")
          .setType("Type 2")
          .setUri("/uri/2-3")
          .setImage("http://localhost/image.png")
          .setImageV2("http://localhost/imageV2.png")
          .setWidgetImage("http://localhost/widget.png")
  );

  /**
   * Empty callbacks: the loader factories need a listener, but no test here waits for or inspects
   * its calls.
   */
  private static final BuzzFeedLoaderInterface testBuzzFeedLoaderInterface =
      new BuzzFeedLoaderInterface() {
        @Override
        public void buzzFeedLoaderTaskOnPostExecute(boolean buzzesRetrieved, boolean clearFlag) {
        }

        @Override
        public void buzzFeedLoaderTaskOnCanceled(boolean clearFlag) {
        }
      };

  /**
   * Ignores menu updates; passed wherever a MenuLoaderInterface is required.
   */
  private static final MenuLoaderInterface testBadgeLoaderInterface =
      new MenuLoaderInterface() {
        @Override
        public void menuTaskOnPostExecute(boolean menuUpdated) {
        }
      };


  /**
   * A fresh instance per test, created in setUp.
   */
  private BuzzState bs;
  /**
   * setUp loads from this Bundle, and testRestoreState saves into it and then reloads from it.
   */
  private Bundle bundle;

  private String testFeedName;
  private String testFeedUrl;

  @Override
  public void setUp() {
    testFeedName = "buzzfeed";
    // Built through AppData.buildFeedUrl, and the same string is later passed to every loader
    // factory and compared after restore.
    testFeedUrl = AppData.buildFeedUrl("/index");
    bundle = new Bundle();
    bs = new BuzzState();
    // Loading from the still-empty Bundle happens before any setter, so each test starts from the
    // state BuzzState gives when nothing was saved.
    bs.loadState(bundle);

    // Set the feed tag and url in BuzzState; testRestoreState later
    // checks that they survive a save and restore.
    bs.setFeedTag(testFeedName);
    // Case-insensitive comparison, so this passes even if the tag comes back in different letter
    // case.
    assertTrue(bs.getFeedTag().equalsIgnoreCase(testFeedName));
    bs.setFeedUrl(testFeedUrl);
    assertTrue(bs.getFeedUrl().equalsIgnoreCase(testFeedUrl));
  }

  /**
   * With no saved state, each create...FromState call is still expected to return a loader rather
   * than null.
   */
  public void testCreateLoadersFromScratch() throws Exception {
    BuzzFeedLoader buzzFeedLoader
        = bs.createBuzzFeedLoaderFromState(getContext(), testBuzzFeedLoaderInterface);
    assertNotNull(buzzFeedLoader);

    InlineAdLoader inlineAdLoader = bs.createInlineAdLoaderFromState();
    assertNotNull(inlineAdLoader);

    MenuLoader menuLoader
        = bs.createBadgeLoaderFromState(getContext(), testBadgeLoaderInterface);
    assertNotNull(menuLoader);
  }

  /**
   * Checks last-in, first-out order of the view stack, and that popping an empty stack leaves the
   * top null instead of throwing.
   */
  public void testViewStack() throws Exception {
    bs.addBuzzToStack(testBuzz1);
    assertNotNull(bs.getTopBuzzOnStack());

    bs.addBuzzToStack(testBuzz2);
    assertNotNull(bs.getTopBuzzOnStack());
    // Reference equality: the stack must hand back the pushed object itself.
    assertTrue(bs.getTopBuzzOnStack() == testBuzz2);
    assertFalse(bs.getTopBuzzOnStack() == testBuzz1);

    // Popping the top entry should make testBuzz1 the top entry
    bs.popTopBuzzFromStack();
    assertNotNull(bs.getTopBuzzOnStack());
    assertTrue(bs.getTopBuzzOnStack() == testBuzz1);
    assertFalse(bs.getTopBuzzOnStack() == testBuzz2);

    // Popping the top entry should make the stack empty
    bs.popTopBuzzFromStack();
    assertNull(bs.getTopBuzzOnStack());

    // Popping on an empty stack should maintain an empty stack
    bs.popTopBuzzFromStack();
    assertNull(bs.getTopBuzzOnStack());
  }

  public void testRestoreState() throws Exception {
    // Set a handful of flags, just to make sure everything is being saved.
    // These flags are passively checked in this test to ensure that the
    // correct saved BuzzState is being retrieved later on.
    assertFalse(bs.isFeatured());
    // After the empty load the flags are false and the query null; each is changed here so the
    // restored instance can only match if the value was really saved.
    bs.setIsFeatured(true);
    assertTrue(bs.isFeatured());

    assertFalse(bs.isBadge());
    bs.setIsBadge(true);
    assertTrue(bs.isBadge());

    assertNull(bs.getSearchQuery());
    bs.setSearchQuery("BuzzFeed Search Test");
    assertTrue(bs.getSearchQuery().equalsIgnoreCase("BuzzFeed Search Test"));

    // The three buzz lists and the trailing 0 follow the factory's parameter order; the restore
    // checks only require the buzz list and featured list to be non-empty, so which input list
    // feeds which is not asserted.
    BuzzFeedLoader testBuzzFeedLoader = BuzzFeedLoader.newInstanceWithInitialBuzzList(
        getContext(),
        testBuzzFeedLoaderInterface,
        testFeedName,
        testFeedUrl,
        testBuzzList1,
        testBuzzList2,
        testBuzzList3,
        0
    );
    assertNotNull(testBuzzFeedLoader);

    // Seeded with the same feed URL used for the other loaders.
    InlineAdLoader testInlineAdLoader = InlineAdLoader.newInstanceWithInitialAds(
        testFeedUrl,
        testAdList1
    );
    assertNotNull(testInlineAdLoader);

    // createBadgeLoaderFromState later returns this same MenuLoader type.
    MenuLoader testMenuLoader
        = MenuLoader.newInstanceWithInitialFeedList(
        getContext(),
        testBadgeLoaderInterface,
        testFeedUrl,
        TEST_FEED_LIST_1
    );
    assertNotNull(testMenuLoader);

    // Pushes testBuzz1 then testBuzz2 so the saved stack has a known order to check after reload.
    bs.addBuzzToStack(testBuzz1);
    assertNotNull(bs.getTopBuzzOnStack());
    bs.addBuzzToStack(testBuzz2);
    assertNotNull(bs.getTopBuzzOnStack());
    assertTrue(bs.getTopBuzzOnStack() == testBuzz2);

    // Everything is saved into the one Bundle shared with setUp; the feed tag and URL were set in
    // setUp, not in this test.
    bs.saveState(bundle, testBuzzFeedLoader, testInlineAdLoader, testMenuLoader);

    // Now, create a new instance of BuzzState that should
    // fully restore the state passed into it.
    BuzzState restoredBS = new BuzzState();
    restoredBS.loadState(bundle);

    // Matching the tag and URL shows that values set in setUp, before any loader existed, also
    // survive the round trip.
    assertTrue(restoredBS.getFeedTag().equalsIgnoreCase(testFeedName));
    assertTrue(restoredBS.getFeedUrl().equalsIgnoreCase(testFeedUrl));
    assertTrue(restoredBS.isFeatured());
    assertTrue(restoredBS.isBadge());
    assertTrue(restoredBS.getSearchQuery().equalsIgnoreCase("BuzzFeed Search Test"));

    // The restored loaders are rebuilt from the Bundle data and are not handed the originals, so
    // non-empty lists here must come from what saveState wrote.
    BuzzFeedLoader restoredBuzzFeedLoader =
        restoredBS.createBuzzFeedLoaderFromState(getContext(), testBuzzFeedLoaderInterface);
    assertNotNull(restoredBuzzFeedLoader);
    assertNotNull(restoredBuzzFeedLoader.getBuzzList());
    assertTrue(restoredBuzzFeedLoader.getBuzzList().size() > 0);
    assertNotNull(restoredBuzzFeedLoader.getFeaturedList());
    assertTrue(restoredBuzzFeedLoader.getFeaturedList().size() > 0);

    InlineAdLoader restoredInlineAdLoader =
        restoredBS.createInlineAdLoaderFromState();
    assertNotNull(restoredInlineAdLoader);
    assertNotNull(restoredInlineAdLoader.getInlineAdInfoList());
    // Exact count because testAdList1 holds two entries.
    assertTrue(restoredInlineAdLoader.getInlineAdInfoList().size() == 2);

    MenuLoader restoredMenuLoader =
        restoredBS.createBadgeLoaderFromState(getContext(), testBadgeLoaderInterface);
    assertNotNull(restoredMenuLoader);
    assertNotNull(restoredMenuLoader.getFeedList());
    assertTrue(restoredMenuLoader.getFeedList().size() > 0);

    assertNotNull(restoredBS.getTopBuzzOnStack());
    // Identity holds only if the restored stack contains the very Buzz objects that were pushed
    // rather than copies, and the push order must survive with testBuzz2 on top.
    assertTrue(restoredBS.getTopBuzzOnStack() == testBuzz2);

    restoredBS.popTopBuzzFromStack();
    assertNotNull(restoredBS.getTopBuzzOnStack());
    assertTrue(restoredBS.getTopBuzzOnStack() == testBuzz1);

    restoredBS.popTopBuzzFromStack();
    // After both pops the restored stack is empty, showing that nothing beyond the two pushed
    // buzzes was restored onto it.
    assertNull(restoredBS.getTopBuzzOnStack());
  }
}
