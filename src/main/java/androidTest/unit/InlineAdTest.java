/*
 * Checks that InlineAd.loadAdFromJSON fills its getters from two JSON payload shapes. One shape is
 * a single entry, with a "buzz" object next to top-level sponsor fields. The other is a "buzzes"
 * array of such entries. Each test builds a JSONObject, loads it into a fresh InlineAd and
 * compares each getter with the source field. For the array shape the tests do not assume which
 * entry gets loaded: they branch on getId, check the values of the matching entry, and fail if the
 * id matches none of them. The tests share no state, so they can run in any order.
 */
package androidTest.unit;

import com.velvera.android.data.InlineAd;

import junit.framework.TestCase;

import org.json.JSONObject;

/**
 * A JUnit 3 TestCase, so every public void method whose name starts with "test" runs as its own
 * test, with no annotations and no shared fixture.
 */
public class InlineAdTest extends TestCase {

    /**
     * Single-entry shape: "buzz" holds the ad fields, while "display_name" and "user_image" sit
     * beside it at the top level. There is no "ad_url" key, and the ad is expected to count as
     * internal.
     */
    public void testParseAdFromDartData1() throws Exception {
        // Only some of the payload's keys are asserted below; status, o_weight, last_updated,
        // published, track_uri, userid and html_blurb are present but never checked, so the parser
        // may ignore them.
        JSONObject display = new JSONObject(
                "{" +
                "    \"buzz\" : {\"status\": \"live\", \"o_weight\": 0.003, \"last_updated\": \"2014-04-02 13:50:54\", \"name\": \"14 Things Foodies Will Fight To The Death About\", \"form\": \"super\", \"html_blurb\": \"<b><big>14 Things Foodies Will Fight To The Death About</big></b><br/>I'm going to KALE you dead. Watch kitchen confrontations when Chef Duel returns Tuesday, Apr. 15 9|8c on Sample Network!<br/><table><tr><td width='30' padding='0 0'><img src='http://cdn.example/static/2014-03/user_images/webdr06/25/14/tvnetwork-31979-1395772902-0.jpg' width='25' height='25'/></td><td padding='5' pspacing='0'><small><b><a href='/tvnetwork'>Chef Duel</a></b></small><br/><small><color value='#939393'></color></small></td></tr></table>\", \"userid\": \"72LIYG7\", \"uri\": \"/tvnetwork/14-things-foodies-will-fight-to-the-death-about\", \"track_uri\": \"/track/me/please/,/some/day/\", \"published\": \"2014-03-31 16:55:22\", \"id\": \"3100236\", \"thumbnail\": \"http://cdn.example/static/2014-03/campaign_images/webdr03/31/17/14-things-foodies-will-fight-to-the-death-about-2-9324-1396300141-28.jpg\", \"blurb\": \"I'm going to KALE you dead. Watch kitchen confrontations when Chef Duel returns Tuesday, Apr. 15 9|8c on Sample Network!\"}," +
                "    \"display_name\" : \"Chef Duel\"," +
                "    \"user_image\" : \"http://cdn.example/static/2014-03/user_images/webdr06/25/14/tvnetwork-31979-1395772902-0.jpg\"}"
        );

        // Built with the no-arg constructor and filled only by loadAdFromJSON, so every getter
        // value below comes from the JSON above.
        InlineAd ad = new InlineAd();
        ad.loadAdFromJSON(display);

        // The id is a JSON string here ("3100236") and is compared as a String.
        assertEquals("3100236", ad.getId());
        assertEquals("14 Things Foodies Will Fight To The Death About", ad.getName());
        assertEquals(ad.getBlurb().substring(0, 20), "I'm going to KALE yo");
        assertEquals("http://cdn.example/static/2014-03/campaign_images/webdr03/31/17/14-things-foodies-will-fight-to-the-death-about-2-9324-1396300141-28.jpg", ad.getThumbnail());
        // The uri is the relative path exactly as in the "uri" field, with no host added.
        assertEquals("/tvnetwork/14-things-foodies-will-fight-to-the-death-about", ad.getUri());
        assertEquals("super", ad.getForm());
        // The payload has no "ad_url" key, so null is expected rather than an empty string. In
        // every case in this file an ad without ad_url is asserted internal, and the one ad with
        // ad_url is asserted not internal.
        assertEquals(null, ad.getAdUrl());
        assertTrue(ad.isInternal());
        // The expected sponsor name and image match the top-level "display_name" and "user_image"
        // values, not the link text or img tag inside html_blurb.
        assertEquals("Chef Duel", ad.getSponsorDisplayName());
        assertEquals("http://cdn.example/static/2014-03/user_images/webdr06/25/14/tvnetwork-31979-1395772902-0.jpg", ad.getSponsorUserImageUrl());
    }

