package com.velvera.android.ui.webview.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velvera.android.R;
import com.velvera.android.activity.YouTube;
import com.velvera.android.data.AppData;
import com.velvera.android.util.BuzzFeedTracker;
import com.pinterest.pinit.PinIt;
import com.pinterest.pinit.PinItListener;
import com.pinterest.pinit.exceptions.NotInstalledException;

import java.net.URLEncoder;

public final class WebViewUtils {

    private static final String TAG = WebViewUtils.class.getSimpleName();

    private WebViewUtils() {
    }

    /**
     * Builds an Intent that when called will allow you to share content via email
     *
     * @param subject the email subject, usually the Buzz Title
     * @param buzzFacebookUrl the url to share, this is assumed to be the facebook share url
     * @return an intent to share the content via email
     */
    public static Intent buildShareEmailIntent(String subject, CharSequence buzzFacebookUrl) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The rfc822 MIME type limits the chooser to apps that handle email messages.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, buzzFacebookUrl);
        return emailIntent;
    }

    /**
     * Builds an Intent that when called will allow you to share content via Twitter
     *
     * The intent has no explicit package, so any handler of the tweet url may be chosen.
     *
     * @param buzzFacebookUrl the url to share, this is assumed to be the facebook share url
     * @param buzzHeadline the headline to send with the facebook share url
     * @return an intent to share the content via twitter
     */
    public static Intent buildShareTwitterIntent(String buzzFacebookUrl, String buzzHeadline) {
        // Both values are percent-encoded so an & or = in the url or headline cannot split the
        // query. A null argument throws instead of producing a url.
        String twitterUrl = new StringBuilder("http://twitter.com/intent/tweet")
                .append("?url=")
                .append(URLEncoder.encode(buzzFacebookUrl))
                .append("&text=")
                .append(URLEncoder.encode(buzzHeadline))
                .toString();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(twitterUrl));
        return intent;
    }

    /**
     * Creates a pinterest share button that has a Pinterest-specific connection that directly
     * opens the popup wizard
     *
     * @param context the activity context
     * @param buzzImageUrl the image url to share
     * @param buzzFacebookUrl the facebook share url
     * @param buzzDescription the description{headline} of the buzz
     * @return a pinit button pointed at the Pinterest app for sharing an image, or null if
     * the requirements are not met
     */
    public static PinIt generatePinterestShare(final Context context, final String buzzImageUrl, final String buzzFacebookUrl, final String buzzDescription) {
        // Returns null when PinIt.meetsRequirements() is false, so callers must check before using
        // the button.
        PinIt pinit = null;
        if (PinIt.meetsRequirements()) {
            pinit = new PinIt();
            pinit.setDescription(buzzDescription);
            pinit.setImageUrl(buzzImageUrl);
            pinit.setUrl(buzzFacebookUrl);
            pinit.setListener(new PinItListener() {

                @Override
                public void onStart() {
                    AppData.logDebug(TAG, "Starting the Pinterest Share");
                    super.onStart();
                }

                @Override
                public void onComplete(boolean completed) {
                    AppData.logDebug(TAG, "pinn completed = " + completed);
                    super.onComplete(completed);
                }

                @Override
                public void onException(Exception e) {
                    // Fall back to the Pinterest web share when the app is not installed
                    if (e instanceof NotInstalledException) {
                        // Uri.Builder encodes each query value, so the url, image and description
                        // need no escaping before this.
                        Uri.Builder builder = new Uri.Builder();
                        builder.scheme("https").authority("www.pinterest.com").appendPath("pin");
                        builder.appendPath("create").appendPath("button")
                                .appendQueryParameter("url", buzzFacebookUrl)
                                .appendQueryParameter("media", buzzImageUrl)
                                .appendQueryParameter("description", buzzDescription);
                        // The web page is opened through shareUrl, which also records a
                        // "click:share/pinterest" event.
                        shareUrl(context, builder.build().toString(), "pinterest");
                    } else {
                        AppData.logError(TAG, "failed to pin buzz", e);
                    }
                }
            });
        }
        return pinit;
    }

    /**
     * Launches the url, then records the share. The event is tracked even if startActivity fails,
     * since that failure is only logged.
     */
    private static void shareUrl(Context context, String url, String integration) {
        Intent intent = buildExplicitShareIntent(url, integration);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            AppData.logError(TAG + ".shareUrl", "Error starting share intent: " + intent.toString(), e);
        }
        // An empty or null integration skips tracking. The event label is the shared url and the
        // value is 0.
        if (!TextUtils.isEmpty(integration)) {
            BuzzFeedTracker tracker = BuzzFeedTracker.getInstance();

            tracker.trackEvent("Buzz", "click:share/" + integration, url, 0,
                    context.getString(R.string.adj_any_other_share));
        }
    }

    public static Intent buildExplicitShareIntent(String url, String integration) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A bare ACTION_VIEW lets the system pick whichever app handles the url; no package or
        // component is set.
        intent.setData(Uri.parse(url));
        return intent;
    }

    /**
     * Builds an Intent that when started launches the YouTube {@link com.velvera.android.activity.YouTube}
     * activity, which plays the given video.
     *
     * @param videoId the video id to play
     * @param context the activity context
     * @return the intent to start the YoutTube activity
     */
    public static Intent buildYoutubePlayerIntent(Context context, String videoId) {
        Intent intent = new Intent(context, YouTube.class);
        // The extra key is a plain string, so it must match the key the YouTube activity reads.
        intent.putExtra("youtubeVideoId", videoId);
        return intent;
    }
}
