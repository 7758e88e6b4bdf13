/*
 * Takes every non-empty link the user follows out of the WebView and times page loads.
 * onPageStarted records a start time. onPageFinished reports the elapsed time to StatsD and
 * forwards the event to the Callbacks, unless the finished URL's base URI differs from the one set
 * through setUrl. A link is either handed to an Intent built by prepareIntentForUrl or, when
 * WebContentType.isFacebookPlugin matches outside AppData.isBuzzFeedUrl links, silently blocked.
 */
package com.velvera.android.ui.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvera.android.R;
import com.velvera.android.data.AppData;
import com.velvera.android.BuzzFeedApplication;
import com.velvera.android.ui.webview.util.WebContentType;
import com.velvera.android.util.BuzzFeedTracker;
import com.velvera.android.util.BuzzUtils;
import com.timgroup.statsd.StatsDClient;

public class BuzzFeedWebViewClient extends WebViewClient {

    private static final String TAG = BuzzFeedWebViewClient.class.getSimpleName();
    private final String STATSD_LOADING_SUFFIX = "BuzzPage";
    private static final String LOADING_MESSAGE = "Loading-Time";
    /**
     * Set in onPageStarted and read in onPageFinished. The elapsed time only means something when
     * a finish follows its own start.
     */
    private long mStart;
    /**
     * The expected URL of the current page, set before loading. While it is empty, no finish is
     * treated as a navigation away.
     */
    private String mUrl;

    public interface Callbacks {
        public void onPageLoadStarted();
        public void onPageLoadFinished();
    }

    private Context mContext;
    /**
     * The no-op default means load events need no null check until setCallbacks supplies the real
     * receiver.
     */
    private Callbacks mCallbacks = new Callbacks() {
        @Override
        public void onPageLoadStarted() {
        }

        @Override
        public void onPageLoadFinished() {
        }
    };

    public BuzzFeedWebViewClient(Context context) {
        mContext = context;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mStart = System.currentTimeMillis();
        mCallbacks.onPageLoadStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        final String TAG = BuzzFeedWebViewClient.TAG + ".BuzzFeedWebViewClient.onPageFinished";
        // When mUrl is set, a finish for a URL other than about:blank whose BuzzUtils.baseUri
        // differs from that of mUrl is only logged, with no timing and no callback.
        if (!TextUtils.isEmpty(mUrl) && !url.equals("about:blank")
                && !BuzzUtils.baseUri(url).equals(BuzzUtils.baseUri(mUrl))) {
            // user has fast forwarded. ignore this event
            AppData.logDebug(TAG, "User has fast forwarded: url=" + url + ", webViewUrl=" + mUrl);
        } else {
            // The elapsed time is captured before the asynchronous StatsD lookup, so the wait for
            // the client is not counted. A null client drops the sample.
            final long elapsed = System.currentTimeMillis() - mStart;
            BuzzFeedApplication.getStatsDClient(STATSD_LOADING_SUFFIX, new BuzzFeedApplication.StatsDInitCompletionListener() {

                @Override
                public void onInitCompletion(StatsDClient client) {
                    if (client != null) {
                        client.recordExecutionTime(LOADING_MESSAGE, elapsed);
                    }
                }
            });
            AppData.logDebug(TAG, "Page finished loading (in "
                    + (System.currentTimeMillis() - mStart)/1000.0 + " secs)");
            mCallbacks.onPageLoadFinished();
        }
    }

    @Override
    public boolean
            shouldOverrideUrlLoading(@SuppressWarnings("unused") WebView view, String url) {
        final String TAG = BuzzFeedWebViewClient.TAG + ".BuzzFeedWebViewClient.shouldOverrideUrlLoading";
        if (!TextUtils.isEmpty(url)) {
            // Non-plugin URLs and URLs accepted by isBuzzFeedUrl open through an Intent. Plugin
            // URLs outside those are blocked.
            if (!WebContentType.isFacebookPlugin(url) || AppData.isBuzzFeedUrl(url)) {
                Intent intent = prepareIntentForUrl(url);
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppData.logError(TAG, "No activity found to handle url " + url);
                }
            } else {
                AppData.logDebug(TAG, "preventing url " + url + " from loading.");
            }
            // Returning true stops the WebView from loading the URL in both branches. Only an
            // empty URL returns false and loads in place.
            return true;
        } else {
            AppData.logError(TAG, "Can't proceed. URL is null.");
            return false;
        }
    }

    private Intent prepareIntentForUrl(String url) {
        Intent intent;
        if (AppData.isBuzzFeedUrl(url)) {
            intent = BuzzUtils.createViewBuzzIntentWithoutChooser(
                    mContext, Uri.parse(url));
        } else {
            BuzzFeedTracker tracker = BuzzFeedTracker.getInstance();
            tracker.trackEvent(mContext.getString(R.string.ga_category_mobilebuzz_content),
                    mContext.getString(R.string.ga_action_click_external), url, 0L);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        // This was a link inside our webview
        if (BuzzUtils.hasJellyBeanMR2()) {
            // From API 18, CLEAR_TOP is added to the existing flags. Older versions replace all
            // flags with NEW_TASK and CLEAR_TASK, so the target starts in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // The internalLink extra marks the intent for the receiving activity as coming from a link
        // inside the page.
        intent.putExtra("internalLink", true);
        return intent;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setCallbacks(Callbacks callback) {
        mCallbacks = callback;
    }
}
