/*
 * JUnit 3 tests for the static helpers in BuzzUtils: JSON array merging, text shortening and
 * whitespace cleanup, URL rewriting and decoding, hashing, data-file storage and decryption. Each
 * public no-argument method whose name starts with "test" is found by reflection and run on its
 * own, with no setUp, so tests share only static state such as BuzzUtils.userAgentList and the
 * base URL from AppData. Some tests need the Android runtime or a file at a relative path, so they
 * fail under a plain JVM or from another working directory.
 */
package androidTest.unit;

import android.text.Html;

import com.velvera.android.data.AppData;
import com.velvera.android.util.BuzzUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import junit.framework.TestCase;

/**
 * Each test calls one helper with fixed inputs and compares whole strings, so any change to
 * spacing, order or escaping in a helper's output breaks the matching test.
 */
public class BuzzUtilsTest extends TestCase {

	/**
	 * The expected text has no space after the comma, so the merged array must come back in
	 * compact form with the first array's elements before the second's.
	 */
	public void testJoinJsonArraysAB() throws Exception {
		assertEquals("[{\"a\":\"123\"},{\"b\":\"456\"}]", BuzzUtils.joinJsonArrays("[{\"a\":\"123\"}]", "[{\"b\":\"456\"}]"));
	}
	
	public void testJoinJsonArraysBad1() throws Exception {
		try {
			BuzzUtils.joinJsonArrays("", "[{\"b\":\"456\"}]");
			// fail() throws an assertion error, which is an Error and not an Exception, so the
			// catch below cannot swallow it and the test still fails when no exception is thrown.
			fail("IllegalArgumentException expected");
		}catch (Exception e) {
			// Only IllegalArgumentException passes; any other exception from an empty first
			// argument fails the test.
			assertTrue(e instanceof IllegalArgumentException);
		}
	}
	
	public void testJoinJsonArraysBad2() throws Exception {
		try {
			// The first argument lacks its closing bracket and the second is empty, so either
			// defect may be the one that makes the method throw.
			BuzzUtils.joinJsonArrays("[{\"a\":\"123\"}", "");
			fail("IllegalArgumentException expected");
		}catch (Exception e) {
			assertTrue(e instanceof IllegalArgumentException);
		}
	}
	
	/**
	 * A limit of 2 with a tail of 0 leaves 2 - 0 - 3 = -1 characters for the head once the three
	 * dots are counted, which must be rejected.
	 */
	public void testEllipsizeTooShort() throws Exception {
		try {
			BuzzUtils.ellipsize("Too short", 2, 0);
			fail("IllegalArgumentException expected");
		}catch (Exception e) {
			assertTrue(e instanceof IllegalArgumentException);
		}
	}
	
	/**
	 * Same rule with a tail: 5 - 3 - 3 = -1, so there is no room for the head.
	 */
	public void testEllipsizeStillTooShort() throws Exception {
		try {
			BuzzUtils.ellipsize("Still too short", 5, 3);
			fail("IllegalArgumentException expected");
		}catch (Exception e) {
			assertTrue(e instanceof IllegalArgumentException);
		}
	}
	
	/**
	 * Null text returns null rather than throwing, even with valid sizes.
	 */
	public void testEllipsizeNull() throws Exception {
		assertNull(BuzzUtils.ellipsize(null, 14, 4));
	}
	
	/**
	 * Trace: the last 4 characters " URL" are kept, three dots take 3 more, and 14 - 4 - 3 = 7
	 * leaves "Just fi" as the head, giving exactly 14 characters.
	 */
	public void testEllipsizeJustFine() throws Exception {
		assertEquals("Just fi... URL", BuzzUtils.ellipsize("Just fine something URL", 14, 4));
	}
	
	/**
	 * Expects runs of spaces, tabs and newlines to collapse to one space and the ends to be
	 * trimmed; all-whitespace input becomes empty, not null.
	 */
	public void testTrimWhiteSpace() throws Exception {
		assertEquals("", BuzzUtils.trimWhitespace(""));
		assertEquals("", BuzzUtils.trimWhitespace(" "));
		assertEquals("", BuzzUtils.trimWhitespace("  "));
		assertEquals("", BuzzUtils.trimWhitespace("\t\n"));
		assertEquals("", BuzzUtils.trimWhitespace(" \t   \n "));
		assertEquals("test", BuzzUtils.trimWhitespace(" test "));
		assertEquals("test this", BuzzUtils.trimWhitespace(" test this "));
		assertEquals("test double-space", BuzzUtils.trimWhitespace("test  double-space"));
		// Mixed tabs and spaces between words collapse to a single plain space, not to the first
		// whitespace character found.
		assertEquals("test tabs", BuzzUtils.trimWhitespace("\t  test \t  tabs \t"));
	}
	
