/*
 * Unit tests that feed hand-built JSON payloads into InlineAd.loadAdFromJSON and check the getters
 * on the resulting ad. Three payload shapes are covered: a single top-level "buzz" object with
 * sponsor keys beside it, a "buzzes" array of five wrappers where only the last carries an
 * "ad_url", and a one-element array whose blurb is empty. Each test builds a JSONObject, creates a
 * fresh InlineAd, loads it once and then reads the fields back, so no state passes between tests.
 * For the array payloads the tests branch on getId, so they pass whichever entry the loader picks,
 * as long as every field matches that one entry.
 */
package instrumentTest.test.unit;

import com.velvera.android.data.InlineAd;

import junit.framework.TestCase;

import org.json.JSONObject;

/**
 * Plain JUnit 3 TestCase with no Android context, only org.json, so each public method whose name
 * starts with "test" is run as its own case.
 */
public class InlineAdTest extends TestCase {


    /**
     * Single-object shape: "buzz" sits at the top level, with "display_name" and "user_image" as
     * its siblings, and there is no "ad_url" key anywhere.
     */
    public void testParseAdFromDartData1() throws Exception {

        // Besides the keys asserted below, the buzz carries status, o_weight, last_updated,
        // published and html_blurb, which no assertion reads; the test only shows that their
        // presence does not stop the load.
        String json_str = "{" +
                "    \"buzz\" : {\"status\": \"live\", \"o_weight\": 0.003, \"last_updated\": \"2014-04-02 13:50:54\", " +
                        "\"name\": \"14 Things Foodies Will Fight To The Death About\", \"form\": \"super\", \"html_blurb\": " +
                        "\"<b><big>14 Things Foodies Will Fight To The Death About</big></b><br/>I'm going to KALE you dead. Watch kitchen " +
                        "confrontations when Knife Fight returns Tuesday, Apr. 15 9|8c on Esquire Network!<br/><table><tr><td width='30' padding='0 0'>" +
                        "<img src='http://s3-ak.buzzfed.com/static/2014-03/user_images/webdr06/25/14/esquire-31979-1395772902-0.jpg' width='25' " +
                        "height='25'/></td><td padding='5' pspacing='0'><small><b><a href='/esquire'>Knife Fight</a></b></small><br/><small>" +
                        "<color value='#939393'></color></small></td></tr></table>\", \"userid\": \"72LIYG7\", " +
                        "\"uri\": \"/esquire/14-things-foodies-will-fight-to-the-death-about\", \"track_uri\": \"/track/me/please/,/some/day/\", " +
                        "\"published\": \"2014-03-31 16:55:22\", \"id\": \"3100236\", \"thumbnail\": \"http://s3-ak.buzzfed.com/static/2014-03/" +
                        "campaign_images/webdr03/31/17/14-things-foodies-will-fight-to-the-death-about-2-9324-1396300141-28.jpg\", \"blurb\": " +
                        "\"I'm going to KALE you dead. Watch kitchen confrontations when Knife Fight returns Tuesday, Apr. 15 9|8c on Esquire " +
                        "Network!\"}," +
                "    \"display_name\" : \"Knife Fight\"," +
                "    \"user_image\" : \"http://s3-ak.buzzfed.com/static/2014-03/user_images/webdr06/25/14/esquire-31979-1395772902-0.jpg\"" +
                "}";

        // JSONObject throws JSONException on malformed text, and the throws clause turns that into
        // a test error rather than a failure.
        JSONObject json = new JSONObject(json_str);
        InlineAd ad = new InlineAd();
        // All getters below are read only after this one call, which fills the ad from the parsed
        // payload.
        ad.loadAdFromJSON(json);

        // The id is a JSON string in this payload, and getId is expected to hand it back
        // unchanged.
        assertEquals("3100236", ad.getId());
        assertEquals("14 Things Foodies Will Fight To The Death About", ad.getName());
        assertEquals(ad.getBlurb().substring(0,20), "I'm going to KALE yo");
        // The thumbnail is expected verbatim from the buzz's "thumbnail" key; the split literal is
        // joined back into one string before the comparison.
        assertEquals("http://s3-ak.buzzfed.com/static/2014-03/campaign_images/webdr03/31/17/14-things-foodies" +
                "-will-fight-to-the-death-about-2-9324-1396300141-28.jpg", ad.getThumbnail());
        // The uri is a relative path and is expected back exactly as stored, with no host
        // prepended.
        assertEquals("/esquire/14-things-foodies-will-fight-to-the-death-about", ad.getUri());
        // form is "super" here; the last entry of the next test uses "link", so both values are
        // exercised.
        assertEquals("super", ad.getForm());
        // track_uri holds two comma-separated paths, and the test expects them back as one unsplit
        // string.
        assertEquals("/track/me/please/,/some/day/", ad.getTrackUri());
        // getOuserid is expected to return the buzz's "userid" value.
        assertEquals("72LIYG7", ad.getOuserid());
        // With no "ad_url" key in the payload, getAdUrl must return null, not an empty string.
        assertEquals(null, ad.getAdUrl());
        // isInternal is true for this payload without an "ad_url"; the fifth entry of the next
        // test checks the opposite case.
        assertTrue(ad.isInternal());
        // Sponsor name and image come from the wrapper's "display_name" and "user_image", which
        // sit outside the "buzz" object.
        assertEquals("Knife Fight", ad.getSponsorDisplayName());
        assertEquals("http://s3-ak.buzzfed.com/static/2014-03/user_images/webdr06/25/14/esquire-31979-1395772902-0.jpg",
                ad.getSponsorUserImageUrl());

    }

