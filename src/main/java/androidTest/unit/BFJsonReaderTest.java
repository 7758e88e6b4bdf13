/*
 * Checks a streaming JSON reader against hand-written fixtures: a string full of escapes and stray
 * brackets, a three-item array of article records, and generated arrays of 1000 and 3000 copies of
 * one record with distinct ids. getJsonReaderFromString turns each fixture into UTF-8 bytes and
 * wraps them in a reader. jsonReaderFeedTest then walks the array, pulls out each element as a
 * JSONObject, parses it into a Buzz and requires it to be valid, returning how many elements it
 * saw. Every fixture is a static field built when the class loads, so the large arrays exist
 * before any test runs.
 */
package androidTest.unit;

import android.annotation.TargetApi;
import android.test.AndroidTestCase;

import com.velvera.android.data.Buzz;
import com.velvera.android.util.BuzzFeedJsonReader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class BFJsonReaderTest extends AndroidTestCase {

    /**
     * As JSON, the string value holds unbalanced braces and brackets, an escaped double quote, an
     * escaped single quote, and raw tab, backspace, newline, carriage return and form feed
     * characters. The reader must treat brackets inside a string as text and resolve each escape
     * so the value matches the assertion in testBuzzFeedJsonReaderTest.
     */
    private static String escapeCharsTestInput = "{\"test\": \"{}}[]]\\\"\\'\t\b\n\r\f\"}";

    /**
     * Three complete records that differ in form, category and comment count. Each carries nested
     * images and header objects, a users array, and names with escaped double and single quotes
     * inside strings.
     */
    private static String buzzJsonArrayTestInput = "[{\"userid\" : \"536348\",\"form\" : \"super\",\"oid\" : \"71D7\",\"category_name\" : \"Culture\",\"badges\" : [\"yasss\"],\"impressions\" : \"241303\",\"track_uri\" : \"/track/me/please/,/some/day/\",\"id\" : \"3761583\",\"comments_count\" : 0,\"thumbnail\" : \"http://static.example/static/2015-04/24/0/campaign_images/webdr14/m-a-straight-guy-asked-his-gay-friend-to-prom-and-i-2-12960-1429848618-5.jpg\",\"blurb\" : \"#PromposalGoals.\",\"images\" : {\"small\" : \"http://static.example/static/2015-04/24/0/campaign_images/webdr14/a-straight-guy-asked-his-gay-friend-to-prom-and-i-2-12960-1429848618-5_small.jpg\",\"standard\" : \"http://static.example/static/2015-04/24/0/campaign_images/webdr14/a-straight-guy-asked-his-gay-friend-to-prom-and-i-2-12960-1429848618-5.jpg\",\"big\" : \"http://static.example/static/2015-04/24/0/campaign_images/webdr14/a-straight-guy-asked-his-gay-friend-to-prom-and-i-2-12960-1429848618-5_big.jpg\",\"wide\" : \"http://static.example/static/2015-04/24/0/campaign_images/webdr14/a-straight-guy-asked-his-gay-friend-to-prom-and-i-2-12960-1429848618-5_wide.jpg\",\"dblbig\" : \"http://static.example/static/2015-04/24/0/campaign_images/webdr14/a-straight-guy-asked-his-gay-friend-to-prom-and-i-2-12960-1429848618-5_dblbig.jpg\",\"dblwide\" : \"http://static.example/static/2015-04/24/0/campaign_images/webdr14/a-straight-guy-asked-his-gay-friend-to-prom-and-i-2-12960-1429848618-5_dblwide.jpg\"},\"ouserid\" : \"7F67\",\"last_updated\" : \"1429891827\",\"flags\" : \"raw-1_nsfw-0_ad-0_partner-0_editor-1_user-0_trigger-0\",\"name\" : \"A \\\"Straight\\\" Guy Asked His \\'Gay\\' Friend To Prom And It's The Cutest Thing Ever\",\"allow_contributions\" : 1,\"uri\" : \"/alexwriter/best-promposal-ever-lgbt\",\"published_unix\" : \"1429832525\",\"html_blurb\" : \"<b><big>A \\\"Straight\\\" Guy Asked His \\'Gay\\' Friend To Prom And It's The Cutest Thing Ever</big></b><br/><b>#PromposalGoals.</b><br/><table><tr><td width='30' padding='0 0'><img src='http://images.example/static/2014-09/20/11/user_images/webdr07/alexwriter-8105-1411227303-0.jpg' width='25' height='25'/></td><td padding='5' pspacing='0'><small><b><a href='/alexwriter'>Alex Writer</a></b></small><br/><small><color value='#939393'>BuzzFeed Staff</color></small></td></tr></table>\",\"header\" : {\"blurb\" : \"<b>#PromposalGoals.</b>\",\"name\" : \"A \\\"Straight\\\" Guy Asked His \\'Gay\\' Friend To Prom And It's The Cutest Thing Ever\",\"users\" : [{\"user_page\" : \"/alexwriter\",\"byline_desc\" : \"BuzzFeed Staff\",\"user_id\" : \"536348\",\"display_name\" : \"Alex Writer\",\"username\" : \"alexwriter\",\"byline_description_id\" : \"2\",\"user_image\" : \"http://images.example/static/2014-09/20/11/user_images/webdr07/alexwriter-8105-1411227303-0.jpg\"}]}},{\"userid\" : \"12405\",\"form\" : \"super\",\"oid\" : \"7FOGCO7\",\"category_name\" : \"USNews\",\"impressions\" : \"1\",\"track_uri\" : \"/track/me/please/,/some/day/\",\"id\" : \"3762161\",\"comments_count\" : 0,\"thumbnail\" : \"http://static.example/static/2015-04/24/11/campaign_images/webdr12/m-police-billboard-in-wisconsin-shows-cop-under-inv-2-29438-1429891178-6.jpg\",\"blurb\" : \"A Wisconsin billboard reads 'Thank you for your support, Kenosha' and features an officer who is currently under investigation for a fatal shooting.\",\"images\" : {\"small\" : \"http://static.example/static/2015-04/24/11/campaign_images/webdr12/police-billboard-in-wisconsin-shows-cop-under-inv-2-29438-1429891178-6_small.jpg\",\"standard\" : \"http://static.example/static/2015-04/24/11/campaign_images/webdr12/police-billboard-in-wisconsin-shows-cop-under-inv-2-29438-1429891178-6.jpg\",\"big\" : \"http://static.example/static/2015-04/24/11/campaign_images/webdr12/police-billboard-in-wisconsin-shows-cop-under-inv-2-29438-1429891178-6_big.jpg\",\"wide\" : \"http://static.example/static/2015-04/24/11/campaign_images/webdr12/police-billboard-in-wisconsin-shows-cop-under-inv-2-29438-1429891178-6_wide.jpg\",\"dblbig\" : \"http://static.example/static/2015-04/24/11/campaign_images/webdr12/police-billboard-in-wisconsin-shows-cop-under-inv-2-29438-1429891178-6_dblbig.jpg\",\"dblwide\" : \"http://static.example/static/2015-04/24/11/campaign_images/webdr12/police-billboard-in-wisconsin-shows-cop-under-inv-2-29438-1429891178-6_dblwide.jpg\"},\"ouserid\" : \"71V1G7\",\"last_updated\" : \"1429891179\",\"flags\" : \"raw-1_nsfw-0_ad-0_partner-0_editor-1_user-0_trigger-0\",\"name\" : \"Police Billboard In Wisconsin Shows Cop Under Investigation For Fatal Shooting And Says 'Thank You'\",\"allow_contributions\" : 0,\"uri\" : \"/jordanreporter/police-billboard-in-wisconsin-shows-cop-under-investigation\",\"published_unix\" : \"1429891179\",\"html_blurb\" : \"<b><big>Police Billboard In Wisconsin Shows Cop Under Investigation For Fatal Shooting And Says 'Thank You'</big></b><br/><b>A Wisconsin billboard reads 'Thank you for your support, Kenosha' and features an officer who is currently under investigation for a fatal shooting.</b><br/><table><tr><td width='30' padding='0 0'><img src='http://images.example/static/2014-10/16/10/user_images/webdr05/jordanreporter-2428-1413471568-5.jpg' width='25' height='25'/></td><td padding='5' pspacing='0'><small><b><a href='/jordanreporter'>Jordan Reporter</a></b></small><br/><small><color value='#939393'>BuzzFeed News Reporter</color></small></td></tr></table>\",\"header\" : {\"blurb\" : \"<b>A Wisconsin billboard reads 'Thank you for your support, Kenosha' and features an officer who is currently under investigation for a fatal shooting.</b>\",\"name\" : \"Police Billboard In Wisconsin Shows Cop Under Investigation For Fatal Shooting And Says 'Thank You'\",\"users\" : [{\"user_page\" : \"/jordanreporter\",\"byline_desc\" : \"BuzzFeed News Reporter\",\"user_id\" : \"12405\",\"display_name\" : \"Jordan Reporter\",\"username\" : \"jordanreporter\",\"byline_description_id\" : \"2\",\"user_image\" : \"http://images.example/static/2014-10/16/10/user_images/webdr05/jordanreporter-2428-1413471568-5.jpg\"}]}},{\"userid\" : \"1926263\",\"form\" : \"super-image\",\"oid\" : \"7FO8NZ7\",\"category_name\" : \"Australia\",\"impressions\" : \"101326\",\"track_uri\" : \"/track/me/please/,/some/day/\",\"id\" : \"3760738\",\"comments_count\" : 21,\"thumbnail\" : \"http://static.example/static/2015-04/23/21/campaign_images/webdr13/m-soz-america-2-16144-1429840714-18.jpg\",\"blurb\" : \"BuzzFeed Oz took a basic quiz about the United States, and found out we know the capital city...and that's pretty much it.\",\"images\" : {\"small\" : \"http://static.example/static/2015-04/23/21/campaign_images/webdr13/soz-america-2-16144-1429840714-18_small.jpg\",\"standard\" : \"http://static.example/static/2015-04/23/21/campaign_images/webdr13/soz-america-2-16144-1429840714-18.jpg\",\"big\" : \"http://static.example/static/2015-04/23/21/campaign_images/webdr13/soz-america-2-16144-1429840714-18_big.jpg\",\"wide\" : \"http://static.example/static/2015-04/23/21/campaign_images/webdr13/soz-america-2-16144-1429840714-18_wide.jpg\",\"dblbig\" : \"http://static.example/static/2015-04/23/21/campaign_images/webdr13/soz-america-2-16144-1429840714-18_dblbig.jpg\",\"dblwide\" : \"http://static.example/static/2015-04/23/21/campaign_images/webdr13/soz-america-2-16144-1429840714-18_dblwide.jpg\"},\"ouserid\" : \"78108I7\",\"last_updated\" : \"1429891825\",\"flags\" : \"raw-1_nsfw-0_ad-0_partner-0_editor-1_user-0_trigger-0\",\"name\" : \"We Got \\\"Australians\\\" To Answer Basic \\'American\\' Trivia And We're So Sorry\",\"allow_contributions\" : 1,\"uri\" : \"/caseyauthor/soz-america\",\"published_unix\" : \"1429839159\",\"html_blurb\" : \"<b><big>We Got \\\"Australians\\\" To Answer Basic \\'American\\' Trivia And We're So Sorry</big></b><br/><b>BuzzFeed Oz took a basic quiz about the United States, and found out we know the capital city...and that's pretty much it.</b><br/><table><tr><td width='30' padding='0 0'><img src='http://images.example/static/2015-02/10/0/user_images/webdr04/caseyauthor-4589-1423547313-1.jpg' width='25' height='25'/></td><td padding='5' pspacing='0'><small><b><a href='/caseyauthor'>Casey Author</a></b></small><br/><small><color value='#939393'>BuzzFeed Staff</color></small></td></tr></table>\",\"header\" : {\"blurb\" : \"<b>BuzzFeed Oz took a basic quiz about the United States, and found out we know the capital city...and that's pretty much it.</b>\",\"name\" : \"We Got \\\"Australians\\\" To Answer Basic \\'American\\' Trivia And We're So Sorry\",\"users\" : [{\"user_page\" : \"/caseyauthor\",\"byline_desc\" : \"BuzzFeed Staff\",\"user_id\" : \"1926263\",\"display_name\" : \"Casey Author\",\"username\" : \"caseyauthor\",\"byline_description_id\" : \"2\",\"user_image\" : \"http://images.example/static/2015-02/10/0/user_images/webdr04/caseyauthor-4589-1423547313-1.jpg\"}]}}]";

    /**
     * Wraps the three-record array under a bookmarks key beside unquoted success and sync_id keys.
     * It depends on buzzJsonArrayTestInput being declared above it, because static initializers
     * run in text order.
     */
    private static String bookmarkJsonFeedTestInput = "{success: 1,sync_id: \"123\",bookmarks: " + buzzJsonArrayTestInput + "}";

    /**
     * A single record used as a String.format template: the id value is %1$s, so each copy gets
     * its own id. Any literal percent sign added to this text must be written as %%, or formatting
     * will fail or misread it.
     */
    private static String buzzJsonObjectTestInput = "{\"userid\" : \"536348\",\"form\" : \"super\",\"oid\" : \"71D7\",\"category_name\" : \"Culture\",\"badges\" : [\"yasss\"],\"impressions\" : \"241303\",\"track_uri\" : \"/track/me/please/,/some/day/\",\"id\" : \"%1$s\",\"comments_count\" : 0,\"thumbnail\" : \"http://static.example/static/2015-04/24/0/campaign_images/webdr14/m-a-straight-guy-asked-his-gay-friend-to-prom-and-i-2-12960-1429848618-5.jpg\",\"blurb\" : \"#PromposalGoals.\",\"images\" : {\"small\" : \"http://static.example/static/2015-04/24/0/campaign_images/webdr14/a-straight-guy-asked-his-gay-friend-to-prom-and-i-2-12960-1429848618-5_small.jpg\",\"standard\" : \"http://static.example/static/2015-04/24/0/campaign_images/webdr14/a-straight-guy-asked-his-gay-friend-to-prom-and-i-2-12960-1429848618-5.jpg\",\"big\" : \"http://static.example/static/2015-04/24/0/campaign_images/webdr14/a-straight-guy-asked-his-gay-friend-to-prom-and-i-2-12960-1429848618-5_big.jpg\",\"wide\" : \"http://static.example/static/2015-04/24/0/campaign_images/webdr14/a-straight-guy-asked-his-gay-friend-to-prom-and-i-2-12960-1429848618-5_wide.jpg\",\"dblbig\" : \"http://static.example/static/2015-04/24/0/campaign_images/webdr14/a-straight-guy-asked-his-gay-friend-to-prom-and-i-2-12960-1429848618-5_dblbig.jpg\",\"dblwide\" : \"http://static.example/static/2015-04/24/0/campaign_images/webdr14/a-straight-guy-asked-his-gay-friend-to-prom-and-i-2-12960-1429848618-5_dblwide.jpg\"},\"ouserid\" : \"7F67\",\"last_updated\" : \"1429891827\",\"flags\" : \"raw-1_nsfw-0_ad-0_partner-0_editor-1_user-0_trigger-0\",\"name\" : \"A \\\"Straight\\\" Guy Asked His \\'Gay\\' Friend To Prom And It's The Cutest Thing Ever\",\"allow_contributions\" : 1,\"uri\" : \"/alexwriter/best-promposal-ever-lgbt\",\"published_unix\" : \"1429832525\",\"html_blurb\" : \"<b><big>A \\\"Straight\\\" Guy Asked His \\'Gay\\' Friend To Prom And It's The Cutest Thing Ever</big></b><br/><b>#PromposalGoals.</b><br/><table><tr><td width='30' padding='0 0'><img src='http://images.example/static/2014-09/20/11/user_images/webdr07/alexwriter-8105-1411227303-0.jpg' width='25' height='25'/></td><td padding='5' pspacing='0'><small><b><a href='/alexwriter'>Alex Writer</a></b></small><br/><small><color value='#939393'>BuzzFeed Staff</color></small></td></tr></table>\",\"header\" : {\"blurb\" : \"<b>#PromposalGoals.</b>\",\"name\" : \"A \\\"Straight\\\" Guy Asked His \\'Gay\\' Friend To Prom And It's The Cutest Thing Ever\",\"users\" : [{\"user_page\" : \"/alexwriter\",\"byline_desc\" : \"BuzzFeed Staff\",\"user_id\" : \"536348\",\"display_name\" : \"Alex Writer\",\"username\" : \"alexwriter\",\"byline_description_id\" : \"2\",\"user_image\" : \"http://images.example/static/2014-09/20/11/user_images/webdr07/alexwriter-8105-1411227303-0.jpg\"}]}}";

    /**
     * Built by buildJsonArrayTestString during class loading, which reads buzzJsonObjectTestInput.
     * That field must stay declared above these fields; otherwise it would still be null here and
     * String.format would throw.
     */
    private static String buzzJsonArray1KTest = buildJsonArrayTestString(1000);

    private static String buzzJsonArray3KTest = buildJsonArrayTestString(3000);

    /**
     * Same wrapper shape as bookmarkJsonFeedTestInput, but around a newly generated 1000-record
     * array rather than reusing buzzJsonArray1KTest.
     */
    private static String bookmarkJsonFeed1KTest = "{success: 1,sync_id: \"123\",bookmarks: " + buildJsonArrayTestString(1000) + "}";


    /**
     * Joins count formatted copies of the record template with commas and puts brackets around
     * them. For count 3 the result is [rec0,rec1,rec2], whose id values are "0", "1" and "2";
     * count 0 gives [].
     */
    private static String buildJsonArrayTestString(int count)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(String.format(buzzJsonObjectTestInput, i));
            // Skipping the comma after the last copy keeps the array free of a trailing comma.
            if (i<count-1) {
                sb.append(",");
            }
        }

        return "[" + sb.toString() + "]";
    }

    /**
     * The annotation marks this method as needing API level 19, the level where StandardCharsets
     * first appears on Android.
     */
    @TargetApi(19)
    private BuzzFeedJsonReader getJsonReaderFromString(String jsonString) throws NoSuchMethodException {
        BuzzFeedJsonReader rgr = null;

        // Returns null for a null or empty string. The callers invoke reader methods on the result
        // without checking, so such input would end a test with a NullPointerException.
        if (jsonString!=null && !jsonString.isEmpty()) {
            // Encoding to UTF-8 bytes and decoding with the same charset keeps non-ASCII
            // characters intact while handing the reader a character stream instead of a String.
            InputStream stream = new ByteArrayInputStream(jsonString.getBytes(StandardCharsets.UTF_8));
            rgr = new BuzzFeedJsonReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
        }
        return rgr;
    }



    /**
     * Walks a top-level array one element at a time and returns how many elements it read, so the
     * three-record fixture yields 3. Each element must come back as a non-null JSONObject and
     * parse into a Buzz whose isValid returns true; otherwise an assertion fails the calling test.
     */
    private int jsonReaderFeedTest(String jsonString) throws Exception
    {
        int count = 0;
        BuzzFeedJsonReader rgr = getJsonReaderFromString(jsonString);
        // Consumes the opening bracket before the loop, so the input must be an array. hasNext
        // then reports whether another element remains before the closing bracket.
        rgr.beginArray();
        while (rgr.hasNext()) {
            JSONObject buzzJson = rgr.getArrayObjectAsJson();

            assertNotNull(buzzJson);

            Buzz buzz = new Buzz();
            buzz.parse(buzzJson);

            assertTrue(buzz.isValid());

            ++count;
        }
        // Runs only after hasNext reports no further element, pairing with the beginArray call
        // before the loop; close comes last.
        rgr.endArray();
        rgr.close();
        return count;
    }

    /**
     * Reads the escape fixture as a single object with no beginArray call, so getArrayObjectAsJson
     * is expected to accept an object at the top level as well.
     */
    public void testBuzzFeedJsonReaderTest() throws Exception {
        BuzzFeedJsonReader rgr = getJsonReaderFromString(escapeCharsTestInput);

        // test to make sure the escape characters work as expected in the target API

        JSONObject jsonObject = rgr.getArrayObjectAsJson();

        assertNotNull(jsonObject);
        assertTrue(jsonObject.has("test"));
        String data = jsonObject.getString("test");

        // The expected text is {}}[]]"' followed by tab, backspace, newline, carriage return and
        // form feed. The JSON escapes for the double and single quote must have become plain quote
        // characters, and the raw control characters must come through unchanged.
        assertEquals("{}}[]]\"'\t\b\n\r\f", data);
    }

    public void testJsonReaderTest() throws Exception {
        // Passes when all three records parse and validate; the assertions inside
        // jsonReaderFeedTest do the checking.
        jsonReaderFeedTest(buzzJsonArrayTestInput);
    }

    public void testJsonReader1KTest() throws Exception {


        // Each generated record carries a different id from 0 to 999. Matching the count confirms
        // the reader advanced through every element instead of stopping early.
        int count = jsonReaderFeedTest(buzzJsonArray1KTest);

        assertEquals(1000, count);
    }

    public void testJsonReader3KTest() throws Exception {


        // Same check at 3000 records, the largest fixture. Its string is built when the class
        // loads, whether or not this test runs.
        int count = jsonReaderFeedTest(buzzJsonArray3KTest);

        assertEquals(3000, count);
    }
}