	/**
	 * Null input gives an empty string, not null.
	 */
	public void testAppendMobileParam() throws Exception {
		assertEquals("", BuzzUtils.appendMobileAppParam(null));
		// Three changes in one case: the slash before "?" is dropped, s=mobile is rewritten to
		// s=mobile_app, and the later utm_term parameter keeps its place.
		assertEquals("http://velvera.com?s=mobile_app&utm_term=hjfufh", BuzzUtils.appendMobileAppParam("http://velvera.com/?s=mobile&utm_term=hjfufh"));
		// When s=mobile_app is already present it is not added a second time; only the slash
		// before "?" is removed.
		assertEquals("http://velvera.com?s=mobile_app", BuzzUtils.appendMobileAppParam("http://velvera.com/?s=mobile_app"));
	}
	
	public void testGetUserAgent() throws Exception {
		// Walks every index of the static list, so the test needs getUserAgent(i) to return
		// exactly the list entry at i for the whole range.
		for (int i=0; i<BuzzUtils.userAgentList.size(); i++) {
			assertEquals(BuzzUtils.userAgentList.get(i), BuzzUtils.getUserAgent(i));
		}
	}
	
	/**
	 * Only checks for a non-null result; which entry is chosen is not asserted.
	 */
	public void testGetRandomUserAgent() throws Exception {
		assertNotNull(BuzzUtils.getRandomUserAgent());
	}
	
	/**
	 * The scheme and host are replaced by the new base while the path is kept as it is; the second
	 * case swaps a host for a longer one with a subdomain.
	 */
	public void testReplaceUrlDomain() throws Exception {
		assertEquals("http://xyz/def.html", BuzzUtils.replaceUrlDomain("http://abc/def.html", "http://xyz"));
		assertEquals("http://stage.s.velvera.com/static/badge_images/politics.png", BuzzUtils.replaceUrlDomain("http://s.velvera.com/static/badge_images/politics.png", "http://stage.s.velvera.com"));
	}
	
	/**
	 * All three inputs come back unchanged, so a plain query, a page number and an extra parameter
	 * must not be taken for a cache-busting parameter.
	 */
	public void testRemoveCacheBuster() throws Exception {
		assertEquals("http://stage.velvera.com/index.mobile.js?s=mobile_app", BuzzUtils.removeCacheBuster("http://stage.velvera.com/index.mobile.js?s=mobile_app"));
		assertEquals("http://stage.velvera.com/index.mobile.js?p=2", BuzzUtils.removeCacheBuster("http://stage.velvera.com/index.mobile.js?p=2"));
		assertEquals("http://stage.velvera.com/index.mobile.js?p=2&something=else", BuzzUtils.removeCacheBuster("http://stage.velvera.com/index.mobile.js?p=2&something=else"));
	}
	
	/**
	 * Expects the "_wide" suffix just before the file extension to be removed, with the rest of
	 * the path untouched.
	 */
	public void testConvertWideImageToRegular() throws Exception {
		assertEquals("http://s.velvera.com/static/campaign_images/web05/2012/9/4/12/are-these-photos-of-the-iphone-5-and-ipad-mini-1-15365-1346775289-9.jpg", BuzzUtils.convertWideImageToRegular("http://s.velvera.com/static/campaign_images/web05/2012/9/4/12/are-these-photos-of-the-iphone-5-and-ipad-mini-1-15365-1346775289-9_wide.jpg"));
	}
	
	/**
	 * The expected value is built from AppData.getBaseUrl(), so this test follows whatever base
	 * URL the app is configured with.
	 */
	public void testStandardizeBuzzFeedUri() throws Exception {
		String resultUrl = AppData.getBaseUrl()+"/janedoe/xxl-watermelon-jell-o-shots";
		
		// Null input gives null.
		assertNull(resultUrl, BuzzUtils.standardizeBuzzFeedUri(null));
		// An absolute http URL passes through unchanged even though its host differs from the base
		// URL.
		assertEquals("http://example.com/janedoe/xxl-watermelon-jell-o-shots", BuzzUtils.standardizeBuzzFeedUri("http://example.com/janedoe/xxl-watermelon-jell-o-shots"));
		// A custom-scheme link with a "buzz" host is turned into the base URL followed by the path
		// after that host.
		assertEquals(resultUrl, BuzzUtils.standardizeBuzzFeedUri("buzzfeed://buzz/janedoe/xxl-watermelon-jell-o-shots"));
		// A relative path starting with "/buzz" has that first segment dropped before the base URL
		// is prepended.
		assertEquals(resultUrl, BuzzUtils.standardizeBuzzFeedUri("/buzz/janedoe/xxl-watermelon-jell-o-shots"));
		// A plain relative path only gets the base URL prepended.
		assertEquals(resultUrl, BuzzUtils.standardizeBuzzFeedUri("/janedoe/xxl-watermelon-jell-o-shots"));
	}
	
