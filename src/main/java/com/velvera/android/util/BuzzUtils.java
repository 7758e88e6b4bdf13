package com.velvera.android.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.velvera.android.BuzzFeedApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apiconfig.ServerSettings;

/**
 * Static helpers of the older app: device and version checks, URL and text helpers, small data files.
 */
public final class BuzzUtils {

    private static final Random RANDOM = new Random();

    private static final String DART_JSON_START = "// BuzzFeed JSON Start";
    private static final String DART_JSON_END = "// BuzzFeed JSON End";
    private static final String MOBILE_APP_PARAM = "s=mobile_app";
    private static final Pattern MOBILE_PARAM = Pattern.compile("([?&])s=mobile(?=&|#|$)");
    private static final Pattern CACHE_BUSTER = Pattern.compile("([?&])(?:cb|cache_buster)=[^&#]*&?");
    private static final Pattern WIDE_IMAGE = Pattern.compile("_wide(\\.[A-Za-z0-9]+)$");
    private static final Pattern SEARCH_QUERY = Pattern.compile("[?&]q(?:=([^#&]*))?");

    /** Browser user agents the old web requests choose from. */
    public static final List<String> userAgentList = Collections.unmodifiableList(Arrays.asList(
            "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
                    + ") AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Mobile Safari/537.36",
            "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
                    + ") AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Safari/537.36"));

