/*
 * An instrumentation test that builds widget feed entries from a hard-coded JSON feed list and
 * checks that each entry's tag appears among the app's current feeds. The current feeds come from
 * a MenuLoader pointed at the badges URL. The test thread blocks on a CountDownLatch until the
 * loader's callback fires, then falls back to a bundled asset file when the loader yields nothing.
 * Both the constant and the asset go through parseArray, which turns each JSON object into a Feed
 * via loadFromJson and drops the whole list on any error. Tags are lowercased on both sides before
 * they are compared.
 */
package instrumentTest.test.integration;

import android.test.AndroidTestCase;
import android.util.Log;

import com.velvera.android.R;
import com.velvera.android.data.AppData;
import com.velvera.android.BuzzFeedApplication;
import com.velvera.android.data.Feed;
import com.velvera.android.data.MenuLoader;
import com.velvera.android.data.MenuLoaderInterface;
import com.velvera.android.widget.WidgetService;
import com.velvera.android.widget.WidgetService.WidgetServiceFeed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as an AndroidTestCase, so getContext() supplies the resources and assets used by the
 * instance helpers. The static helpers instead reach the application context through
 * BuzzFeedApplication.
 */
public class WidgetServiceTest extends AndroidTestCase {
    /**
     * Log tag shared by the static parsing and asset-loading helpers, which have no instance to
     * log through.
     */
    private static final String TAG = WidgetServiceTest.class.getSimpleName();

    /**
     * Tests WidgetService's updateWidgetFeed: every widget feed built from the static feed list
     * must be found in the current feed list.
     */
    public void testUpdateWidgets() throws Exception {
        /**
         * the static feed list the widget feeds are built from
         */
        JSONArray jsonArray = new JSONArray(BadgesJsonString);
        // parseArray never throws; a malformed constant comes back as an empty list rather than an
        // exception, which is why the size check below is needed.
        ArrayList<Feed> oldFeedList = parseArray(jsonArray);
        // Keyed by lowercased tag so the containsKey check below matches regardless of case. Two
        // feeds whose tags differ only in case collapse into one entry, and the later one wins.
        HashMap<String, Feed> currentFeedMap = new HashMap<String, Feed>();

        // Without this guard an empty parse result would let the comparison loop run zero times
        // and the test would pass vacuously.
        assertTrue(oldFeedList.size() > 0);
        /**
         * Creating local WidgetServiceFeed list, which will be used to match the widget list retrieved
         * from our loaders
         */
        ArrayList<WidgetServiceFeed> serviceFeeds = new ArrayList<WidgetServiceFeed>();
        // One WidgetServiceFeed per Feed, in the same order. With the 34-object constant this
        // yields 34 entries.
        for (Feed f: oldFeedList) {
            serviceFeeds.add(createWidgetServiceFeed(f));
        }
        // Repeats the vacuous-pass guard for the converted list, since the comparison loop
        // iterates this list and not the parsed feeds.
        assertTrue(serviceFeeds.size() > 0);

        /**
         * saving the current feed list from the remote api (or static menu) into a map
         */
        ArrayList<Feed> currentFeedList = getCurrentFeedList();
        // Tags are lowercased with the default locale, the same as in createWidgetServiceFeed and
        // the assertion, so all three produce matching keys on any given device.
        for (Feed f: currentFeedList) {
            currentFeedMap.put(f.getTag().toLowerCase(), f);
        }
        // An empty map would make every containsKey fail, so this check reports a loading failure
        // separately from a mismatch.
        assertTrue(currentFeedMap.size() > 0);

        /**
         * compare WidgetServiceFeed list with retrieved feed list, the current feed list should contain
         * all WidgetService's feeds
         */
        for (WidgetServiceFeed serviceFeed : serviceFeeds) {
            // The map is passed in as well as the entry. The assertion runs after this call, so it
            // sees the entry in whatever state the call leaves it.
            WidgetService.updateWidgetFeed(serviceFeed, currentFeedMap);
            // getFeedTag is lowercased to match the keys built from the current feed list.
            assertTrue(currentFeedMap.containsKey(serviceFeed.getFeedTag().toLowerCase()));
        }
    }