    /**
     * Array shape: "buzzes" holds five wrappers, four internal ones sharing one sponsor and
     * userid, and a fifth with an "ad_url", no sponsor keys and a numeric id.
     */
    public void testParseAdFromDartData2() throws Exception {

        String json_str = "{" +
                "    \"buzzes\": [{" +
                        "        \"buzz\": {" +
                        "            \"thumbnail\": \"http://s3-ak.buzzfed.com/static/2014-03/campaign_images/webdr06/31/18/10-reasons-cats-are-the-best-procrastinators-1-6176-1396303871-11.jpg\"," +
                        "            \"blurb\": \"Because who doesn't procrastinate? When you\u2019re done goofing around, do those taxes. File online with H&R Block \u2014 it\u2019s fast and easy.\"," +
                        "            \"last_updated\": \"2014-04-01 16:33:12\"," +
                        "            \"status\": \"live\"," +
                        "            \"userid\": \"7135KR7\"," +
                        "            \"name\": \"10 Reasons Cats Are The Best Procrastinators\"," +
                        "            \"form\": \"super\"," +
                        "            \"o_weight\": 0.203122515681787," +
                        "            \"uri\": \"/hrblock/reasons-cats-are-the-best-procrastinators\"," +
                        "            \"published\": \"2014-03-24 10:15:44\"," +
                        "            \"track_uri\": \"/track/me/please/,/some/day/\"," +
                        "            \"id\": \"3034927\"," +
                        "            \"html_blurb\": \"<b><big>10 Reasons Cats Are The Best Procrastinators</big></b><br/>Because who doesn't procrastinate? When you\u2019re done goofing around, do those taxes. File online with H&R Block \u2014 it\u2019s fast and easy.<br/><table><tr><td width='30' padding='0 0'><img src='http://s3-ak.buzzfed.com/static/2014-03/user_images/webdr03/4/11/hrblock-17031-1393952257-7.jpg' width='25' height='25'/></td><td padding='5' pspacing='0'><small><b><a href='/hrblock'>H&amp;R Block</a></b></small><br/><small><color value='#939393'>BuzzFeed Partner</color></small></td></tr></table>\"" +
                        "        }," +
                        "        \"display_name\": \"H&R Block\"," +
                        "        \"user_image\": \"http://s3-ak.buzzfed.com/static/2014-03/user_images/webdr03/4/11/hrblock-17031-1393952257-7.jpg\"" +
                        "    }, {" +
                        "        \"buzz\": {" +
                        "            \"thumbnail\": \"http://s3-ak.buzzfed.com/static/2014-03/campaign_images/webdr06/31/18/10-baby-animals-who-will-force-you-to-stop-what-y-1-11669-1396303766-0.jpg\"," +
                        "            \"blurb\": \"This will definitely help you procrastinate. When you\u2019re done, do those taxes. File online with H&R Block \u2014 it\u2019s fast and easy.\"," +
                        "            \"last_updated\": \"2014-04-01 16:32:41\"," +
                        "            \"status\": \"live\"," +
                        "            \"userid\": \"7135KR7\"," +
                        "            \"name\": \"10 Baby Animals Who Will Force You To Stop What You're Doing\"," +
                        "            \"form\": \"super\"," +
                        "            \"o_weight\": 0.462637505754411," +
                        "            \"uri\": \"/hrblock/baby-animals-who-will-force-you-to-stop-what-youre-doing\"," +
                        "            \"published\": \"2014-03-31 10:09:12\"," +
                        "            \"track_uri\": \"/track/me/please/,/some/day/\"," +
                        "            \"id\": \"3047030\"," +
                        "            \"html_blurb\": \"<b><big>10 Baby Animals Who Will Force You To Stop What You&#39;re Doing</big></b><br/>This will definitely help you procrastinate. When you\u2019re done, do those taxes. File online with H&R Block \u2014 it\u2019s fast and easy.<br/><table><tr><td width='30' padding='0 0'><img src='http://s3-ak.buzzfed.com/static/2014-03/user_images/webdr03/4/11/hrblock-17031-1393952257-7.jpg' width='25' height='25'/></td><td padding='5' pspacing='0'><small><b><a href='/hrblock'>H&amp;R Block</a></b></small><br/><small><color value='#939393'>BuzzFeed Partner</color></small></td></tr></table>\"" +
                        "        }," +
                        "        \"display_name\": \"H&R Block\"," +
                        "        \"user_image\": \"http://s3-ak.buzzfed.com/static/2014-03/user_images/webdr03/4/11/hrblock-17031-1393952257-7.jpg\"" +
                        "    }, {" +
                        "        \"buzz\": {" +
                        "            \"thumbnail\": \"http://s3-ak.buzzfed.com/static/2014-03/campaign_images/webdr06/31/18/10-adult-things-you-dont-want-to-deal-with-1-13298-1396303893-5.jpg\"," +
                        "            \"blurb\": \"Procrastination is one of life's greatest joys. When you're done though, do those taxes. File online with H&R Block \u2014 it\u2019s fast and easy.\"," +
                        "            \"last_updated\": \"2014-04-01 16:20:44\"," +
                        "            \"status\": \"live\"," +
                        "            \"userid\": \"7135KR7\"," +
                        "            \"name\": \"10 Adult Things You Don't Want To Deal With\"," +
                        "            \"form\": \"super\"," +
                        "            \"o_weight\": 0.191112393459164," +
                        "            \"uri\": \"/hrblock/adult-things-you-dont-want-to-deal-with\"," +
                        "            \"published\": \"2014-03-20 16:53:38\"," +
                        "            \"track_uri\": \"/track/me/please/,/some/day/\"," +
                        "            \"id\": \"3040376\"," +
                        "            \"html_blurb\": \"<b><big>10 Adult Things You Don&#39;t Want To Deal With</big></b><br/>Procrastination is one of life's greatest joys. When you're done though, do those taxes. File online with H&R Block \u2014 it\u2019s fast and easy.<br/><table><tr><td width='30' padding='0 0'><img src='http://s3-ak.buzzfed.com/static/2014-03/user_images/webdr03/4/11/hrblock-17031-1393952257-7.jpg' width='25' height='25'/></td><td padding='5' pspacing='0'><small><b><a href='/hrblock'>H&amp;R Block</a></b></small><br/><small><color value='#939393'>BuzzFeed Partner</color></small></td></tr></table>\"" +
                        "        }," +
                        "        \"display_name\": \"H&R Block\"," +
                        "        \"user_image\": \"http://s3-ak.buzzfed.com/static/2014-03/user_images/webdr03/4/11/hrblock-17031-1393952257-7.jpg\"" +
                        "    }, {" +
                        "        \"buzz\": {" +
                        "            \"thumbnail\": \"http://s3-ak.buzzfed.com/static/2014-03/campaign_images/webdr07/31/18/10-things-you-dont-need-to-be-doing-on-the-intern-1-23190-1396303794-7.jpg\"," +
                        "            \"blurb\": \"Procrastinating is kinda awesome. When you're done screwing around, you should really do those taxes. File online with H&R Block \u2014 it's fast and easy.\"," +
                        "            \"last_updated\": \"2014-04-01 16:32:36\"," +
                        "            \"status\": \"live\"," +
                        "            \"userid\": \"7135KR7\"," +
                        "            \"name\": \"10 Things You Don't Need To Be Doing On The Internet Right Now\"," +
                        "            \"form\": \"super\"," +
                        "            \"o_weight\": 0.143127585104639," +
                        "            \"uri\": \"/hrblock/things-you-dont-need-to-be-doing-on-the-internet-right-no\"," +
                        "            \"published\": \"2014-03-24 13:55:34\"," +
                        "            \"track_uri\": \"/track/me/please/,/some/day/\"," +
                        "            \"id\": \"3040893\"," +
                        "            \"html_blurb\": \"<b><big>10 Things You Don&#39;t Need To Be Doing On The Internet Right Now</big></b><br/>Procrastinating is kinda awesome. When you're done screwing around, you should really do those taxes. File online with H&R Block \u2014 it's fast and easy.<br/><table><tr><td width='30' padding='0 0'><img src='http://s3-ak.buzzfed.com/static/2014-03/user_images/webdr03/4/11/hrblock-17031-1393952257-7.jpg' width='25' height='25'/></td><td padding='5' pspacing='0'><small><b><a href='/hrblock'>H&amp;R Block</a></b></small><br/><small><color value='#939393'>BuzzFeed Partner</color></small></td></tr></table>\"" +
                        "        }," +
                        "        \"display_name\": \"H&R Block\"," +
                        "        \"user_image\": \"http://s3-ak.buzzfed.com/static/2014-03/user_images/webdr03/4/11/hrblock-17031-1393952257-7.jpg\"" +
                        "    }, {" +
                        "        \"ad_url\" : \"http://www.theawl.com/2011/03/the-journal-of-space-sex-and-aliens\"," +
                        "        \"buzz\": {" +
                        "            \"thumbnail\": \"http://s3-ak.buzzfed.com/static/2014-03/campaign_images/webdr07/31/18/10-things-you-dont-need-to-be-doing-on-the-intern-1-23190-1396303794-7.jpg\"," +
                        "            \"blurb\": \"Procrastinating is kinda awesome. When you're done screwing around, you should really do those taxes. File online with H&R Block \u2014 it's fast and easy.\"," +
                        "            \"userid\": \"7ID567\"," +
                        "            \"name\": \"The Journal of Space Sex and Aliens\"," +
                        "            \"form\": \"link\"," +
                        "            \"uri\": \"/theawl/the-journal-of-space-sex-and-aliens-2meg\"," +
                        "            \"track_uri\": \"/track/me/please/,/some/day/\"," +
                        "            \"id\": 835711" +
                        "        }" +
                        "    }]" +
                "}";
        // The whole array is parsed at once, but only one ad comes out of it; which entry becomes
        // that ad is decided inside loadAdFromJSON.
        JSONObject json = new JSONObject(json_str);
        InlineAd ad = new InlineAd();
        ad.loadAdFromJSON(json);

        // Branching on the loaded id makes any of the five entries an acceptable outcome, while
        // each branch checks that all fields come from that same entry and not from a mix of
        // entries. A null id would throw NullPointerException here and error the test.
        if (ad.getId().equals("3034927")) {
            assertEquals("10 Reasons Cats Are The Best Procrastinators", ad.getName());
            // The \' escape is just an apostrophe inside a Java string, so the first 20 characters
            // are "Because who doesn't " with its trailing space.
            assertEquals("Because who doesn\'t ", ad.getBlurb().substring(0, 20));
            assertEquals("http://s3-ak.buzzfed.com/static/2014-03/campaign_images/webdr06/31/18/10-reasons-cats-" +
                    "are-the-best-procrastinators-1-6176-1396303871-11.jpg", ad.getThumbnail());
            assertEquals("/hrblock/reasons-cats-are-the-best-procrastinators", ad.getUri());
            assertEquals("super", ad.getForm());
            assertEquals("/track/me/please/,/some/day/", ad.getTrackUri());
            assertEquals("7135KR7", ad.getOuserid());
            // Like the other three internal entries, this one has no "ad_url", so a null ad URL
            // and isInternal true go together.
            assertEquals(null, ad.getAdUrl());
            assertTrue(ad.isInternal());
            assertEquals("H&R Block", ad.getSponsorDisplayName());
            assertEquals("http://s3-ak.buzzfed.com/static/2014-03/user_images/webdr03/4/11/hrblock-17031-1393952257-7.jpg",
                    ad.getSponsorUserImageUrl());
        } else if (ad.getId().equals("3047030")) {
            // The html_blurb of this entry writes the apostrophe as the entity &#39;, while "name"
            // has a plain one; matching here shows the name is taken from "name" and not extracted
            // from the HTML.
            assertEquals("10 Baby Animals Who Will Force You To Stop What You\'re Doing", ad.getName());
            assertEquals("This will definitely", ad.getBlurb().substring(0, 20));
            assertEquals("http://s3-ak.buzzfed.com/static/2014-03/campaign_images/webdr06/31/18/10-baby-animals-who-" +
                    "will-force-you-to-stop-what-y-1-11669-1396303766-0.jpg", ad.getThumbnail());
            assertEquals("/hrblock/baby-animals-who-will-force-you-to-stop-what-youre-doing", ad.getUri());
            assertEquals("super", ad.getForm());
            assertEquals("/track/me/please/,/some/day/", ad.getTrackUri());
            assertEquals("7135KR7", ad.getOuserid());
            assertEquals(null, ad.getAdUrl());
            assertTrue(ad.isInternal());
            assertEquals("H&R Block", ad.getSponsorDisplayName());
            assertEquals("http://s3-ak.buzzfed.com/static/2014-03/user_images/webdr03/4/11/hrblock-17031-1393952257-7.jpg",
                    ad.getSponsorUserImageUrl());
        } else if (ad.getId().equals("3040376")) {
            assertEquals("10 Adult Things You Don\'t Want To Deal With", ad.getName());
            // Each internal entry has a different blurb opening, so this 20-character prefix alone
            // tells the entries apart if an id check were ever loosened.
            assertEquals("Procrastination is o", ad.getBlurb().substring(0, 20));
            assertEquals("http://s3-ak.buzzfed.com/static/2014-03/campaign_images/webdr06/31/18/10-adult-things-you-" +
                    "dont-want-to-deal-with-1-13298-1396303893-5.jpg", ad.getThumbnail());
            assertEquals("/hrblock/adult-things-you-dont-want-to-deal-with", ad.getUri());
            assertEquals("super", ad.getForm());
            assertEquals("/track/me/please/,/some/day/", ad.getTrackUri());
            assertEquals("7135KR7", ad.getOuserid());
            assertEquals(null, ad.getAdUrl());
            assertTrue(ad.isInternal());
            assertEquals("H&R Block", ad.getSponsorDisplayName());
            assertEquals("http://s3-ak.buzzfed.com/static/2014-03/user_images/webdr03/4/11/hrblock-17031-1393952257-7.jpg",
                    ad.getSponsorUserImageUrl());
        } else if (ad.getId().equals("3040893")) {
            assertEquals("10 Things You Don\'t Need To Be Doing On The Internet Right Now", ad.getName());
            assertEquals("Procrastinating is k", ad.getBlurb().substring(0, 20));
            assertEquals("http://s3-ak.buzzfed.com/static/2014-03/campaign_images/webdr07/31/18/" +
                    "10-things-you-dont-need-to-be-doing-on-the-intern-1-23190-1396303794-7.jpg", ad.getThumbnail());
            // The uri ends in "right-no", shorter than the title would suggest, and is still
            // expected back exactly as given.
            assertEquals("/hrblock/things-you-dont-need-to-be-doing-on-the-internet-right-no", ad.getUri());
            assertEquals("super", ad.getForm());
            assertEquals("/track/me/please/,/some/day/", ad.getTrackUri());
            // All four internal entries share userid 7135KR7, so this check cannot distinguish
            // them; the id branch does that.
            assertEquals("7135KR7", ad.getOuserid());
            assertEquals(null, ad.getAdUrl());
            assertTrue(ad.isInternal());
            assertEquals("H&R Block", ad.getSponsorDisplayName());
            assertEquals("http://s3-ak.buzzfed.com/static/2014-03/user_images/webdr03/4/11/hrblock-17031-1393952257-7.jpg",
                    ad.getSponsorUserImageUrl());
        } else if (ad.getId().equals("835711")) {
            // Reached when the fifth entry is chosen: its id is the JSON number 835711, and getId
            // is expected to return its decimal string form, "835711".
            assertEquals("The Journal of Space Sex and Aliens", ad.getName());
            // Blurb and thumbnail repeat those of the fourth entry, so only keys such as id, name,
            // uri, form, userid and ad_url tell the two apart.
            assertEquals("Procrastinating is k", ad.getBlurb().substring(0, 20));
            assertEquals("http://s3-ak.buzzfed.com/static/2014-03/campaign_images/webdr07/31/18/" +
                    "10-things-you-dont-need-to-be-doing-on-the-intern-1-23190-1396303794-7.jpg", ad.getThumbnail());
            assertEquals("/theawl/the-journal-of-space-sex-and-aliens-2meg", ad.getUri());
            // form is "link" here, against "super" in all four other entries.
            assertEquals("link", ad.getForm());
            assertEquals("/track/me/please/,/some/day/", ad.getTrackUri());
            assertEquals("7ID567", ad.getOuserid());
            // ad_url sits on the wrapper beside "buzz", not inside it, and is expected back
            // verbatim.
            assertEquals("http://www.theawl.com/2011/03/the-journal-of-space-sex-and-aliens", ad.getAdUrl());
            // With an ad_url present the ad is expected not to be internal, the reverse of the
            // four entries above.
            assertFalse(ad.isInternal());
            // This wrapper has no display_name or user_image, so both sponsor getters must return
            // null rather than throw or return empty strings.
            assertEquals(null, ad.getSponsorDisplayName());
            assertEquals(null, ad.getSponsorUserImageUrl());
        } else {
            // Fails with this message whenever the loaded id matches none of the five entries, for
            // example when it is taken from a different key.
            assertTrue("No valid ad buzz id found", false);
        }
    }