    /**
     * Array shape: "buzzes" holds five entries. Four are form "super", have string ids and sponsor
     * fields, and share one sponsor. The fifth carries "ad_url" at entry level beside "buzz", uses
     * form "link", has a numeric id 835711, and has no display_name or user_image.
     */
    public void testParseAdFromDartData2() throws Exception {
        JSONObject display;
        display = new JSONObject(
                "{" +
                "    \"buzzes\": [" +
                "        {" +
                "            \"buzz\": {" +
                "            \"thumbnail\": \"http://cdn.example/static/2014-03/campaign_images/webdr06/31/18/10-reasons-cats-are-the-best-procrastinators-1-6176-1396303871-11.jpg\"," +
                "            \"blurb\": \"Because who doesn't procrastinate? When you\u2019re done goofing around, do those taxes. File online with A&B Tax \u2014 it\u2019s fast and easy.\"," +
                "            \"last_updated\": \"2014-04-01 16:33:12\"," +
                "            \"status\": \"live\"," +
                "            \"userid\": \"7135KR7\"," +
                "            \"name\": \"10 Reasons Cats Are The Best Procrastinators\"," +
                "            \"form\": \"super\"," +
                "            \"o_weight\": 0.203122515681787," +
                "            \"uri\": \"/taxservice/reasons-cats-are-the-best-procrastinators\"," +
                "            \"published\": \"2014-03-24 10:15:44\"," +
                "            \"track_uri\": \"/track/me/please/,/some/day/\"," +
                "            \"id\": \"3034927\"," +
                "            \"html_blurb\": \"<b><big>10 Reasons Cats Are The Best Procrastinators</big></b><br/>Because who doesn't procrastinate? When you\u2019re done goofing around, do those taxes. File online with A&B Tax \u2014 it\u2019s fast and easy.<br/><table><tr><td width='30' padding='0 0'><img src='http://cdn.example/static/2014-03/user_images/webdr03/4/11/taxservice-17031-1393952257-7.jpg' width='25' height='25'/></td><td padding='5' pspacing='0'><small><b><a href='/taxservice'>A&amp;B Tax</a></b></small><br/><small><color value='#939393'>Sample Partner</color></small></td></tr></table>\"" +
                "        }," +
                "        \"display_name\": \"A&B Tax\"," +
                "        \"user_image\": \"http://cdn.example/static/2014-03/user_images/webdr03/4/11/taxservice-17031-1393952257-7.jpg\"" +
                "    }," +
                "    {" +
                "        \"buzz\": {" +
                "            \"thumbnail\": \"http://cdn.example/static/2014-03/campaign_images/webdr06/31/18/10-baby-animals-who-will-force-you-to-stop-what-y-1-11669-1396303766-0.jpg\"," +
                "            \"blurb\": \"This will definitely help you procrastinate. When you\u2019re done, do those taxes. File online with A&B Tax \u2014 it\u2019s fast and easy.\"," +
                "            \"last_updated\": \"2014-04-01 16:32:41\"," +
                "            \"status\": \"live\"," +
                "            \"userid\": \"7135KR7\"," +
                "            \"name\": \"10 Baby Animals Who Will Force You To Stop What You're Doing\"," +
                "            \"form\": \"super\"," +
                "            \"o_weight\": 0.462637505754411," +
                "            \"uri\": \"/taxservice/baby-animals-who-will-force-you-to-stop-what-youre-doing\"," +
                "            \"published\": \"2014-03-31 10:09:12\"," +
                "            \"track_uri\": \"/track/me/please/,/some/day/\"," +
                "            \"id\": \"3047030\"," +
                "            \"html_blurb\": \"<b><big>10 Baby Animals Who Will Force You To Stop What You&#39;re Doing</big></b><br/>This will definitely help you procrastinate. When you\u2019re done, do those taxes. File online with A&B Tax \u2014 it\u2019s fast and easy.<br/><table><tr><td width='30' padding='0 0'><img src='http://cdn.example/static/2014-03/user_images/webdr03/4/11/taxservice-17031-1393952257-7.jpg' width='25' height='25'/></td><td padding='5' pspacing='0'><small><b><a href='/taxservice'>A&amp;B Tax</a></b></small><br/><small><color value='#939393'>Sample Partner</color></small></td></tr></table>\"" +
                "        }," +
                "        \"display_name\": \"A&B Tax\"," +
                "        \"user_image\": \"http://cdn.example/static/2014-03/user_images/webdr03/4/11/taxservice-17031-1393952257-7.jpg\"" +
                "    }," +
                "    {" +
                "        \"buzz\": {" +
                "            \"thumbnail\": \"http://cdn.example/static/2014-03/campaign_images/webdr06/31/18/10-adult-things-you-dont-want-to-deal-with-1-13298-1396303893-5.jpg\"," +
                "            \"blurb\": \"Procrastination is one of life's greatest joys. When you're done though, do those taxes. File online with A&B Tax \u2014 it\u2019s fast and easy.\"," +
                "            \"last_updated\": \"2014-04-01 16:20:44\"," +
                "            \"status\": \"live\"," +
                "            \"userid\": \"7135KR7\"," +
                "            \"name\": \"10 Adult Things You Don't Want To Deal With\"," +
                "            \"form\": \"super\"," +
                "            \"o_weight\": 0.191112393459164," +
                "            \"uri\": \"/taxservice/adult-things-you-dont-want-to-deal-with\"," +
                "            \"published\": \"2014-03-20 16:53:38\"," +
                "            \"track_uri\": \"/track/me/please/,/some/day/\"," +
                "            \"id\": \"3040376\"," +
                "            \"html_blurb\": \"<b><big>10 Adult Things You Don&#39;t Want To Deal With</big></b><br/>Procrastination is one of life's greatest joys. When you're done though, do those taxes. File online with A&B Tax \u2014 it\u2019s fast and easy.<br/><table><tr><td width='30' padding='0 0'><img src='http://cdn.example/static/2014-03/user_images/webdr03/4/11/taxservice-17031-1393952257-7.jpg' width='25' height='25'/></td><td padding='5' pspacing='0'><small><b><a href='/taxservice'>A&amp;B Tax</a></b></small><br/><small><color value='#939393'>Sample Partner</color></small></td></tr></table>\"" +
                "        }," +
                "        \"display_name\": \"A&B Tax\"," +
                "        \"user_image\": \"http://cdn.example/static/2014-03/user_images/webdr03/4/11/taxservice-17031-1393952257-7.jpg\"" +
                "    }, " +
                "    {" +
                "        \"buzz\": {" +
                "            \"thumbnail\": \"http://cdn.example/static/2014-03/campaign_images/webdr07/31/18/10-things-you-dont-need-to-be-doing-on-the-intern-1-23190-1396303794-7.jpg\"," +
                "            \"blurb\": \"Procrastinating is kinda awesome. When you're done screwing around, you should really do those taxes. File online with A&B Tax \u2014 it's fast and easy.\"," +
                "            \"last_updated\": \"2014-04-01 16:32:36\"," +
                "            \"status\": \"live\"," +
                "            \"userid\": \"7135KR7\"," +
                "            \"name\": \"10 Things You Don't Need To Be Doing On The Internet Right Now\"," +
                "            \"form\": \"super\"," +
                "            \"o_weight\": 0.143127585104639," +
                "            \"uri\": \"/taxservice/things-you-dont-need-to-be-doing-on-the-internet-right-no\"," +
                "            \"published\": \"2014-03-24 13:55:34\"," +
                "            \"track_uri\": \"/track/me/please/,/some/day/\"," +
                "            \"id\": \"3040893\"," +
                "            \"html_blurb\": \"<b><big>10 Things You Don&#39;t Need To Be Doing On The Internet Right Now</big></b><br/>Procrastinating is kinda awesome. When you're done screwing around, you should really do those taxes. File online with A&B Tax \u2014 it's fast and easy.<br/><table><tr><td width='30' padding='0 0'><img src='http://cdn.example/static/2014-03/user_images/webdr03/4/11/taxservice-17031-1393952257-7.jpg' width='25' height='25'/></td><td padding='5' pspacing='0'><small><b><a href='/taxservice'>A&amp;B Tax</a></b></small><br/><small><color value='#939393'>Sample Partner</color></small></td></tr></table>\"" +
                "        }," +
                "        \"display_name\": \"A&B Tax\"," +
                "        \"user_image\": \"http://cdn.example/static/2014-03/user_images/webdr03/4/11/taxservice-17031-1393952257-7.jpg\"" +
                "    }, " +
                "    {" +
                "        \"ad_url\" : \"http://www.magazine.example/2011/03/the-journal-of-space-sex-and-aliens\"," +
                "        \"buzz\": {" +
                "            \"thumbnail\": \"http://cdn.example/static/2014-03/campaign_images/webdr07/31/18/10-things-you-dont-need-to-be-doing-on-the-intern-1-23190-1396303794-7.jpg\"," +
                "            \"blurb\": \"Procrastinating is kinda awesome. When you're done screwing around, you should really do those taxes. File online with A&B Tax \u2014 it's fast and easy.\"," +
                "            \"userid\": \"7ID567\"," +
                "            \"name\": \"The Journal of Space Sex and Aliens\"," +
                "            \"form\": \"link\"," +
                "            \"uri\": \"/magazine/the-journal-of-space-sex-and-aliens-2meg\"," +
                "            \"track_uri\": \"/track/me/please/,/some/day/\"," +
                "            \"id\": 835711" +
                "        }" +
                "    }" +
                "]" +
                "}"
        );

        // One InlineAd loads one entry from the five. Which entry it takes is left to
        // loadAdFromJSON, so the checks below must accept any of them.
        InlineAd ad = new InlineAd();
        ad.loadAdFromJSON(display);

        // getId must be non-null for every branch, or equals throws. The last branch compares
        // against "835711", so if the fifth entry is chosen, its JSON number is expected back as
        // that decimal string.
        if (ad.getId().equals("3034927")) {
            assertEquals("10 Reasons Cats Are The Best Procrastinators", ad.getName());
            // 20 characters of "Because who doesn't procrastinate?" give "Because who doesn't "
            // with the trailing space. Unlike the single-entry test, expected comes first here.
            assertEquals("Because who doesn't ", ad.getBlurb().substring(0, 20));
            assertEquals("http://cdn.example/static/2014-03/campaign_images/webdr06/31/18/10-reasons-cats-are-the-best-procrastinators-1-6176-1396303871-11.jpg", ad.getThumbnail());
            assertEquals("/taxservice/reasons-cats-are-the-best-procrastinators", ad.getUri());
            assertEquals("super", ad.getForm());
            // ad_url for these entries would sit beside "buzz", and none of the first four entries
            // has it.
            assertEquals(null, ad.getAdUrl());
            assertTrue(ad.isInternal());
            // The expected value is the plain "A&B Tax" from display_name, not the "A&amp;B Tax"
            // form inside html_blurb.
            assertEquals("A&B Tax", ad.getSponsorDisplayName());
            assertEquals("http://cdn.example/static/2014-03/user_images/webdr03/4/11/taxservice-17031-1393952257-7.jpg", ad.getSponsorUserImageUrl());
        } else if (ad.getId().equals("3047030")) {
            // The "name" field has a plain apostrophe, while "html_blurb" encodes it as &#39;. The
            // expected name matches the "name" field exactly.
            assertEquals("10 Baby Animals Who Will Force You To Stop What You're Doing", ad.getName());
            // "This will definitely" is exactly 20 characters, so the cut falls right at the end
            // of the word.
            assertEquals("This will definitely", ad.getBlurb().substring(0, 20));
            assertEquals("http://cdn.example/static/2014-03/campaign_images/webdr06/31/18/10-baby-animals-who-will-force-you-to-stop-what-y-1-11669-1396303766-0.jpg", ad.getThumbnail());
            // The slug is kept as given, without the apostrophe that appears in the name.
            assertEquals("/taxservice/baby-animals-who-will-force-you-to-stop-what-youre-doing", ad.getUri());
            assertEquals("super", ad.getForm());
            assertEquals(null, ad.getAdUrl());
            assertTrue(ad.isInternal());
            assertEquals("A&B Tax", ad.getSponsorDisplayName());
            assertEquals("http://cdn.example/static/2014-03/user_images/webdr03/4/11/taxservice-17031-1393952257-7.jpg", ad.getSponsorUserImageUrl());
        } else if (ad.getId().equals("3040376")) {
            assertEquals("10 Adult Things You Don't Want To Deal With", ad.getName());
            // 20 characters of "Procrastination is one..." end on the "o" of "one".
            assertEquals("Procrastination is o", ad.getBlurb().substring(0, 20));
            assertEquals("http://cdn.example/static/2014-03/campaign_images/webdr06/31/18/10-adult-things-you-dont-want-to-deal-with-1-13298-1396303893-5.jpg", ad.getThumbnail());
            assertEquals("/taxservice/adult-things-you-dont-want-to-deal-with", ad.getUri());
            assertEquals("super", ad.getForm());
            assertEquals(null, ad.getAdUrl());
            assertTrue(ad.isInternal());
            assertEquals("A&B Tax", ad.getSponsorDisplayName());
            assertEquals("http://cdn.example/static/2014-03/user_images/webdr03/4/11/taxservice-17031-1393952257-7.jpg", ad.getSponsorUserImageUrl());
        } else if (ad.getId().equals("3040893")) {
            assertEquals("10 Things You Don't Need To Be Doing On The Internet Right Now", ad.getName());
            // The fifth entry has this same blurb and thumbnail, so these two assertions cannot
            // tell the two entries apart; only the id branch does.
            assertEquals("Procrastinating is k", ad.getBlurb().substring(0, 20));
            assertEquals("http://cdn.example/static/2014-03/campaign_images/webdr07/31/18/10-things-you-dont-need-to-be-doing-on-the-intern-1-23190-1396303794-7.jpg", ad.getThumbnail());
            assertEquals("/taxservice/things-you-dont-need-to-be-doing-on-the-internet-right-no", ad.getUri());
            assertEquals("super", ad.getForm());
            assertEquals(null, ad.getAdUrl());
            assertTrue(ad.isInternal());
            assertEquals("A&B Tax", ad.getSponsorDisplayName());
            assertEquals("http://cdn.example/static/2014-03/user_images/webdr03/4/11/taxservice-17031-1393952257-7.jpg", ad.getSponsorUserImageUrl());
        } else if (ad.getId().equals("835711")) {
            assertEquals("The Journal of Space Sex and Aliens", ad.getName());
            assertEquals("Procrastinating is k", ad.getBlurb().substring(0, 20));
            assertEquals("http://cdn.example/static/2014-03/campaign_images/webdr07/31/18/10-things-you-dont-need-to-be-doing-on-the-intern-1-23190-1396303794-7.jpg", ad.getThumbnail());
            assertEquals("/magazine/the-journal-of-space-sex-and-aliens-2meg", ad.getUri());
            // The form value "link" is passed through as given, like "super" in the other entries.
            assertEquals("link", ad.getForm());
            // Taken from the entry-level "ad_url", not from inside "buzz", which has no such key.
            assertEquals("http://www.magazine.example/2011/03/the-journal-of-space-sex-and-aliens", ad.getAdUrl());
            // An entry with ad_url is expected to be external, the reverse of every entry without
            // one.
            assertFalse(ad.isInternal());
            // With no display_name or user_image keys in this entry, both sponsor getters are
            // expected to return null, not an empty string.
            assertEquals(null, ad.getSponsorDisplayName());
            assertEquals(null, ad.getSponsorUserImageUrl());
        } else {
            // Reached only when the loaded id matches none of the five entries, for example an id
            // that was not read or was formatted differently. The assertion then always fails with
            // this message.
            assertTrue("No valid ad buzz id found", false);
        }
    }