    /**
     * Converts a parsed Feed into the widget's own feed record. It derives a type, a name, a URL,
     * an image and the device language from the Feed and the test context, then hands them to
     * WidgetServiceFeed.newInstance.
     */
    private WidgetServiceFeed createWidgetServiceFeed(Feed feed) {
        // Only the language part of the default locale is passed on, for example "en" for an
        // English-United States device.
        String locale = Locale.getDefault().getLanguage();
        // Only an exact, case-sensitive "badges" type maps to "reaction"; every other type string
        // maps to "section". Because of this, feedType here is always one of those two values.
        String feedType = feed.getType().equals("badges") ? "reaction" : "section";
        // The lowercased tag is used to build the name, while the URL check below compares the tag
        // as it came from the Feed.
        String tag = feed.getTag().toLowerCase();
        String feedName = "";
        if (tag.equals("viral")) {
            feedName = "whot";
        }
        if (feedType.equals("reaction")) {
            feedName = "reaction";
        }
        if (feedType.equals("section")) {
            feedName = "section";
        }
        // The name is the chosen prefix, an underscore, then the lowercased tag. For example, a
        // feed with type "badges" and tag "lol" gives "reaction_lol", and a feed with type "news"
        // and tag "World" gives "section_world".
        feedName = feedName + "_" + tag;
        // The URL comes from getUri when the tag exactly equals either of the two string
        // resources, and from getFeedUrl otherwise. The comparison is case-sensitive and uses the
        // raw tag, so a tag that differs from the resource only in case takes the getFeedUrl
        // branch.
        String url = feed.getTag().equals(getContext().getResources().getString(R.string.buzzbadge_badge_home))
                || feed.getTag().equals(getContext().getResources().getString(R.string.buzzbadge_badge_viral))
                ? feed.getUri() : feed.getFeedUrl();
        String image = feed.getWidgetImage();
        // Arguments are passed in the order context, name, type, url, image, locale, so a change
        // to newInstance's parameter order must be mirrored here.
        WidgetServiceFeed serviceFeed = WidgetService.WidgetServiceFeed.newInstance(getContext(), feedName, feedType, url, image, locale);
        return serviceFeed;
    }

    /**
     * Returns the loader's feeds, or the asset file's feeds when the loader yields none. The call
     * blocks the test thread until the loader's callback has run.
     */
    private ArrayList<Feed> getCurrentFeedList() throws Exception {
        String currentFeedFile = "feed.js";
        // A count of one means a single callback invocation releases the await below.
        final CountDownLatch latch = new CountDownLatch(1);

        MenuLoaderInterface callbackHandler = new
                MenuLoaderInterface() {
                    @Override
                    public void menuTaskOnPostExecute(boolean newData) {
                        // The callback may run more than once, but only the first invocation
                        // lowers the count. The newData flag is ignored, so the latch opens
                        // whether or not fresh data arrived.
                        if (latch.getCount() > 0) {
                            latch.countDown();
                        }
                    }
                };
        /**
         * Execute menu loader to load remote api feeds
         */
        MenuLoader loader = MenuLoader.newInstance(getContext(), callbackHandler, AppData.BUZZFEED_BADGES_URL);
        // load is started before await so that the callback can count the latch down. The await
        // has no timeout, so the test waits indefinitely if the loader never calls back.
        loader.load();
        latch.await();
        // The cast requires getFeedList to return an ArrayList or null. Any other List
        // implementation throws ClassCastException here.
        ArrayList<Feed> jsonList = (ArrayList<Feed>)loader.getFeedList();
        // Both a null result and an empty result trigger the asset fallback, so the test can still
        // run without usable network data.
        if( jsonList == null || jsonList.isEmpty()) {
            // The fallback reads the asset named in currentFeedFile. If that read or parse fails
            // too, the empty list returned here is caught by the map-size assertion.
            jsonList = loadFeedListFromAssets(currentFeedFile);
        }
        return jsonList;
    }