    /**
     * Empty-blurb case: a one-entry "buzzes" array whose "blurb" is the empty string while
     * html_blurb still holds full text.
     */
    public void testParseAdFromDartData3() throws Exception {

        String json_str = "{" +
                "    \"buzzes\": [{" +
                        "        \"buzz\": {" +
                        "            \"thumbnail\": \"http://s3-ak.buzzfed.com/static/2014-03/campaign_images/webdr06/31/18/10-reasons-cats-are-the-best-procrastinators-1-6176-1396303871-11.jpg\"," +
                        "            \"blurb\": \"\"," +
                        "            \"last_updated\": \"2014-04-01 16:33:12\"," +
                        "            \"status\": \"live\"," +
                        "            \"userid\": \"7135KR7\"," +
                        "            \"name\": \"10 Reasons Cats Are The Best Procrastinators\"," +
                        "            \"form\": \"super\"," +
                        "            \"o_weight\": 0.203122515681787," +
                        "            \"uri\": \"/hrblock/reasons-cats-are-the-best-procrastinators\"," +
                        "            \"published\": \"2014-03-24 10:15:44\"," +
                        "            \"track_uri\": \"/track/me/please/,/some/day/\"," +
                        "            \"id\": \"3034927\"," +
                        "            \"html_blurb\": \"<b><big>10 Reasons Cats Are The Best Procrastinators</big></b><br/>Because who doesn't procrastinate? When you\u2019re done goofing around, do those taxes. File online with H&R Block \u2014 it\u2019s fast and easy.<br/><table><tr><td width='30' padding='0 0'><img src='http://s3-ak.buzzfed.com/static/2014-03/user_images/webdr03/4/11/hrblock-17031-1393952257-7.jpg' width='25' height='25'/></td><td padding='5' pspacing='0'><small><b><a href='/hrblock'>H&amp;R Block</a></b></small><br/><small><color value='#939393'>BuzzFeed Partner</color></small></td></tr></table>\"" +
                        "        }," +
                        "        \"display_name\": \"H&R Block\"," +
                        "        \"user_image\": \"http://s3-ak.buzzfed.com/static/2014-03/user_images/webdr03/4/11/hrblock-17031-1393952257-7.jpg\"" +
                        "    }]" +
                "}";
        JSONObject json = new JSONObject(json_str);
        InlineAd ad = new InlineAd();
        // Same load path as the five-entry test, so the array handling is exercised here with a
        // single element.
        ad.loadAdFromJSON(json);

        // With one entry the id can only be 3034927 if parsing works; the branch mirrors the
        // previous test so an unexpected id fails with the same message.
        if (ad.getId().equals("3034927")) {
            assertEquals("10 Reasons Cats Are The Best Procrastinators", ad.getName());
            // Compared whole, because substring(0, 20) would throw on an empty string; the
            // expected value is the empty string itself, not null and not text taken from
            // html_blurb.
            assertEquals("", ad.getBlurb());
            assertEquals("http://s3-ak.buzzfed.com/static/2014-03/campaign_images/webdr06/31/18/10-reasons-cats-" +
                    "are-the-best-procrastinators-1-6176-1396303871-11.jpg", ad.getThumbnail());
            assertEquals("/hrblock/reasons-cats-are-the-best-procrastinators", ad.getUri());
            assertEquals("super", ad.getForm());
            assertEquals("/track/me/please/,/some/day/", ad.getTrackUri());
            assertEquals("7135KR7", ad.getOuserid());
            assertEquals(null, ad.getAdUrl());
            assertTrue(ad.isInternal());
            assertEquals("H&R Block", ad.getSponsorDisplayName());
            assertEquals("http://s3-ak.buzzfed.com/static/2014-03/user_images/webdr03/4/11/hrblock-17031-1393952257-7.jpg",
                    ad.getSponsorUserImageUrl());
        } else {
            // Fails whenever the loaded id is not the only id in the payload.
            assertTrue("No valid ad buzz id found", false);
        }
    }
}