	public void testJoin() throws Exception {
		
		String delimiter = ", ";
		String str = "Comma, seperated, list, of, string, elements.";
		String[] strList = new String[]{"Comma", "seperated", "list", "of", "string", "elements."};
		// Splitting the fixture first checks that strList and str agree, so a failure below points
		// at join itself.
		String[] split = str.split(delimiter);
		for (int i=0; i<strList.length; i++) {
			assertEquals(strList[i], split[i]);
		}
		
		// Join must be the inverse of the split: the delimiter goes between elements only, never
		// before the first or after the last.
		String join = BuzzUtils.join(strList, delimiter);
		
		assertEquals(str, join);
		
	}
	
	public void testJoinQuote() throws Exception {
		String delimiter = ", ";
		String quote = "'";
		String str = "Comma, seperated, list, of, string, elements.";
		String[] strList = new String[]{"Comma", "seperated", "list", "of", "string", "elements."};
		String[] split = str.split(delimiter);
		for (int i=0; i<strList.length; i++) {
			assertEquals(strList[i], split[i]);
		}
		
		// The quote wraps each element on both sides, and the delimiter sits outside the quotes.
		String strJoin = BuzzUtils.join(strList, delimiter, quote);
		
		assertEquals("'Comma', 'seperated', 'list', 'of', 'string', 'elements.'", strJoin);
		
		
	}
	
	/**
	 * Expected values are 32 lower-case hex characters, so the digest must be rendered in lower
	 * case with every byte taking two digits.
	 */
	public void testMd5Hash() throws Exception {
		assertEquals("f43c1a4bd3d7fd0d510f5de00e5d3f4f", BuzzUtils.getMd5Hash("http://www.velvera.com/"));
		assertEquals("ee5f65c88ed641b2e487f58e5d131bc5", BuzzUtils.getMd5Hash("http://www.velvera.com/test1"));
		assertEquals("c6cfb192bca64cce9c45fc1faecf5ef3", BuzzUtils.getMd5Hash("http://www.velvera.com/test2"));
		assertEquals("ee28e5c72f2a39421351f15424df99ff", BuzzUtils.getMd5Hash("http://www.velvera.com/123"));
		assertEquals("a933131b5405aa7e42576711efb55de4", BuzzUtils.getMd5Hash("http://www.velvera.com/abc"));
		assertEquals("41a473f22b934c66e81d15bf4d1593e8", BuzzUtils.getMd5Hash("http://www.velvera.com/this/is/a/very/long/url/with/many/many/characters/of/text/in/it.html"));
		// Empty input still yields a full digest, not null or an empty string.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", BuzzUtils.getMd5Hash(""));
		assertEquals("cfcd208495d565ef66e7dff9f98764da", BuzzUtils.getMd5Hash("0"));
	}
	
	public void testSaveLoadData() throws Exception {
		String filename = "test";
		String testString = "123";
		// getBytes() and new String(byte[]) below both use the platform default charset, so the
		// round trip matches for this ASCII text.
		byte[] testByteArray = testString.getBytes();
		
		// Save must report success before the load is tried; the same name is then used for load
		// and delete.
		assertTrue(BuzzUtils.saveDataFile(filename, testByteArray));
		
		byte[] resultByteArray = BuzzUtils.loadDataFile(filename);
		String resultString = new String(resultByteArray);
		
		assertEquals(testString, resultString);
		
		// Delete runs last and only if both asserts above pass, so it also checks that the file
		// written by saveDataFile exists.
		assertTrue(BuzzUtils.deleteDataFile(filename));
		
	}
	
	/**
	 * The cases show that a bare "Feed" is not a match but " Feed" with a leading space is, so the
	 * check needs a space before "Feed".
	 */
	public void testIsFeedReaction() throws Exception {
		assertFalse(BuzzUtils.isFeedReaction(""));
		assertFalse(BuzzUtils.isFeedReaction("Feed"));
		assertTrue(BuzzUtils.isFeedReaction(" Feed"));
		assertTrue(BuzzUtils.isFeedReaction("Test Feed"));
		assertTrue(BuzzUtils.isFeedReaction("Test Feed Feed"));
	}
	
