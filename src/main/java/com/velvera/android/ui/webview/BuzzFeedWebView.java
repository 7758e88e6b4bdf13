/*
 * Shows buzz pages in a WebView that loads HTML with a base URL, injects JavaScript into the page,
 * and sends page and share events back out to the app. Construction sets up the settings, a chrome
 * client that logs console messages, a page client whose load events land here, and two JavaScript
 * bridge objects whose callbacks also land here. onResume and reset rebuild the clients and
 * register the bridges again. When a load finishes, the view pushes share, pound-id and utm_term
 * messages into the page before it tells its own Callbacks that the page is ready. Scroll events
 * use the cached range and extent to report reaching or leaving the bottom, and they feed a
 * progression tracker whose state is saved and restored with the WebView's own.
 */
package com.velvera.android.ui.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.velvera.android.R;
import com.velvera.android.activity.YouTube;
import com.velvera.android.controller.BFPoundProvider;
import com.velvera.android.data.AppData;
import com.velvera.android.data.Buzz;
import com.velvera.android.BuzzFeedApplication;
import com.velvera.android.ui.webview.binder.BuzzPageBindObject;
import com.velvera.android.ui.webview.binder.BuzzShareBindObject;
import com.velvera.android.ui.webview.util.WebViewUtils;
import com.velvera.android.util.BuzzUtils;
import com.velvera.android.util.WebviewProgressionTracker;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.pinterest.pinit.PinIt;

import java.lang.ref.WeakReference;

/**
 * This class provides the Android WebView for displaying buzz pages and
 * also provides various convenience methods for the buzz page.
 */