    /**
     * Parses feeds from a JSON array; any parse error yields an empty list.
     */
    private static ArrayList<Feed> parseArray(final JSONArray array) {
        // A fresh list is built on every call, so callers never share state through the result.
        final ArrayList<Feed> feeds = new ArrayList<Feed>();
        // A null array yields an empty list. loadFeedListFromAssets depends on this when reading
        // or parsing its file fails.
        if (array != null) {
            try {
                for (int i = 0; i < array.length(); ++i) {
                    // An element that is not a JSONObject throws ClassCastException, which the
                    // catch below handles like any other parse error.
                    final JSONObject dto = (JSONObject) array.get(i);
                    final Feed feed = new Feed();
                    // Any exception thrown while a Feed loads itself from its object is caught
                    // below as well.
                    feed.loadFromJson(dto);
                    feeds.add(feed);
                }
            } catch (Exception e) {
                // The exception is logged and not rethrown, so a parse failure surfaces to the
                // test only as an empty list.
                Log.e(TAG, "Error parsing feeds", e);
                // Clearing discards feeds already added, so the result is all or nothing. For
                // example, if the third of five objects fails, the caller gets zero feeds rather
                // than two.
                feeds.clear();
            }
        }
        return feeds;
    }

    /**
     * load feeds from an asset file
     */
    private static ArrayList<Feed> loadFeedListFromAssets(final String feedPath) {
        // Stays null unless the whole read-and-parse sequence succeeds; parseArray then turns the
        // null into an empty list.
        JSONArray jsonArray = null;

        try {
            // The static method has no test instance, so the asset is opened through the
            // application context that BuzzFeedApplication exposes.
            InputStream is = BuzzFeedApplication.getContext().getAssets().open(feedPath);
            // The buffer is sized from available() and then filled by the single read call on the
            // next lines.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The bytes are decoded as UTF-8 before JSON parsing.
            String jsonStr = new String(buffer, "UTF-8");
            jsonArray = new JSONArray(jsonStr);
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing feed JSON", e);
        } catch (Exception e) {
            Log.e(TAG, "Error fetching feed JSON", e);
        }

        // parseArray returns an empty list for a null array.
        return parseArray(jsonArray);
    }