	/**
	 * Each name that passes the check above loses one trailing " Feed"; "Feed" alone is returned
	 * unchanged.
	 */
	public void testFixFeedName() throws Exception {
		assertEquals("", BuzzUtils.fixFeedName(""));
		assertEquals("Feed", BuzzUtils.fixFeedName("Feed"));
		// Stripping " Feed" from " Feed" leaves an empty string.
		assertEquals("", BuzzUtils.fixFeedName(" Feed"));
		assertEquals("Test", BuzzUtils.fixFeedName("Test Feed"));
		// Only the last " Feed" is removed.
		assertEquals("Test Feed", BuzzUtils.fixFeedName("Test Feed Feed"));
		// This case needs more than suffix stripping: "Pic Feed" must come out as "Pics", not
		// "Pic".
		assertEquals("Pics", BuzzUtils.fixFeedName("Pic Feed"));
	}
	
	/**
	 * Checks that the platform's Html.fromHtml turns the numeric entity &#39; into an apostrophe.
	 * It needs the Android runtime, not plain JUnit.
	 */
	public void testFromHtml() throws Exception {
		assertEquals("single 'quote' test", Html.fromHtml("single &#39;quote&#39; test").toString());
	}
	
	/**
	 * Two inputs must give the same output: bare JSON, and the same JSON inside an HTML page
	 * between start and end marker comments in a script tag.
	 */
	public void testParseAdFromDartData() throws Exception {
		
		
		// Bare JSON is returned exactly as given, spacing included, so the method must not parse
		// and re-serialize it.
		assertEquals("{    \"active\": true,    \"url\" : \"http://ct-ak.buzzfed.com/wd/UserWidget?network=buzzfeed&uo=1&or=v&ct=1&cs=1&wid=1esquire-mobile\",    \"dfp_click_url\": \"http://adclick.g.doubleclick.net/aclk%253Fsa%253DL%2526ai%253DBYCAkeJU9U-HWIujHwQG0i4GoArXBveoEAAAAEAEgADgAWPXW18avAWDJ7tKJlKSYE4IBF2NhLXB1Yi0yNjAyNDQwMjMyMDQxODU4sgEYd3d3LmRjbGstZGVmYXVsdC1yZWYuY29tugEJZ2ZwX2ltYWdlyAEJ2gEgaHR0cDovL3d3dy5kY2xrLWRlZmF1bHQtcmVmLmNvbS-YAtCMAcACAuACAOoCFTY1NTYvYmZkLm1vYmlsZS9pbmRlePgCgdIekAOkA5gD4AOoAwHgBAGgBiA%2526num%253D0%2526sig%253DAOD64_2DT-RTh6aPGPP5mWqZ821cgSw1hg%2526client%253Dca-pub-0000000000000000%2526adurl%253D\",    \"click_tracks\": [\"http://ad.doubleclick.net/clk;280539813;107398986;z\"],    \"impression_tracks\": [\"http://ad.doubleclick.net/ad/N4518.244372.BUZZFEED.COM/B8049161;sz=1x1;ord=932865616?\"],    \"buzz_data\": {        \"buzz\" : {\"status\": \"live\", \"o_weight\": 0.003, \"last_updated\": \"2014-04-02 13:50:54\", \"name\": \"14 Things Foodies Will Fight To The Death About\", \"form\": \"super\", \"html_blurb\": \"<b><big>14 Things Foodies Will Fight To The Death About</big></b><br/>I'm going to KALE you dead. Watch kitchen confrontations when Knife Fight returns Tuesday, Apr. 15 9|8c on Esquire Network!<br/><table><tr><td width='30' padding='0 0'><img src='http://s3-ak.buzzfed.com/static/2014-03/user_images/webdr06/25/14/esquire-31979-1395772902-0.jpg' width='25' height='25'/></td><td padding='5' pspacing='0'><small><b><a href='/esquire'>Knife Fight</a></b></small><br/><small><color value='#939393'></color></small></td></tr></table>\", \"userid\": \"72LIYG7\", \"uri\": \"/esquire/14-things-foodies-will-fight-to-the-death-about\", \"track_uri\": \"/track/me/please/,/some/day/\", \"published\": \"2014-03-31 16:55:22\", \"id\": \"3100236\", \"thumbnail\": \"http://s3-ak.buzzfed.com/static/2014-03/campaign_images/webdr03/31/17/14-things-foodies-will-fight-to-the-death-about-2-9324-1396300141-28.jpg\", \"blurb\": \"I'm going to KALE you dead. Watch kitchen confrontations when Knife Fight returns Tuesday, Apr. 15 9|8c on Esquire Network!\"},        \"display_name\" : \"Knife Fight\",        \"user_image\" : \"http://s3-ak.buzzfed.com/static/2014-03/user_images/webdr06/25/14/esquire-31979-1395772902-0.jpg\"    }}",
				BuzzUtils.parseAdFromDartData("{    \"active\": true,    \"url\" : \"http://ct-ak.buzzfed.com/wd/UserWidget?network=buzzfeed&uo=1&or=v&ct=1&cs=1&wid=1esquire-mobile\",    \"dfp_click_url\": \"http://adclick.g.doubleclick.net/aclk%253Fsa%253DL%2526ai%253DBYCAkeJU9U-HWIujHwQG0i4GoArXBveoEAAAAEAEgADgAWPXW18avAWDJ7tKJlKSYE4IBF2NhLXB1Yi0yNjAyNDQwMjMyMDQxODU4sgEYd3d3LmRjbGstZGVmYXVsdC1yZWYuY29tugEJZ2ZwX2ltYWdlyAEJ2gEgaHR0cDovL3d3dy5kY2xrLWRlZmF1bHQtcmVmLmNvbS-YAtCMAcACAuACAOoCFTY1NTYvYmZkLm1vYmlsZS9pbmRlePgCgdIekAOkA5gD4AOoAwHgBAGgBiA%2526num%253D0%2526sig%253DAOD64_2DT-RTh6aPGPP5mWqZ821cgSw1hg%2526client%253Dca-pub-0000000000000000%2526adurl%253D\",    \"click_tracks\": [\"http://ad.doubleclick.net/clk;280539813;107398986;z\"],    \"impression_tracks\": [\"http://ad.doubleclick.net/ad/N4518.244372.BUZZFEED.COM/B8049161;sz=1x1;ord=932865616?\"],    \"buzz_data\": {        \"buzz\" : {\"status\": \"live\", \"o_weight\": 0.003, \"last_updated\": \"2014-04-02 13:50:54\", \"name\": \"14 Things Foodies Will Fight To The Death About\", \"form\": \"super\", \"html_blurb\": \"<b><big>14 Things Foodies Will Fight To The Death About</big></b><br/>I'm going to KALE you dead. Watch kitchen confrontations when Knife Fight returns Tuesday, Apr. 15 9|8c on Esquire Network!<br/><table><tr><td width='30' padding='0 0'><img src='http://s3-ak.buzzfed.com/static/2014-03/user_images/webdr06/25/14/esquire-31979-1395772902-0.jpg' width='25' height='25'/></td><td padding='5' pspacing='0'><small><b><a href='/esquire'>Knife Fight</a></b></small><br/><small><color value='#939393'></color></small></td></tr></table>\", \"userid\": \"72LIYG7\", \"uri\": \"/esquire/14-things-foodies-will-fight-to-the-death-about\", \"track_uri\": \"/track/me/please/,/some/day/\", \"published\": \"2014-03-31 16:55:22\", \"id\": \"3100236\", \"thumbnail\": \"http://s3-ak.buzzfed.com/static/2014-03/campaign_images/webdr03/31/17/14-things-foodies-will-fight-to-the-death-about-2-9324-1396300141-28.jpg\", \"blurb\": \"I'm going to KALE you dead. Watch kitchen confrontations when Knife Fight returns Tuesday, Apr. 15 9|8c on Esquire Network!\"},        \"display_name\" : \"Knife Fight\",        \"user_image\" : \"http://s3-ak.buzzfed.com/static/2014-03/user_images/webdr06/25/14/esquire-31979-1395772902-0.jpg\"    }}"));
		// Everything before the start marker and after the end marker, including the HTML, the
		// other script and the marker comments, is cut away, leaving the JSON text byte for byte.
		assertEquals("{    \"active\": true,    \"url\" : \"http://ct-ak.buzzfed.com/wd/UserWidget?network=buzzfeed&uo=1&or=v&ct=1&cs=1&wid=1esquire-mobile\",    \"dfp_click_url\": \"http://adclick.g.doubleclick.net/aclk%253Fsa%253DL%2526ai%253DBYCAkeJU9U-HWIujHwQG0i4GoArXBveoEAAAAEAEgADgAWPXW18avAWDJ7tKJlKSYE4IBF2NhLXB1Yi0yNjAyNDQwMjMyMDQxODU4sgEYd3d3LmRjbGstZGVmYXVsdC1yZWYuY29tugEJZ2ZwX2ltYWdlyAEJ2gEgaHR0cDovL3d3dy5kY2xrLWRlZmF1bHQtcmVmLmNvbS-YAtCMAcACAuACAOoCFTY1NTYvYmZkLm1vYmlsZS9pbmRlePgCgdIekAOkA5gD4AOoAwHgBAGgBiA%2526num%253D0%2526sig%253DAOD64_2DT-RTh6aPGPP5mWqZ821cgSw1hg%2526client%253Dca-pub-0000000000000000%2526adurl%253D\",    \"click_tracks\": [\"http://ad.doubleclick.net/clk;280539813;107398986;z\"],    \"impression_tracks\": [\"http://ad.doubleclick.net/ad/N4518.244372.BUZZFEED.COM/B8049161;sz=1x1;ord=932865616?\"],    \"buzz_data\": {        \"buzz\" : {\"status\": \"live\", \"o_weight\": 0.003, \"last_updated\": \"2014-04-02 13:50:54\", \"name\": \"14 Things Foodies Will Fight To The Death About\", \"form\": \"super\", \"html_blurb\": \"<b><big>14 Things Foodies Will Fight To The Death About</big></b><br/>I'm going to KALE you dead. Watch kitchen confrontations when Knife Fight returns Tuesday, Apr. 15 9|8c on Esquire Network!<br/><table><tr><td width='30' padding='0 0'><img src='http://s3-ak.buzzfed.com/static/2014-03/user_images/webdr06/25/14/esquire-31979-1395772902-0.jpg' width='25' height='25'/></td><td padding='5' pspacing='0'><small><b><a href='/esquire'>Knife Fight</a></b></small><br/><small><color value='#939393'></color></small></td></tr></table>\", \"userid\": \"72LIYG7\", \"uri\": \"/esquire/14-things-foodies-will-fight-to-the-death-about\", \"track_uri\": \"/track/me/please/,/some/day/\", \"published\": \"2014-03-31 16:55:22\", \"id\": \"3100236\", \"thumbnail\": \"http://s3-ak.buzzfed.com/static/2014-03/campaign_images/webdr03/31/17/14-things-foodies-will-fight-to-the-death-about-2-9324-1396300141-28.jpg\", \"blurb\": \"I'm going to KALE you dead. Watch kitchen confrontations when Knife Fight returns Tuesday, Apr. 15 9|8c on Esquire Network!\"},        \"display_name\" : \"Knife Fight\",        \"user_image\" : \"http://s3-ak.buzzfed.com/static/2014-03/user_images/webdr06/25/14/esquire-31979-1395772902-0.jpg\"    }}", 
				BuzzUtils.parseAdFromDartData("<html><body leftMargin=\"0\" topMargin=\"0\" marginwidth=\"0\" marginheight=\"0\"><script>(function(){})</script><script type=\"text/javascript\">// BuzzFeed JSON Start{    \"active\": true,    \"url\" : \"http://ct-ak.buzzfed.com/wd/UserWidget?network=buzzfeed&uo=1&or=v&ct=1&cs=1&wid=1esquire-mobile\",    \"dfp_click_url\": \"http://adclick.g.doubleclick.net/aclk%253Fsa%253DL%2526ai%253DBYCAkeJU9U-HWIujHwQG0i4GoArXBveoEAAAAEAEgADgAWPXW18avAWDJ7tKJlKSYE4IBF2NhLXB1Yi0yNjAyNDQwMjMyMDQxODU4sgEYd3d3LmRjbGstZGVmYXVsdC1yZWYuY29tugEJZ2ZwX2ltYWdlyAEJ2gEgaHR0cDovL3d3dy5kY2xrLWRlZmF1bHQtcmVmLmNvbS-YAtCMAcACAuACAOoCFTY1NTYvYmZkLm1vYmlsZS9pbmRlePgCgdIekAOkA5gD4AOoAwHgBAGgBiA%2526num%253D0%2526sig%253DAOD64_2DT-RTh6aPGPP5mWqZ821cgSw1hg%2526client%253Dca-pub-0000000000000000%2526adurl%253D\",    \"click_tracks\": [\"http://ad.doubleclick.net/clk;280539813;107398986;z\"],    \"impression_tracks\": [\"http://ad.doubleclick.net/ad/N4518.244372.BUZZFEED.COM/B8049161;sz=1x1;ord=932865616?\"],    \"buzz_data\": {        \"buzz\" : {\"status\": \"live\", \"o_weight\": 0.003, \"last_updated\": \"2014-04-02 13:50:54\", \"name\": \"14 Things Foodies Will Fight To The Death About\", \"form\": \"super\", \"html_blurb\": \"<b><big>14 Things Foodies Will Fight To The Death About</big></b><br/>I'm going to KALE you dead. Watch kitchen confrontations when Knife Fight returns Tuesday, Apr. 15 9|8c on Esquire Network!<br/><table><tr><td width='30' padding='0 0'><img src='http://s3-ak.buzzfed.com/static/2014-03/user_images/webdr06/25/14/esquire-31979-1395772902-0.jpg' width='25' height='25'/></td><td padding='5' pspacing='0'><small><b><a href='/esquire'>Knife Fight</a></b></small><br/><small><color value='#939393'></color></small></td></tr></table>\", \"userid\": \"72LIYG7\", \"uri\": \"/esquire/14-things-foodies-will-fight-to-the-death-about\", \"track_uri\": \"/track/me/please/,/some/day/\", \"published\": \"2014-03-31 16:55:22\", \"id\": \"3100236\", \"thumbnail\": \"http://s3-ak.buzzfed.com/static/2014-03/campaign_images/webdr03/31/17/14-things-foodies-will-fight-to-the-death-about-2-9324-1396300141-28.jpg\", \"blurb\": \"I'm going to KALE you dead. Watch kitchen confrontations when Knife Fight returns Tuesday, Apr. 15 9|8c on Esquire Network!\"},        \"display_name\" : \"Knife Fight\",        \"user_image\" : \"http://s3-ak.buzzfed.com/static/2014-03/user_images/webdr06/25/14/esquire-31979-1395772902-0.jpg\"    }}// BuzzFeed JSON End</script></body></html>"));
		
	}
	