@SuppressLint("SetJavaScriptEnabled")
public final class BuzzFeedWebView extends WebView implements BuzzFeedWebViewClient.Callbacks, BuzzPageBindObject.Callbacks,
        BuzzShareBindObject.Callbacks {

    /**
     * Listener for the page lifecycle. onBuzzPageLoading follows each page start, and
     * onBuzzPageReady follows a finished load or a show-page request.
     */
    public interface Callbacks {
        public void onBuzzPageLoading();
        public void onBuzzPageReady();
    }

    /**
     * Receives scroll events. onScrolledToBottom and onScrollAwayFromBottom alternate through
     * mHasReachedBottom, and shouldScrollTo returns the scrollY that the view applies during
     * over-scroll.
     */
    public interface OnScrollListener {

        void onScrolledToBottom();

        int shouldScrollTo(int newScrollY, int webViewScrollY);

        void onScrollAwayFromBottom();
    }

    private static final String TAG = BuzzFeedWebView.class.getSimpleName();
    private final Context mContext;

    private DisplayMetrics mDisplayMetrics;
    private BuzzFeedWebViewClient mWebViewClient;
    private String mWebViewUserAgent;

    /**
     * These are filled in by the computeVerticalScroll overrides. Both stay 0 until the framework
     * first calls them, and the bottom and progress maths read these cached copies.
     */
    private int mVerticalScrollExtent = 0;
    private int mVerticalScrollRange = 0;
    // same as WebView
    private int mScrollThreshold = 5;
    /**
     * After the bottom has been reached, the remaining distance must exceed this many pixels
     * before onScrollAwayFromBottom fires. The gap between 5 and 50 stops small movements near the
     * end from flipping the state back and forth.
     */
    private int mAwayScrollThreshold = 50;
    private OnScrollListener mScrollListener;
    /**
     * This is true from an onScrolledToBottom until the next onScrollAwayFromBottom, so the away
     * event fires once per visit to the bottom.
     */
    private boolean mHasReachedBottom = false;
    private Buzz mBuzz;
    /**
     * The reference is weak so that this view does not keep a finished Activity alive. Only
     * onShareFacebookClicked reads it.
     */
    private WeakReference<Activity> mActivityRef;
    private WebviewProgressionTracker mProgressionTracker;

    /**
     * This is never null. It starts as the shared no-op instance, and setCallbacks maps null back
     * to that instance, so callers invoke it without checks.
     */
    private Callbacks mCallbacks = sDummyCallbacks;
    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onBuzzPageLoading() { }

        @Override
        public void onBuzzPageReady() { }
    };

    private BuzzPageBindObject mBuzzPageBindObject;
    private BuzzShareBindObject mBuzzShareBindObject;

    public BuzzFeedWebView(Context context) {
        this(context, null);
    }

    public BuzzFeedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so each instance runs init once during construction.
     */
    public BuzzFeedWebView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        mContext = context;
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs only when the view is inflated from a layout. onMeasure fills this object on
        // each measure.
        mDisplayMetrics = new DisplayMetrics();
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private void init() {
        setWebSettings();
        setWebJavaScriptCallbacks();
        mProgressionTracker = new WebviewProgressionTracker();
    }

    private void setWebSettings() {
        // Remote debugging is turned on for any environment value other than 0, and only from API
        // 19, where the static method exists.
        if (AppData.getEnvironment() != 0 && Build.VERSION.SDK_INT >= 19) {
            setWebContentsDebuggingEnabled(true);
        }

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The string is the platform default, a space, and AppData's token. It is built only while
        // the field is empty, so the suffix is never appended twice.
        if (TextUtils.isEmpty(mWebViewUserAgent)) {
            mWebViewUserAgent = webSettings.getUserAgentString() + " "
                    + AppData.getBuzzFeedUserAgent();
            AppData.logInfo(TAG, "WebView User-Agent: " + mWebViewUserAgent);
        }
        webSettings.setUserAgentString(mWebViewUserAgent);
    }

    /**
     * Runs from init, onResume and reset. Each run installs a new chrome client and page client,
     * while the two bridge objects are created on the first run and reused after that.
     */
    private void setWebJavaScriptCallbacks() {
        setWebChromeClient(new WebViewChromeClient());
        if (BuzzUtils.hasHoneycomb()) {
            // API 11 and later get the caching subclass. Either way this view becomes the client's
            // Callbacks, so page start and finish reach onPageLoadStarted and onPageLoadFinished
            // here.
            mWebViewClient = new CachingBuzzFeedWebViewClient(mContext);
        } else {
            mWebViewClient = new BuzzFeedWebViewClient(mContext);
        }
        mWebViewClient.setCallbacks(this);
        setWebViewClient(mWebViewClient);
        // The bridges are registered only on Gingerbread or later. Below that,
        // mBuzzShareBindObject stays null and setBuzz only logs.
        if (BuzzUtils.hasGingerbread()) {
            addBuzzPageJavaScriptInterface();
            addSharingJavaScriptInterface();
        }
    }

    private class WebViewChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            AppData.logDebug(TAG + ".WebViewChromeClient", cm.message() + " (line "
                    + cm.lineNumber() + " of " + cm.sourceId() + ")");
            // Returning true marks the message as handled, so it appears only through
            // AppData.logDebug.
            return true;
        }
    }

    private void setPoundId() {
        // The assignment runs through a javascript: URL and sets bf_visit.unique.id in the page to
        // the provider's pound id.
        loadUrl(String.format("javascript:bf_visit.unique.id = %d;", BFPoundProvider.getPoundId()));
    }

    /**
     * Notifies the page of the buzz's utm_term, if it has one.
     */
    private void notifyAdOfUtmTermIfNecessary() {
        // Nothing is sent when no buzz is set or it has no utm_term. The term is escaped so that
        // it cannot end the quoted literal it is placed in.
        if (null != mBuzz && null != mBuzz.getUtmTerm()) {
            loadUrl(String.format(
                    "javascript:BF.notifyWebview({type:'pound-track', data: { hash_id: '%s' }})",
                    escapeJavascriptString(mBuzz.getUtmTerm())));
        }
    }

    /**
     * Escapes a value for use inside a single-quoted JavaScript string literal,
     * writing every character other than ASCII letters and digits as a unicode escape.
     */
    private static String escapeJavascriptString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    private void addBuzzPageJavaScriptInterface() {
        // The bridge is created once and reused, so every registration exposes the same object to
        // the page under the name buzzpage.
        if (mBuzzPageBindObject == null) {
            mBuzzPageBindObject = new BuzzPageBindObject(mContext, this);
        }
        addJavascriptInterface(mBuzzPageBindObject, "buzzpage");
    }

    private void addSharingJavaScriptInterface() {
        if (mBuzzShareBindObject == null) {
            mBuzzShareBindObject = new BuzzShareBindObject(mContext, this);
        }
        // Page scripts see this object as window.bf. It is also the object that setBuzz hands the
        // current buzz to.
        addJavascriptInterface(mBuzzShareBindObject, "bf");
    }

    public void loadBuzzPage(String webViewUrl, String data) {
        // The client must know the requested URL before loading starts, because onPageFinished
        // compares base URIs against it to ignore navigations away.
        if (mWebViewClient != null)
            mWebViewClient.setUrl(webViewUrl);
        // The URL serves as both the base URL and the history URL, so relative links and scripts
        // resolve against it.
        loadDataWithBaseURL(webViewUrl, data, "text/html", AppData.getContentCharSet(), webViewUrl);
    }

    @SuppressLint("NewApi")
    public void loadJavascript(final String script, final ValueCallback<String> resultCallback) {
        // Null or empty scripts are ignored. Below KitKat the script runs through a javascript:
        // URL, and resultCallback is never called.
        if (!TextUtils.isEmpty(script)) {
            if (BuzzUtils.hasKitKat()) {
                // SDK 19 (KITKAT) and above
                evaluateJavascript(script, resultCallback);
            } else {
                // below SDK 19
                loadUrl("javascript:" + script);
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to the full display height in pixels with EXACTLY, whatever the
        // parent asks; the width spec passes through. From API 17, the real metrics include the
        // area taken by system bars.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (BuzzUtils.hasJellyBeanMR1()) {
            display.getRealMetrics(mDisplayMetrics);
        } else {
            display.getMetrics(mDisplayMetrics);
        }
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(mDisplayMetrics.heightPixels, MeasureSpec.EXACTLY));
    }

    /**
     * Notifies the scroll listener when the bottom is reached or left, and tracks reading progress.
     */
    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The remaining distance is range - extent - t. For example, range 3000, extent 1000 and t
        // 1996 leave 4, which is under 5. With t above oldt (moving down) and a listener set, that
        // counts as reaching the bottom.
        if ((mVerticalScrollRange - mVerticalScrollExtent - t) < mScrollThreshold
                && (t - oldt > 0) && mScrollListener != null) {
            mScrollListener.onScrolledToBottom();
            mHasReachedBottom = true;
            // The bottom-share-visible event is tracked only while the tracker's flag is still
            // unset, and the flag is set first.
            if (!mProgressionTracker.isHasSeenBottomShareBar()) {
                mProgressionTracker.setHasSeenBottomShareBar(true);
                BuzzFeedApplication
                        .getBuzzFeedTracker()
                        .trackEvent(
                                getContext().getString(R.string.ga_category_buzzfooter),
                                getContext().getString(R.string.ga_action_bottom_share_visible),
                                null, 0L);
            }
        } else {
            // Leaving the bottom needs more than 50 pixels of remaining distance and an earlier
            // bottom hit. In the example above, t 1940 leaves 60 and fires the away event.
            if ((mVerticalScrollRange - mVerticalScrollExtent - t) > mAwayScrollThreshold
                    && mHasReachedBottom && mScrollListener != null) {
                mScrollListener.onScrollAwayFromBottom();
                mHasReachedBottom = false;
            }
            // Progress is (extent + t) / range; for example, (1000 + 1000) / 3000 is about 0.67.
            // This line is skipped on the scroll that counts as reaching the bottom.
            mProgressionTracker.onScrolled(((float)(mVerticalScrollExtent + t) /(float) mVerticalScrollRange));
        }
    }

    /**
     * we capture the values we need to prevent having to call the method
     * {@link #computeVerticalScrollExtent()} and {@link #computeVerticalScrollRange()} repeatedly
     */
    @Override
    protected int computeVerticalScrollExtent() {
        mVerticalScrollExtent = super.computeVerticalScrollExtent();
        return mVerticalScrollExtent;
    }

    /**
     * we capture the values we need to prevent having to call the method
     * {@link #computeVerticalScrollExtent()} and {@link #computeVerticalScrollRange()} repeatedly
     */
    @Override
    protected int computeVerticalScrollRange() {
        mVerticalScrollRange = super.computeVerticalScrollRange();
        return mVerticalScrollRange;
    }

    /**
     * Lets the scroll listener, if set, decide the vertical scroll position.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // The listener gets the proposed scrollY and the current offset, and its return value is
        // the position applied. For example, returning getScrollY() keeps the page still. Without
        // a listener, scrollY passes through unchanged.
        super.onOverScrolled(scrollX, mScrollListener != null ?
                mScrollListener.shouldScrollTo(scrollY, getScrollY()) : scrollY, clampedX, clampedY);
    }

    /**
     * Returns the largest scroll offset from the cached values: range minus extent, for example
     * 3000 - 1000 = 2000.
     */
    public int getVerticalScrollRange() {
        return mVerticalScrollRange - mVerticalScrollExtent;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Do not call methods that start with 'pause' on the WebView.
    }

    @Override
    public void onResume() {
        super.onResume();
        setWebJavaScriptCallbacks();
    }

    /**
     * Does the same rebuild of clients and bridges as onResume, without resuming the WebView
     * itself.
     */
    public void reset() {
        setWebJavaScriptCallbacks();
    }

    /**
     * Set our private member {@link com.velvera.android.data.Buzz}
     *
     * @param buzz
     */
    public void setBuzz(Buzz buzz) {
        final String TAG = BuzzFeedWebView.TAG + ".setBuzz";
        mBuzz = buzz;
        // The buzz is stored here even when the share bridge does not exist yet, but in that case
        // no bridge receives it from this call.
        if (mBuzzShareBindObject != null) {
            mBuzzShareBindObject.setBuzz(mBuzz);
        } else {
            AppData.logDebug(TAG, "Unable to set mBuzzShareBindObject Buzz");
        }
    }

    public void setActivityReference(Activity activity) {
        mActivityRef = new WeakReference<Activity>(activity);
    }

    private Activity getActivity(final String caller) {
        // Returns null, after logging the caller's name, once the Activity has been garbage
        // collected. Callers then skip their action.
        Activity activity = mActivityRef.get();
        if (activity == null) {
            AppData.logDebug(TAG + ".getActivity", "Lost Activity reference. ignoring (" + caller
                    + ")");
        }
        return activity;
    }

    public void setWebViewListener(OnScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    public void setCallbacks(Callbacks buzzPageListener) {
        mCallbacks = buzzPageListener == null ? sDummyCallbacks : buzzPageListener;
    }

    @Override
    public void onPageLoadStarted() {
        mCallbacks.onBuzzPageLoading();
    }

    @Override
    public void onPageLoadFinished() {
        // Ask the page to populate its share bar
        loadJavascript("BF.notifyWebview({type:'share-populate-app'});", null);

        // The pound id and utm_term messages follow the share-populate request, and the ready
        // callback runs last, after all three scripts have been issued.
        setPoundId();
        notifyAdOfUtmTermIfNecessary();
        mCallbacks.onBuzzPageReady();
    }

    @Override
    public void onYoutubeClicked(String videoId) {
        final String TAG = BuzzFeedWebView.TAG + ".onYoutubeClicked";
        // The external player is used when AppData.getPlatform() returns 2 or
        // YouTube.isYouTubeApiServiceAvailable is false. Otherwise the embedded player activity
        // starts from the intent that WebViewUtils builds.
        if (AppData.getPlatform() == 2
                || !YouTube.isYouTubeApiServiceAvailable(mContext)) {
            YouTube.playYoutubeOnExternalPlayer(mContext, videoId);
        } else {
            AppData.logDebug(TAG, "Starting embedded YouTube intent. videoId=" + videoId);
            Intent intent = WebViewUtils.buildYoutubePlayerIntent(mContext, videoId);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onShareEmailClicked(String subject, CharSequence body) {
        final String TAG = BuzzFeedWebView.TAG + ".onShareEmailClicked";
        Intent intent = WebViewUtils.buildShareEmailIntent(subject, body);
        // The chooser start throws ActivityNotFoundException when nothing handles the email
        // intent; the user then sees a toast and the error is logged.
        try {
            mContext.startActivity(Intent.createChooser(intent,
                    mContext.getResources().getString(R.string.shared_email_chooser_title)));
        } catch (ActivityNotFoundException ex) {
            AppData.logError(TAG, "No activity found to handle type: message/rfc822");
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_activity),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onShareFacebookClicked(String name, @SuppressWarnings("unused") String caption,
            String description, String link, String picture) {
        // ShareDialog needs a live Activity, so without one the share is dropped. caption is not
        // put into the content.
        Activity activity = getActivity("onShareFacebookClicked");
        if (activity != null) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(link)).setImageUrl(Uri.parse(picture))
                    .setContentDescription(description).setContentTitle(name).build();
            ShareDialog.show(activity, content);
        }
    }

    @Override
    public void onShareTwitterClicked(final String url, final String text) {
        Intent data = WebViewUtils.buildShareTwitterIntent(url, text);
        // The Twitter intent is always wrapped in a chooser titled with
        // shared_twitter_chooser_title.
        mContext.startActivity(Intent.createChooser(data,
                mContext.getString(R.string.shared_twitter_chooser_title)));
    }

    @Override
    public void onSharePinterestClicked(String imgUrl, String buzzUrl, String description) {
        PinIt pinItShare = WebViewUtils.generatePinterestShare(mContext, imgUrl, buzzUrl,
                description);
        // WebViewUtils may return null, in which case nothing is shared.
        if (pinItShare != null) {
            pinItShare.doPinIt(mContext);
        }
    }

    @Override
    public void onShareUrl(final String url, final String name) {
        final String TAG = BuzzFeedWebView.TAG + ".onShareUrl";
        Intent data = WebViewUtils.buildExplicitShareIntent(url, name);
        try {
            // Any exception from starting the explicit share intent is logged and not rethrown.
            mContext.startActivity(data);
        } catch (Exception ex) {
            AppData.logError(TAG, "Error starting share intent: " + data.toString(), ex);
        }
    }

    @Override
    public void onShareWhatsApp(String url, String buzzUrl) {
        Intent whatsupIntent = new Intent(Intent.ACTION_VIEW);
        whatsupIntent.setData(Uri.parse(url));
        // The page's URL is opened only if some activity resolves it. Otherwise the store listing
        // for the package in the market URI is opened. buzzUrl is not used.
        if (whatsupIntent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(whatsupIntent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + "com.whatsapp"));
            try {
                mContext.startActivity(intent);
            } catch (Exception ex) {
                AppData.logError(TAG, "Error starting intent: " + intent.toString(), ex);
            }
        }
    }

    @Override
    public void onShareSms(final String text) {
        // KitKat and later send the text to the default SMS app. Older versions open an sms: URI
        // with the text in the sms_body extra, and only when something can handle it.
        if (BuzzUtils.hasKitKat()) {
            shareSMSKitKat(text);
        } else {
            Intent data = new Intent(Intent.ACTION_VIEW);
            data.setData(Uri.parse("sms:"));
            data.putExtra("sms_body", text);
            if (data.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(data);
            } else {
                AppData.logError(TAG, "Error starting share intent: " + data.toString());
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void shareSMSKitKat(final String text) {
        String smsAppPackageName = Telephony.Sms.getDefaultSmsPackage(mContext);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // When no default SMS package is known, the intent is left unrestricted, so any plain-text
        // target can take it.
        if (smsAppPackageName != null) {
            sendIntent.setPackage(smsAppPackageName);
        }
        try {
            mContext.startActivity(sendIntent);
        } catch (Exception ex) {
            AppData.logError(TAG, "Error starting share intent: " + sendIntent.toString(), ex);
        }
    }

    @Override
    public void onNotifyPoundShare() {
        // Sends the same share-populate message as on load finish, with recordShare set to true.
        loadJavascript("BF.notifyWebview({type:'share-populate-app',data:{recordShare:true}});", null);
    }

    @Override
    public void onShowPage() {
        // post runs the callback later on the UI thread through this view's message queue, so
        // callers on any thread reach mCallbacks on the UI thread.
        post(new Runnable() {

            @Override
            public void run() {
                mCallbacks.onBuzzPageReady();
            }
        });
    }

    @Override
    public WebBackForwardList saveState(Bundle outstate) {
        if (mProgressionTracker != null) {
            // The tracker writes into the same bundle as the WebView history, so restoreState
            // needs that bundle to bring both back.
            mProgressionTracker.saveState(outstate);
        }
        return super.saveState(outstate);
    }

    @Override
    public WebBackForwardList restoreState(Bundle inState) {

        if (mProgressionTracker != null) {
            mProgressionTracker.restoreState(inState);
        }
        return super.restoreState(inState);
    }

}