    /**
     * The fixed input list: a JSON array of 34 objects, each with badge, name, uri, image,
     * v2_image and type keys, and some with widget_image or content_picker_image as well. Nine
     * objects have type "badges" and would map to "reaction" if getType reads that key. Several
     * objects omit widget_image, and a few have empty image strings.
     */
    private static final String BadgesJsonString = "[" +
            "{" +
            "  \"badge\": \"viral\"," +
            "  \"name\": \"Hot on Example\"," +
            "  \"uri\": \"/badges\"," +
            "  \"image\": \"\"," +
            "  \"v2_image\": \"\"," +
            "  \"type\": \"home\"" +
            " },{" +
            "  \"badge\": \"quiz\"," +
            "  \"name\": \"Quizzes\"," +
            "  \"uri\": \"/quiz\"," +
            "  \"image\": \"\"," +
            "  \"v2_image\": \"\"," +
            "  \"type\": \"featured\"" +
            " },{" +
            "  \"badge\": \"videos\"," +
            "  \"name\": \"Videos\"," +
            "  \"uri\": \"/videos\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/videos.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/video_2x.png\"," +
            "  \"content_picker_image\": \"http://static.media.example/static/badge_images/picker_videos.jpg\"," +
            "  \"type\": \"featured\"" +
            " },{" +
            "  \"badge\": \"world\"," +
            "  \"name\": \"World\"," +
            "  \"uri\": \"/world\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/world.png\"," +
            "  \"widget_image\": \"http://static.media.example/static/badge_images/widget_world.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/world_v2.png\"," +
            "  \"content_picker_image\": \"http://static.media.example/static/badge_images/picker_world.jpg\"," +
            "  \"type\": \"news\"" +
            " },{" +
            "  \"badge\": \"politics\"," +
            "  \"name\": \"Politics\"," +
            "  \"uri\": \"/politics\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/politics.png\"," +
            "  \"widget_image\": \"http://static.media.example/static/badge_images/widget_politics.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/politics_v2.png\"," +
            "  \"content_picker_image\": \"http://static.media.example/static/badge_images/picker_politics.jpg\"," +
            "  \"type\": \"news\"" +
            " },{" +
            "  \"badge\": \"business\"," +
            "  \"name\": \"Business\"," +
            "  \"uri\": \"/business\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/business.png\"," +
            "  \"widget_image\": \"http://static.media.example/static/badge_images/widget_business.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/business_v2.png\"," +
            "  \"content_picker_image\": \"http://static.media.example/static/badge_images/picker_business.jpg\"," +
            "  \"type\": \"news\"" +
            " },{" +
            "  \"badge\": \"tech\"," +
            "  \"name\": \"Tech\"," +
            "  \"uri\": \"/tech\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/tech.png\"," +
            "  \"widget_image\": \"http://static.media.example/static/badge_images/widget_tech.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/fwd_v2.png\"," +
            "  \"content_picker_image\": \"http://static.media.example/static/badge_images/picker_tech.jpg\"," +
            "  \"type\": \"news\"" +
            " },{" +
            "  \"badge\": \"sports\"," +
            "  \"name\": \"Sports\"," +
            "  \"uri\": \"/sports\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/sports.png\"," +
            "  \"widget_image\": \"http://static.media.example/static/badge_images/widget_sports.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/sports_v2.png\"," +
            "  \"content_picker_image\": \"http://static.media.example/static/badge_images/picker_sports.jpg\"," +
            "  \"type\": \"news\"" +
            " },{" +
            "  \"badge\": \"ideas\"," +
            "  \"name\": \"Ideas\"," +
            "  \"uri\": \"/ideas\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/ideas.png\"," +
            "  \"widget_image\": \"http://static.media.example/static/badge_images/widget_ideas.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/ideas_v2.png\"," +
            "  \"type\": \"news\"" +
            " },{" +
            "  \"badge\": \"longform\"," +
            "  \"name\": \"Longform\"," +
            "  \"uri\": \"/longform\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/buzzreads.png\"," +
            "  \"widget_image\": \"http://static.media.example/static/badge_images/widget_buzzreads.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/buzzreads_v2.png\"," +
            "  \"content_picker_image\": \"http://static.media.example/static/badge_images/picker_longform.jpg\"," +
            "  \"type\": \"news\"" +
            " },{" +
            "  \"badge\": \"tvandmovies\"," +
            "  \"name\": \"TV And Movies\"," +
            "  \"uri\": \"/tvandmovies\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/entertainment.png\"," +
            "  \"widget_image\": \"http://static.media.example/static/badge_images/widget_entertainment.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/entertainment_v2.png\"," +
            "  \"content_picker_image\": \"http://static.media.example/static/badge_images/picker_entertainment.jpg\"," +
            "  \"type\": \"entertainment\"" +
            " },{" +
            "  \"badge\": \"celeb\"," +
            "  \"name\": \"Celeb\"," +
            "  \"uri\": \"/celeb\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/celebrity.png\"," +
            "  \"widget_image\": \"http://static.media.example/static/badge_images/widget_celebrity.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/celeb_v2.png\"," +
            "  \"content_picker_image\": \"http://static.media.example/static/badge_images/picker_celeb.jpg\"," +
            "  \"type\": \"entertainment\"" +
            " },{" +
            "  \"badge\": \"music\"," +
            "  \"name\": \"Music\"," +
            "  \"uri\": \"/music\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/music.png\"," +
            "  \"widget_image\": \"http://static.media.example/static/badge_images/widget_music.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/music_v2.png\"," +
            "  \"content_picker_image\": \"http://static.media.example/static/badge_images/picker_music.jpg\"," +
            "  \"type\": \"entertainment\"" +
            " },{" +
            "  \"badge\": \"rewind\"," +
            "  \"name\": \"Rewind\"," +
            "  \"uri\": \"/rewind\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/rewind.png\"," +
            "  \"widget_image\": \"http://static.media.example/static/badge_images/widget_rewind.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/rewind_v2.png\"," +
            "  \"content_picker_image\": \"http://static.media.example/static/badge_images/picker_rewind.jpg\"," +
            "  \"type\": \"entertainment\"" +
            " },{" +
            "  \"badge\": \"books\"," +
            "  \"name\": \"Books\"," +
            "  \"uri\": \"/books\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/books.png\"," +
            "  \"widget_image\": \"http://static.media.example/static/badge_images/widget_books.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/books_v2.png\"," +
            "  \"content_picker_image\": \"http://static.media.example/static/badge_images/picker_books.jpg\"," +
            "  \"type\": \"entertainment\"" +
            " },{" +
            "  \"badge\": \"comics\"," +
            "  \"name\": \"Comics\"," +
            "  \"uri\": \"/comics\"," +
            "  \"image\": \"http://static.media.example/static/images/mobile/trans.png\"," +
            "  \"widget_image\": \"http://static.media.example/static/images/mobile/trans.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/images/mobile/trans.png\"," +
            "  \"type\": \"entertainment\"" +
            " },{" +
            "  \"badge\": \"animals\"," +
            "  \"name\": \"Animals\"," +
            "  \"uri\": \"/animals\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/animals.png\"," +
            "  \"widget_image\": \"http://static.media.example/static/badge_images/widget_animals.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/animals_v2.png\"," +
            "  \"content_picker_image\": \"http://static.media.example/static/badge_images/picker_animals.jpg\"," +
            "  \"type\": \"life\"" +
            " },{" +
            "  \"badge\": \"food\"," +
            "  \"name\": \"Food\"," +
            "  \"uri\": \"/food\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/food.png\"," +
            "  \"widget_image\": \"http://static.media.example/static/badge_images/widget_food.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/food_v2.png\"," +
            "  \"content_picker_image\": \"http://static.media.example/static/badge_images/picker_food.jpg\"," +
            "  \"type\": \"life\"" +
            " },{" +
            "  \"badge\": \"diy\"," +
            "  \"name\": \"DIY\"," +
            "  \"uri\": \"/diy\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/diy.png\"," +
            "  \"widget_image\": \"http://static.media.example/static/badge_images/widget_diy.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/diy_v2.png\"," +
            "  \"content_picker_image\": \"http://static.media.example/static/badge_images/picker_diy.jpg\"," +
            "  \"type\": \"life\"" +
            " },{" +
            "  \"badge\": \"lgbt\"," +
            "  \"name\": \"LGBT\"," +
            "  \"uri\": \"/lgbt\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/lgbt.png\"," +
            "  \"widget_image\": \"http://static.media.example/static/badge_images/widget_lgbt.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/lgbt_v2.png\"," +
            "  \"content_picker_image\": \"http://static.media.example/static/badge_images/picker_lgbt.jpg\"," +
            "  \"type\": \"life\"" +
            " },{" +
            "  \"badge\": \"geeky\"," +
            "  \"name\": \"Geeky\"," +
            "  \"uri\": \"/geeky\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/geeky_vertical_badge.png\"," +
            "  \"widget_image\": \"http://static.media.example/static/badge_images/widget_geeky.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/geeky_vertical_2x.png\"," +
            "  \"content_picker_image\": \"http://static.media.example/static/badge_images/picker_geeky.jpg\"," +
            "  \"type\": \"life\"" +
            " },{" +
            "  \"badge\": \"travel\"," +
            "  \"name\": \"Travel\"," +
            "  \"uri\": \"/travel\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/travel.png\"," +
            "  \"widget_image\": \"http://static.media.example/static/badge_images/widget_travel.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/travel_2x.png\"," +
            "  \"content_picker_image\": \"http://static.media.example/static/badge_images/picker_travel.jpg\"," +
            "  \"type\": \"life\"" +
            " },{" +
            "  \"badge\": \"style\"," +
            "  \"name\": \"Style\"," +
            "  \"uri\": \"/style\"," +
            "  \"image\": \"http://static.media.example/static/images/mobile/trans.png\"," +
            "  \"widget_image\": \"http://static.media.example/static/images/mobile/trans.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/images/mobile/trans.png\"," +
            "  \"content_picker_image\": \"http://static.media.example/static/badge_images/picker_style.jpg\"," +
            "  \"type\": \"life\"" +
            " },{" +
            "  \"badge\": \"uk\"," +
            "  \"name\": \"UK\"," +
            "  \"uri\": \"/uk\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/uk.png\"," +
            "  \"widget_image\": \"http://static.media.example/static/badge_images/widget_uk.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/uk_v2.png\"," +
            "  \"type\": \"more\"" +
            " },{" +
            "  \"badge\": \"community\"," +
            "  \"name\": \"Community\"," +
            "  \"uri\": \"/community\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/community.png\"," +
            "  \"widget_image\": \"http://static.media.example/static/badge_images/widget_community.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/community_v2.png\"," +
            "  \"type\": \"more\"" +
            " },{" +
            "  \"badge\": \"lol\"," +
            "  \"name\": \"LOL Feed\"," +
            "  \"uri\": \"/lol\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/lol.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/lol_2x.png\"," +
            "  \"type\": \"badges\"" +
            " },{" +
            "  \"badge\": \"omg\"," +
            "  \"name\": \"OMG Feed\"," +
            "  \"uri\": \"/omg\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/omg.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/omg_2x.png\"," +
            "  \"type\": \"badges\"" +
            " },{" +
            "  \"badge\": \"wtf\"," +
            "  \"name\": \"WTF Feed\"," +
            "  \"uri\": \"/wtf\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/wtf.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/wtf_2x.png\"," +
            "  \"type\": \"badges\"" +
            " },{" +
            "  \"badge\": \"cute\"," +
            "  \"name\": \"Cute Feed\"," +
            "  \"uri\": \"/cute\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/cute.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/cute_2x.png\"," +
            "  \"type\": \"badges\"" +
            " },{" +
            "  \"badge\": \"trashy\"," +
            "  \"name\": \"Trashy Feed\"," +
            "  \"uri\": \"/trashy\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/trashy.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/trashy_2x.png\"," +
            "  \"type\": \"badges\"" +
            " },{" +
            "  \"badge\": \"ew\"," +
            "  \"name\": \"EW Feed\"," +
            "  \"uri\": \"/ew\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/ew.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/ew_2x.png\"," +
            "  \"type\": \"badges\"" +
            " },{" +
            "  \"badge\": \"fail\"," +
            "  \"name\": \"Fail Feed\"," +
            "  \"uri\": \"/fail\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/fail.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/fail_2x.png\"," +
            "  \"type\": \"badges\"" +
            " },{" +
            "  \"badge\": \"win\"," +
            "  \"name\": \"Win Feed\"," +
            "  \"uri\": \"/win\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/win.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/win_2x.png\"," +
            "  \"type\": \"badges\"" +
            " },{" +
            "  \"badge\": \"pics\"," +
            "  \"name\": \"Pic Feed\"," +
            "  \"uri\": \"/pics\"," +
            "  \"image\": \"http://static.media.example/static/badge_images/pics.png\"," +
            "  \"v2_image\": \"http://static.media.example/static/badge_images/pics_2x.png\"," +
            "  \"type\": \"badges\"" +
            " }" +
            "]";

}