	/**
	 * A null or non-URL input gives null. A "q" with no value, with or without "=", gives an empty
	 * string. The value ends at "#" or "&amp;", and "+" decodes to a space.
	 */
	public void testExtractSearchQueryFromUrl() throws Exception {
		assertNull(BuzzUtils.extractSearchQueryFromUrl(null));
		// The string "cats" here is only the assertion message; the check is that input without a
		// URL query gives null.
		assertNull("cats", BuzzUtils.extractSearchQueryFromUrl("garbage"));
		assertEquals("", BuzzUtils.extractSearchQueryFromUrl("http://www.velvera.com/buzzfeed/search2_json?s=mobile_app&q="));
		assertEquals("", BuzzUtils.extractSearchQueryFromUrl("http://www.velvera.com/buzzfeed/search2_json?s=mobile_app&q"));
		assertEquals("cats", BuzzUtils.extractSearchQueryFromUrl("http://www.velvera.com/buzzfeed/search2_json?s=mobile_app&q=cats"));
		assertEquals("cats", BuzzUtils.extractSearchQueryFromUrl("http://www.velvera.com/buzzfeed/search2_json?s=mobile_app&q=cats#"));
		assertEquals("cats", BuzzUtils.extractSearchQueryFromUrl("http://www.velvera.com/buzzfeed/search2_json?s=mobile_app&q=cats#dogs"));
		// "&amp;" is the HTML-escaped form of "&" and must end the value just as "#" does.
		assertEquals("cats", BuzzUtils.extractSearchQueryFromUrl("http://www.velvera.com/buzzfeed/search2_json?s=mobile_app&q=cats&amp;"));
		assertEquals("cats", BuzzUtils.extractSearchQueryFromUrl("http://www.velvera.com/buzzfeed/search2_json?s=mobile_app&q=cats&amp;dogs"));
		assertEquals("", BuzzUtils.extractSearchQueryFromUrl("http://www.velvera.com/buzzfeed/search2_json?s=mobile_app&q=#"));
		assertEquals("", BuzzUtils.extractSearchQueryFromUrl("http://www.velvera.com/buzzfeed/search2_json?s=mobile_app&q=&amp;"));
		assertEquals("cats dogs", BuzzUtils.extractSearchQueryFromUrl("http://www.velvera.com/buzzfeed/search2_json?s=mobile_app&q=cats+dogs"));
	}	
	