    /**
     * Same array shape with one entry whose "blurb" is empty while "html_blurb" still holds text.
     * The entry checks that an empty blurb passes through unchanged instead of being filled from
     * html_blurb.
     */
    public void testParseAdFromDartData3() throws Exception {
        JSONObject display;
        display = new JSONObject(
                "{" +
                        "    \"buzzes\": [" +
                        "        {" +
                        "            \"buzz\": {" +
                        "            \"thumbnail\": \"http://cdn.example/static/2014-03/campaign_images/webdr06/31/18/10-reasons-cats-are-the-best-procrastinators-1-6176-1396303871-11.jpg\"," +
                        "            \"blurb\": \"\"," +
                        "            \"last_updated\": \"2014-04-01 16:33:12\"," +
                        "            \"status\": \"live\"," +
                        "            \"userid\": \"7135KR7\"," +
                        "            \"name\": \"10 Reasons Cats Are The Best Procrastinators\"," +
                        "            \"form\": \"super\"," +
                        "            \"o_weight\": 0.203122515681787," +
                        "            \"uri\": \"/taxservice/reasons-cats-are-the-best-procrastinators\"," +
                        "            \"published\": \"2014-03-24 10:15:44\"," +
                        "            \"track_uri\": \"/track/me/please/,/some/day/\"," +
                        "            \"id\": \"3034927\"," +
                        "            \"html_blurb\": \"<b><big>10 Reasons Cats Are The Best Procrastinators</big></b><br/>Because who doesn't procrastinate? When you\u2019re done goofing around, do those taxes. File online with A&B Tax \u2014 it\u2019s fast and easy.<br/><table><tr><td width='30' padding='0 0'><img src='http://cdn.example/static/2014-03/user_images/webdr03/4/11/taxservice-17031-1393952257-7.jpg' width='25' height='25'/></td><td padding='5' pspacing='0'><small><b><a href='/taxservice'>A&amp;B Tax</a></b></small><br/><small><color value='#939393'>Sample Partner</color></small></td></tr></table>\"" +
                        "        }," +
                        "        \"display_name\": \"A&B Tax\"," +
                        "        \"user_image\": \"http://cdn.example/static/2014-03/user_images/webdr03/4/11/taxservice-17031-1393952257-7.jpg\"" +
                        "    }" +
                        "]" +
                        "}"
        );

        // With a single entry there is no choice to make, so the id branch below fails only if the
        // id is not read as "3034927".
        InlineAd ad = new InlineAd();
        ad.loadAdFromJSON(display);

        if (ad.getId().equals("3034927")) {
            assertEquals("10 Reasons Cats Are The Best Procrastinators", ad.getName());
            // The whole value is compared instead of a 20-character prefix, because substring(0,
            // 20) on an empty blurb would throw StringIndexOutOfBoundsException.
            assertEquals("", ad.getBlurb());
            assertEquals("http://cdn.example/static/2014-03/campaign_images/webdr06/31/18/10-reasons-cats-are-the-best-procrastinators-1-6176-1396303871-11.jpg", ad.getThumbnail());
            assertEquals("/taxservice/reasons-cats-are-the-best-procrastinators", ad.getUri());
            assertEquals("super", ad.getForm());
            assertEquals(null, ad.getAdUrl());
            assertTrue(ad.isInternal());
            assertEquals("A&B Tax", ad.getSponsorDisplayName());
            assertEquals("http://cdn.example/static/2014-03/user_images/webdr03/4/11/taxservice-17031-1393952257-7.jpg", ad.getSponsorUserImageUrl());
        } else {
            // Fails the test when the id is not the single entry's id.
            assertTrue("No valid ad buzz id found", false);
        }
    }
}