    private BuzzUtils() {
    }

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean hasJellyBeanMR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** A tablet is a screen at least 600dp wide on its shortest side. */
    public static boolean isTablet() {
        return BuzzFeedApplication.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Whether the device draws an on-screen navigation bar (no hardware menu and back keys). */
    public static boolean hasNavBar(Context context) {
        return !ViewConfiguration.get(context).hasPermanentMenuKey()
                && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }

    /** Tablets may rotate freely; phones keep the orientation the manifest gives them. */
    public static void unlockPortraitIfTablet(Activity activity) {
        if (isTablet()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    public static float convertDpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void showToastNotification(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static boolean isConnectedToNetwork(Context context) {
        NetworkCapabilities capabilities = activeCapabilities(context);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isConnectedToWifi(Context context) {
        NetworkCapabilities capabilities = activeCapabilities(context);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    private static NetworkCapabilities activeCapabilities(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null || manager.getActiveNetwork() == null) {
            return null;
        }
        return manager.getNetworkCapabilities(manager.getActiveNetwork());
    }

    public static boolean hasAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the store page of the package; the web page when no store app is there. */
    public static void launchMarketForPackage(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /** A view intent for a post link that this app handles itself, without a chooser. */
    public static Intent createViewBuzzIntentWithoutChooser(Context context, Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
    }

    public static String inputStreamToString(InputStream in) throws IOException {
        return new String(readAll(in), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    public static String getMd5Hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Random getRandom() {
        return RANDOM;
    }

    public static String getUserAgent(int index) {
        return userAgentList.get(index);
    }

    public static String getRandomUserAgent() {
        return userAgentList.get(RANDOM.nextInt(userAgentList.size()));
    }

    /** Trims the ends and turns each inner run of whitespace into one space. */
    public static String trimWhitespace(String text) {
        return text.trim().replaceAll("\\s+", " ");
    }

    /**
     * Shortens text to total characters: its head, "...", and its last tail characters.
     *
     * @throws IllegalArgumentException when total can't hold the dots and the tail
     */
    public static String ellipsize(String text, int total, int tail) {
        if (total < tail + 3) {
            throw new IllegalArgumentException("total " + total + " can't hold \"...\" and a tail of " + tail);
        }
        if (text == null || text.length() <= total) {
            return text;
        }
        return text.substring(0, total - tail - 3) + "..." + text.substring(text.length() - tail);
    }

    /**
     * Joins two JSON array texts into one, the first array's elements first.
     *
     * @throws IllegalArgumentException when either text is not a JSON array
     */
    public static String joinJsonArrays(String first, String second) {
        String a = arrayBody(first);
        String b = arrayBody(second);
        if (a.trim().isEmpty()) {
            return "[" + b + "]";
        }
        if (b.trim().isEmpty()) {
            return "[" + a + "]";
        }
        return "[" + a + "," + b + "]";
    }

    private static String arrayBody(String json) {
        String trimmed = json == null ? "" : json.trim();
        if (trimmed.length() < 2 || trimmed.charAt(0) != '[' || trimmed.charAt(trimmed.length() - 1) != ']') {
            throw new IllegalArgumentException("not a JSON array: " + json);
        }
        return trimmed.substring(1, trimmed.length() - 1);
    }

    /** Tags a link as opened from the app (s=mobile_app); the slash before "?" is dropped. */
    public static String appendMobileAppParam(String url) {
        if (url == null) {
            return "";
        }
        String result = url.replace("/?", "?");
        if (result.contains(MOBILE_APP_PARAM)) {
            return result;
        }
        Matcher matcher = MOBILE_PARAM.matcher(result);
        if (matcher.find()) {
            return matcher.replaceFirst("$1" + MOBILE_APP_PARAM);
        }
        return result + (result.contains("?") ? "&" : "?") + MOBILE_APP_PARAM;
    }

    /** Puts the link's path (and query) under another scheme and host, given without a trailing slash. */
    public static String replaceUrlDomain(String url, String domain) {
        Uri uri = Uri.parse(url);
        String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        String query = uri.getEncodedQuery();
        return domain + path + (query == null ? "" : "?" + query);
    }

    /** Drops a cache-busting parameter (cb, cache_buster) from a link. */
    public static String removeCacheBuster(String url) {
        Matcher matcher = CACHE_BUSTER.matcher(url);
        if (!matcher.find()) {
            return url;
        }
        String result = matcher.replaceFirst("$1");
        return result.endsWith("?") || result.endsWith("&") ? result.substring(0, result.length() - 1) : result;
    }

    /** The regular image of a wide one: "_wide" before the extension removed. */
    public static String convertWideImageToRegular(String url) {
        return WIDE_IMAGE.matcher(url).replaceFirst("$1");
    }

    /** A post link as a full URL: paths, "buzz/" paths and buzzfeed:// links resolve against the server. */
    public static String standardizeBuzzFeedUri(String uri) {
        if (uri == null) {
            return null;
        }
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            return uri;
        }
        String path = uri;
        if (path.startsWith("buzzfeed://")) {
            path = path.substring("buzzfeed://".length());
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.startsWith("buzz/")) {
            path = path.substring("buzz/".length());
        }
        String base = ServerSettings.getBaseUrl();
        return base.substring(0, base.length() - 1) + "/" + path;
    }

    public static String join(String[] items, String delimiter) {
        return join(items, delimiter, "");
    }

    public static String join(String[] items, String delimiter, String quote) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                builder.append(delimiter);
            }
            builder.append(quote).append(items[i]).append(quote);
        }
        return builder.toString();
    }

    public static boolean saveDataFile(String filename, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(dataFile(filename))) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The file's bytes, or null when it can't be read. */
    public static byte[] loadDataFile(String filename) {
        try (FileInputStream in = new FileInputStream(dataFile(filename))) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean deleteDataFile(String filename) {
        return dataFile(filename).delete();
    }

    private static File dataFile(String filename) {
        return new File(BuzzFeedApplication.getContext().getFilesDir(), filename);
    }

    /** A reaction feed's name ends in " Feed". */
    public static boolean isFeedReaction(String name) {
        return name.endsWith(" Feed");
    }

    /** A feed's shown name: one trailing " Feed" dropped, "Pic" made "Pics". */
    public static String fixFeedName(String name) {
        String result = isFeedReaction(name) ? name.substring(0, name.length() - " Feed".length()) : name;
        return result.equals("Pic") ? "Pics" : result;
    }

    /** The ad JSON of a DART answer: the text between its JSON comment markers, or the answer itself. */
    public static String parseAdFromDartData(String data) {
        int start = data.indexOf(DART_JSON_START);
        if (start < 0) {
            return data;
        }
        start += DART_JSON_START.length();
        int end = data.indexOf(DART_JSON_END, start);
        return end < 0 ? data.substring(start) : data.substring(start, end);
    }

    /** The search words of a search link's "q" parameter; null when there is no link or no q. */
    public static String extractSearchQueryFromUrl(String url) {
        if (url == null) {
            return null;
        }
        try {
            new URL(url);
        } catch (MalformedURLException e) {
            return null;
        }
        Matcher matcher = SEARCH_QUERY.matcher(url);
        if (!matcher.find()) {
            return null;
        }
        String value = matcher.group(1);
        if (value == null) {
            return "";
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value.replace('+', ' ');
        }
    }

    /**
     * Decodes %XX and %uXXXX escapes. A run of %XX bytes that is not UTF-8 is read as Latin-1 (%F1 is ñ).
     */
    public static String decodeNonstandardURL(String url) {
        StringBuilder out = new StringBuilder(url.length());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int i = 0;
        while (i < url.length()) {
            char c = url.charAt(i);
            if (c == '%' && i + 1 < url.length() && url.charAt(i + 1) == 'u' && isHex(url, i + 2, 4)) {
                flushBytes(bytes, out);
                out.append((char) Integer.parseInt(url.substring(i + 2, i + 6), 16));
                i += 6;
            } else if (c == '%' && isHex(url, i + 1, 2)) {
                bytes.write(Integer.parseInt(url.substring(i + 1, i + 3), 16));
                i += 3;
            } else {
                flushBytes(bytes, out);
                out.append(c);
                i++;
            }
        }
        flushBytes(bytes, out);
        return out.toString();
    }

    private static boolean isHex(String text, int start, int count) {
        if (start + count > text.length()) {
            return false;
        }
        for (int i = start; i < start + count; i++) {
            if (Character.digit(text.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    private static void flushBytes(ByteArrayOutputStream bytes, StringBuilder out) {
        if (bytes.size() == 0) {
            return;
        }
        byte[] data = bytes.toByteArray();
        bytes.reset();
        try {
            out.append(StandardCharsets.UTF_8.newDecoder()
                    .onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(data)));
        } catch (CharacterCodingException e) {
            out.append(new String(data, StandardCharsets.ISO_8859_1));
        }
    }

    /** The link without its query and fragment. */
    public static String baseUri(String uri) {
        int end = uri.length();
        int query = uri.indexOf('?');
        int hash = uri.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (hash >= 0 && hash < end) {
            end = hash;
        }
        return uri.substring(0, end);
    }

    /** A referer as the full link it names. */
    public static String convertReferer(String referer) {
        return standardizeBuzzFeedUri(referer);
    }

    /** The ad zone of a referer: the last segment of its path ("" for the front page). */
    public static String convertRefererToZone(String referer) {
        if (referer == null) {
            return null;
        }
        String segment = Uri.parse(standardizeBuzzFeedUri(referer)).getLastPathSegment();
        return segment == null ? "" : segment;
    }

    /**
     * The encoded properties asset is read with a key that is not in the tree: nothing is decoded here.
     *
     * @throws IllegalStateException always
     */
    public static String decrypt(byte[] encrypted) {
        throw new IllegalStateException("The properties key is not in the app: the encoded properties stay unread");
    }
}