	/**
	 * Both forms of escape must be decoded: %XX and the %uXXXX form, so %u2019 becomes ’ and
	 * %u2014 becomes —.
	 */
	public void testDecodeNonstandardURL() throws Exception {
		String encodedString1 = "http://pinterest.com/pin/create/button/?media=http%3A%2F%2Fs3-ec.buzzfed.com%2Fstatic%2F2014-06%2F5%2F12%2Fenhanced%2Fwebdr02%2Fmobile-1608-1401984423-16.jpg&url=http%3A%2F%2Fwww.velvera.com%2Fsamplewriter%2Four-favorite-9-feature-stories-this-week%3Fsub%3D3307219_3078959&description=How%20Dikembe%20Mutombo%u2019%u2019s%20Finger%20Changed%20The%20NBA%20%u2014%20BuzzFeed%20%7C%20Our%20Favorite%209%20Feature%20Stories%20This%20Week";
		String decodedString1 = "http://pinterest.com/pin/create/button/?media=http://s3-ec.buzzfed.com/static/2014-06/5/12/enhanced/webdr02/mobile-1608-1401984423-16.jpg&url=http://www.velvera.com/samplewriter/our-favorite-9-feature-stories-this-week?sub=3307219_3078959&description=How Dikembe Mutombo’’s Finger Changed The NBA — BuzzFeed | Our Favorite 9 Feature Stories This Week";
		
		String encodedString2 = "http://pinterest.com/pin/create/button/?media=http%3A%2F%2Fs3-ec.buzzfed.com%2Fstatic%2F2014-06%2F13%2F16%2Fenhanced%2Fwebdr03%2Fmobile-24474-1402692551-3.jpg&url=http%3A%2F%2Fwww.velvera.com%2Fotherwriter%2Fel-equipo-espanol-estuvo-tan-pero-tan-triste-hoy%3Fsub%3D3328417_3136581&description=Casillas%20estaba%20triste.%20%7C%20El%20equipo%20espa%F1ol%20estuvo%20tan%20pero%20tan%20triste%20hoy";
		// %F1 becomes ñ, so a lone escaped byte is read as a single Latin-1 character rather than
		// as part of a UTF-8 sequence.
		String decodedString2 = "http://pinterest.com/pin/create/button/?media=http://s3-ec.buzzfed.com/static/2014-06/13/16/enhanced/webdr03/mobile-24474-1402692551-3.jpg&url=http://www.velvera.com/otherwriter/el-equipo-espanol-estuvo-tan-pero-tan-triste-hoy?sub=3328417_3136581&description=Casillas estaba triste. | El equipo español estuvo tan pero tan triste hoy";
		
		assertEquals(BuzzUtils.decodeNonstandardURL(encodedString1), decodedString1);
		assertEquals(BuzzUtils.decodeNonstandardURL(encodedString2), decodedString2);
	}
	
	/**
	 * The result is the text before the first "?" or "#", whichever comes first, so query strings
	 * and fragments in any order are cut.
	 */
	public void testBaseUri() throws Exception {
		String baseUri = "http://www.velvera.com/some/path/to/here.html";
		String uri1 = baseUri + "?with=1&params=2";
		String uri2 = baseUri + "#with-hash";
		String uri3 = baseUri + "?with=1&params=2#and-hash";
		// Here "#" comes before "?", so the cut happens at "#" and the "?" after it is dropped
		// with the fragment.
		String uri4 = baseUri + "#with-hash?and=1&params=2";
		String uri5 = baseUri;
		String uri6 = "";
		
		assertEquals(BuzzUtils.baseUri(uri1), baseUri);
		assertEquals(BuzzUtils.baseUri(uri2), baseUri);
		assertEquals(BuzzUtils.baseUri(uri3), baseUri);
		assertEquals(BuzzUtils.baseUri(uri4), baseUri);
		assertEquals(BuzzUtils.baseUri(uri5), baseUri);
		// Empty input returns empty, not null.
		assertEquals(BuzzUtils.baseUri(uri6), ""); // no input
	}
	
	/**
	 * Needs the properties file three directories above the working directory; the relative path
	 * resolves against the process's current directory, not the class location.
	 */
	public void testDecrypt() throws Exception {
		// Load encrypted property files, decrypt, and verify 
		String newline = System.getProperty("line.separator");
		try
		{
			
			new File("../../../assets/buzzfeed.properties");
			// The stream is read in chunks because one read may return fewer bytes than the file
			// holds.
			FileInputStream fileInputStream = new FileInputStream("../../../assets/buzzfeed.properties");
			// Copy to array stream
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		    byte[] buf = new byte[1024];
		    int res;
		    // read returns -1 only at end of stream; any other value is the number of bytes placed
		    // in buf.
		    while (true) {
		        res = fileInputStream.read(buf, 0, buf.length);
		        if (res == -1) {
		            break;
		        }
		        // Only res bytes are copied, since the last chunk is usually shorter than 1024 and
		        // the rest of buf still holds old data.
		        byteArrayOutputStream.write(buf, 0, res);
		    }
		    byteArrayOutputStream.flush();
		    // The whole file is now in one array, which is the form decrypt takes.
		    byte[] encrypted = byteArrayOutputStream.toByteArray();
			
			String decryptedStr = BuzzUtils.decrypt(encrypted);
			
			// The decrypted text is split on the platform line separator, so the file's line
			// endings must match the system running the test; index 1 is the second line, which
			// must hold the test property.
			assertEquals("testProperty=test123", decryptedStr.split(newline)[1]);
			
		}
		catch(FileNotFoundException e)
		{
		   assert(false);
		}
	}
}
