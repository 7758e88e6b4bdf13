/*
 * Bridges share and analytics requests from a web page's JavaScript into native share callbacks
 * and tracker events. share parses the JSON payload, builds an AnalyticsModel from its analytics
 * fields, and then dispatches on the type to one handler per channel. Each handler reads its
 * channel's keys, checks the required ones, posts the matching Callbacks method onto the main
 * thread and records a tracker event. setShareJSON stores a pound hash on the current Buzz. The
 * email, Facebook, Twitter, Pinterest and WhatsApp handlers pass their link or text through
 * BuzzUtils.addPoundIfPossible with that Buzz, so setBuzz and setShareJSON affect only shares made
 * after them.
 */
package com.velvera.android.ui.webview.binder;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.velvera.android.R;
import com.velvera.android.data.AppData;
import com.velvera.android.data.Buzz;
import com.velvera.android.util.BuzzFeedTracker;
import com.velvera.android.util.BuzzUtils;

import org.json.JSONObject;

public final class BuzzShareBindObject {
    private static final String TAG = BuzzShareBindObject.class.getSimpleName();

    /**
     * Implemented by the hosting screen. Every method except onShowPage is reached only through
     * mHandler, and so runs on the main thread.
     */
    public interface Callbacks {
        void onNotifyPoundShare();
        void onShowPage();
        void onShareEmailClicked(String subject, CharSequence body);
        void onShareFacebookClicked(String name, String caption, String description, String link, String picture);
        void onShareTwitterClicked(String url, String message);
        void onSharePinterestClicked(String media, String url, String description);
        void onShareUrl(String shareUrl, String shareUrlSource);
        void onShareSms(String message);
        void onShareWhatsApp(String url, String message);
    }

    /**
     * Carries the four tracker fields from the builder methods to trackEvent. The strings stay
     * null when their keys are absent, and the value defaults to 0.
     */
    private static class AnalyticsModel {
        public String eventCategory;
        public String eventAction;
        public String eventLabel;
        public long eventValue;

        public AnalyticsModel(String eventCategory, String eventAction,
                              String eventLabel, long eventValue) {
            this.eventCategory = eventCategory;
            this.eventAction = eventAction;
            this.eventLabel = eventLabel;
            this.eventValue = eventValue;
        }
    }

    private final Context mContext;
    private Handler mHandler;
    private Callbacks mCallbacks;
    /**
     * The current article, set through setBuzz and null until then. The pound step in the share
     * handlers and setShareJSON both read it.
     */
    private Buzz mBuzz;

    public BuzzShareBindObject(Context context, Callbacks callbacks) {
        mContext = context;
        // This Handler is bound to the main looper. JavaScript interface methods are called on a
        // WebView background thread, so listener calls are posted here instead of being made
        // directly.
        mHandler = new Handler(mContext.getMainLooper());
        mCallbacks = callbacks;
    }

    /**
     * Called from the web page to share content of the given type.
     */
    @JavascriptInterface
    @TargetApi(17)
    public void share(final String type, final String shareJson) {

        final String TAG = BuzzShareBindObject.TAG + ".JavaScriptInterfaceBF.share";

        AppData.logDebug(TAG, "Called from web page: "
                + "type=" + (type == null ? "null" : type)
                + ", data=" + (shareJson == null ? "null" : shareJson));

        // Any exception thrown while parsing is caught and leaves shareDataObj null. The check
        // below then turns the call into a no-op after the error log.
        JSONObject shareDataObj = null;
        try {
            shareDataObj = new JSONObject(shareJson);
        } catch (Exception e) {
            AppData.logError(TAG, "Error parsing data JSON: "
                    + "type=" + (type == null ? "null" : type)
                    + ", data=" + (shareJson == null ? "null" : shareJson), e);
        }

        // Nothing is dispatched when the type is empty or the payload failed to parse. The type is
        // compared with string resources in a fixed order, and the first equal one selects the
        // handler. An unknown type only produces an error log.
        if (!TextUtils.isEmpty(type) && shareDataObj != null) {

            // Build an analytics model
            AnalyticsModel analyticsModel = buildShareAnalyticsModel(shareDataObj);

            // Handle specific types of sharing
            if (type.equals(mContext.getString(R.string.webview_callback_share_email_type))) {
                handleEmailShare(shareDataObj, analyticsModel);
            } else if (type.equals(mContext.getString(R.string.webview_callback_share_facebook_type))) {
                handleFacebookShare(shareDataObj, analyticsModel);
            } else if (type.equals(mContext.getString(R.string.webview_callback_share_twitter_type))) {
                handleTwitterShare(shareDataObj, analyticsModel);
            } else if (type.equals(mContext.getString(R.string.webview_callback_share_pinterest_type))) {
                handlePinterestShare(shareDataObj, analyticsModel);
            } else if (type.equals(mContext.getString(R.string.webview_callback_share_linkedin_type))) {
                handleLinkedInShare(shareDataObj, analyticsModel);
            } else if (type.equals(mContext.getString(R.string.webview_callback_share_whatsapp_type))) {
                handleWhatsAppShare(shareDataObj, analyticsModel);
            } else if (type.equals(mContext.getString(R.string.webview_callback_share_sms_type))) {
                handleSmsAppShare(shareDataObj, analyticsModel);
            } else {
                AppData.logError(TAG, "Invalid type or data given: "
                        + "type=" + (type == null ? "null" : type)
                        + ", data=" + (shareJson == null ? "null" : shareJson));
            }

        }
    }

    /**
     * Reads only the message key; a missing key gives null and skips the callback. The message is
     * sent unchanged, with no pound step and no onNotifyPoundShare. The tracker event below fires
     * even when the data was invalid.
     */
    private void handleSmsAppShare(JSONObject shareDataObj, AnalyticsModel analyticsModel) {
        // Grab all the needed values
        final String smsBody = shareDataObj.optString(mContext.getString(R.string.webview_callback_share_sms_message), null);

        if (smsBody != null) {
            mHandler.post(new Runnable() {
                @Override public void run() {
                    mCallbacks.onShareSms(smsBody);
                }
            });
        } else {
            AppData.logError(TAG, "Invalid data values given.");
        }

        // Track
        if (analyticsModel != null) {
            // The fifth argument is the R.string.adj_any_other_share string, which the LinkedIn
            // and WhatsApp handlers also pass.
            BuzzFeedTracker.getInstance().trackEvent(
                    analyticsModel.eventCategory,
                    analyticsModel.eventAction,
                    analyticsModel.eventLabel,
                    analyticsModel.eventValue,
                    mContext.getString(R.string.adj_any_other_share)
            );
        }
    }

    /**
     * Needs both the subject and the body keys. As with SMS, the event is tracked whether or not
     * the values were present.
     */
    private void handleEmailShare(JSONObject shareDataObj, AnalyticsModel analyticsModel) {
        final String TAG = BuzzShareBindObject.TAG + ".handleEmailShare";

        // Grab all the needed values
        final String emailSubject = shareDataObj.optString(mContext.getString(R.string.webview_callback_share_email_subject), null);
        final String emailText = shareDataObj.optString(mContext.getString(R.string.webview_callback_share_email_body), null);


        if (emailSubject != null && emailText != null) {
            // Only the body, not the subject, goes through addPoundIfPossible with the current
            // mBuzz.
            final String emailTextWithPound = BuzzUtils.addPoundIfPossible(emailText, mBuzz);

            mHandler.post(new Runnable() {
                @Override public void run() {
                    // onNotifyPoundShare runs in the same Runnable just before the share callback,
                    // so the two always run back to back on the main thread in that order.
                    mCallbacks.onNotifyPoundShare();
                    mCallbacks.onShareEmailClicked(emailSubject, emailTextWithPound);
                }
            });
        } else {
            AppData.logError(TAG, "Invalid data values given.");
        }

        // Track
        if (analyticsModel != null) {
            BuzzFeedTracker.getInstance().trackEvent(
                    analyticsModel.eventCategory,
                    analyticsModel.eventAction,
                    analyticsModel.eventLabel,
                    analyticsModel.eventValue,
                    mContext.getString(R.string.adj_email_share)
            );
        }
    }

    /**
     * Requires the name, description, link and picture keys, and only the link gets the pound
     * step. Tracking sits inside the success branch, so an incomplete payload logs an error and
     * records no event.
     */
    private void handleFacebookShare(JSONObject shareDataObj, AnalyticsModel analyticsModel) {
        final String TAG = BuzzShareBindObject.TAG + ".handleFacebookShare";

        // Grab all the needed values
        final String facebookNameText = shareDataObj.optString(mContext.getString(R.string.webview_callback_share_facebook_name), null);
        // The caption falls back to an empty string rather than null. A payload without a caption
        // therefore still passes the check below and is shared with the caption "".
        final String facebookCaptionText = shareDataObj.optString(mContext.getString(R.string.webview_callback_share_facebook_caption), "");
        final String facebookDescriptionText = shareDataObj.optString(mContext.getString(R.string.webview_callback_share_facebook_description), null);
        final String facebookLinkText = shareDataObj.optString(mContext.getString(R.string.webview_callback_share_facebook_link), null);
        final String facebookPictureText = shareDataObj.optString(mContext.getString(R.string.webview_callback_share_facebook_picture), null);

        if (facebookNameText != null
                && facebookCaptionText != null
                && facebookDescriptionText != null
                && facebookLinkText != null
                && facebookPictureText != null
                ) {

            final String facebookLinkTextWithPound = BuzzUtils.addPoundIfPossible(facebookLinkText, mBuzz);

            mHandler.post(new Runnable() {
                @Override public void run() {
                    mCallbacks.onNotifyPoundShare();
                    mCallbacks.onShareFacebookClicked(facebookNameText, facebookCaptionText, facebookDescriptionText,
                            facebookLinkTextWithPound, facebookPictureText);
                }
            });

            // Track
            if (analyticsModel != null) {
                BuzzFeedTracker.getInstance().trackEvent(
                        analyticsModel.eventCategory,
                        analyticsModel.eventAction,
                        analyticsModel.eventLabel,
                        analyticsModel.eventValue,
                        mContext.getString(R.string.adj_facebook_share)
                );
            }

        } else {
            AppData.logError(TAG, "Invalid data values given.");
        }

    }

    /**
     * Both the text and the URL keys are required, and only the URL gets the pound step. As with
     * Facebook, an event is tracked only when both are present.
     */
    private void handleTwitterShare(JSONObject shareDataObj, AnalyticsModel analyticsModel) {
        final String TAG = BuzzShareBindObject.TAG + ".handleTwitterShare";

        // Grab all the needed values
        final String twitterText = shareDataObj.optString(mContext.getString(R.string.webview_callback_share_twitter_text), null);
        final String twitterUrlText = shareDataObj.optString(mContext.getString(R.string.webview_callback_share_twitter_url), null);


        if (twitterText != null && twitterUrlText != null) {

            final String twitterUrlTextWithPound = BuzzUtils.addPoundIfPossible(twitterUrlText, mBuzz);

            mHandler.post(new Runnable() {
                @Override public void run() {
                    mCallbacks.onNotifyPoundShare();
                    // The callback takes the URL first and the message second, the reverse of the
                    // order in which they are read from the JSON.
                    mCallbacks.onShareTwitterClicked(twitterUrlTextWithPound, twitterText);
                }
            });

            // Track
            if (analyticsModel != null) {
                BuzzFeedTracker.getInstance().trackEvent(
                        analyticsModel.eventCategory,
                        analyticsModel.eventAction,
                        analyticsModel.eventLabel,
                        analyticsModel.eventValue,
                        mContext.getString(R.string.adj_twitter_share)
                );
            }

        } else {
            AppData.logError(TAG, "Invalid data values given.");
        }

    }

    /**
     * The media, URL and description keys must all be present. Only the URL gets the pound step,
     * and tracking happens only on success.
     */
    private void handlePinterestShare(JSONObject shareDataObj, AnalyticsModel analyticsModel) {
        final String TAG = BuzzShareBindObject.TAG + ".handlePinterestShare";

        // Grab all the needed values
        final String pinterestMedia = shareDataObj.optString(mContext.getString(R.string.webview_callback_share_pinterest_media), null);
        final String sharingUrl = shareDataObj.optString(mContext.getString(R.string.webview_callback_share_pinterest_url), null);
        final String pinterestDescription = shareDataObj.optString(mContext.getString(R.string.webview_callback_share_pinterest_description), null);

        if (pinterestMedia != null && sharingUrl != null && pinterestDescription != null) {
            final String sharingUrlWithPound = BuzzUtils.addPoundIfPossible(sharingUrl, mBuzz);

            mHandler.post(new Runnable() {
                @Override public void run() {
                    mCallbacks.onNotifyPoundShare();
                    mCallbacks.onSharePinterestClicked(pinterestMedia, sharingUrlWithPound, pinterestDescription);
                }
            });

            // Track
            if (analyticsModel != null) {
                BuzzFeedTracker.getInstance().trackEvent(
                        analyticsModel.eventCategory,
                        analyticsModel.eventAction,
                        analyticsModel.eventLabel,
                        analyticsModel.eventValue,
                        mContext.getString(R.string.adj_pinterest_share)
                );
            }
        } else {
            AppData.logError(TAG, "Invalid data values given.");
        }
    }

    /**
     * Builds a LinkedIn shareArticle web URL and hands it to onShareUrl with the source label
     * "linkedin"; there is no LinkedIn-specific callback. The title, summary and url keys are
     * required. The source key is not checked and is appended as read. No pound step or
     * onNotifyPoundShare is involved.
     */
    private void handleLinkedInShare(JSONObject shareDataObj, AnalyticsModel analyticsModel) {
        final String TAG = BuzzShareBindObject.TAG + ".handleLinkedInShare";

        // Grab all the needed values
        final String linkedInTitle = shareDataObj.optString(mContext.getString(R.string.webview_callback_share_linkedin_title), null);
        final String linkedInSummary = shareDataObj.optString(mContext.getString(R.string.webview_callback_share_linkedin_summary), null);
        final String linkedInUrl = shareDataObj.optString(mContext.getString(R.string.webview_callback_share_linkedin_url), null);
        final String linkedInSource = shareDataObj.optString(mContext.getString(R.string.webview_callback_share_linkedin_source), null);
        // mini defaults to "true" when the key is absent, so the null check on it below never
        // fails.
        final String linkedInMini = shareDataObj.optString(mContext.getString(R.string.webview_callback_share_linkedin_mini), "true");

        if (linkedInTitle != null && linkedInSummary != null && linkedInUrl != null && linkedInMini != null) {

            Uri.Builder linkedInUriBuilder = new Uri.Builder();

            // Uri.Builder percent-encodes the query values and keeps them in the order they are
            // appended. For example, a title of "A B" becomes title=A%20B.
            linkedInUriBuilder
                    .scheme("https")
                    .authority("www.linkedin.com")
                    .appendPath("shareArticle")
                    .appendQueryParameter("title", linkedInTitle)
                    .appendQueryParameter("summary", linkedInSummary)
                    .appendQueryParameter("url", linkedInUrl)
                    .appendQueryParameter("source",linkedInSource)
                    .appendQueryParameter("mini", linkedInMini);

            final String linkedInShareUrl = linkedInUriBuilder.build().toString();

            mHandler.post(new Runnable() {
                @Override public void run() {
                    mCallbacks.onShareUrl(linkedInShareUrl, "linkedin");
                }
            });

            // Track
            if (analyticsModel != null) {
                BuzzFeedTracker.getInstance().trackEvent(
                        analyticsModel.eventCategory,
                        analyticsModel.eventAction,
                        analyticsModel.eventLabel,
                        analyticsModel.eventValue,
                        mContext.getString(R.string.adj_any_other_share)
                );
            }

        } else {
            AppData.logError(TAG, "Invalid data values given.");
        }

    }

    /**
     * The URI is built and passed through addPoundIfPossible before the message is validated, so
     * those steps also run when the message is missing. The result is used only when the message
     * is present.
     */
    private void handleWhatsAppShare(JSONObject shareDataObj, AnalyticsModel analyticsModel) {
        final String TAG = BuzzShareBindObject.TAG + ".handleWhatsAppShare";

        // Grab all the needed values
        final String whatsAppMessage = shareDataObj.optString(mContext.getString(R.string.webview_callback_share_whatsapp_message), null);

        Uri.Builder whatsAppUriBuilder = new Uri.Builder();

        // For the message hi there, the text parameter is encoded as text=hi%20there. The raw
        // message is also passed separately to onShareWhatsApp.
        whatsAppUriBuilder
                .scheme("whatsapp")
                .authority("send")
                .appendQueryParameter("text", whatsAppMessage);

        final String whatsAppUrl = whatsAppUriBuilder.build().toString();
        final String whatsAppUrlWithPound = BuzzUtils.addPoundIfPossible(whatsAppUrl, mBuzz);

        if (whatsAppMessage != null && !TextUtils.isEmpty(whatsAppUrl)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbacks.onNotifyPoundShare();
                    mCallbacks.onShareWhatsApp(whatsAppUrlWithPound, whatsAppMessage);
                }
            });

            // Track
            if (analyticsModel != null) {
                BuzzFeedTracker.getInstance().trackEvent(
                        analyticsModel.eventCategory,
                        analyticsModel.eventAction,
                        analyticsModel.eventLabel,
                        analyticsModel.eventValue,
                        mContext.getString(R.string.adj_any_other_share)
                );
            }
        } else {
            AppData.logError(TAG, "Invalid data values given.");
        }

    }

    /**
     * Records a generic tracker event requested by the page. The type argument must be non-empty
     * but is otherwise only logged. The category, action, label and value come from the data JSON
     * through buildGenericAnalyticsModel, and nothing is posted to the main thread.
     */
    @JavascriptInterface
    @TargetApi(17)
    public void analytics(final String analyticsTypeJson,
                          final String analyticsDataJson) {
        final String TAG = BuzzShareBindObject.TAG + ".analytics";

        AppData.logDebug(TAG, "Called from web page: "
                + "type=" + (analyticsTypeJson == null ? "null" : analyticsTypeJson)
                + ", data=" + (analyticsDataJson == null ? "null" : analyticsDataJson));

        JSONObject analyticsDataObj = null;
        try {
            analyticsDataObj = new JSONObject(analyticsDataJson);
        } catch (Exception e) {
            AppData.logError(TAG, "Error parsing data JSON: "
                    + "type=" + (analyticsTypeJson == null ? "null" : analyticsTypeJson)
                    + ", data=" + (analyticsDataJson == null ? "null" : analyticsDataJson), e);
        }

        if (!TextUtils.isEmpty(analyticsTypeJson) && analyticsDataObj != null) {

            // Build an analytics model
            AnalyticsModel analyticsModel = buildGenericAnalyticsModel(analyticsDataObj);

            // Track
            if (!TextUtils.isEmpty(analyticsModel.eventCategory)
                    && !TextUtils.isEmpty(analyticsModel.eventAction)
                    && !TextUtils.isEmpty(analyticsModel.eventLabel)) {
                // The event is tracked only when the category, action and label are all non-empty;
                // a missing value counts as 0. This is the four-argument trackEvent, without the
                // adjustment string that the share handlers pass.
                BuzzFeedTracker.getInstance().trackEvent(
                        analyticsModel.eventCategory,
                        analyticsModel.eventAction,
                        analyticsModel.eventLabel,
                        analyticsModel.eventValue
                );
            }

        } else {
            AppData.logError(TAG, "Invalid type or data given: "
                    + "type=" + (analyticsTypeJson == null ? "null" : analyticsTypeJson)
                    + ", data=" + (analyticsDataJson == null ? "null" : analyticsDataJson));
        }
    }

    /**
     * Receives the page's share metadata and uses only its pound_hash field. onShowPage is called
     * directly on the bridge's calling thread rather than posted through mHandler.
     */
    @JavascriptInterface
    public void setShareJSON(final String data) {

        final String TAG = BuzzShareBindObject.TAG + ".setShareJSON";

        AppData.logDebug(TAG, "data: " + data);

        if (data != null && !data.isEmpty()) {
            // onShowPage runs before parsing, so a non-empty but malformed payload still triggers
            // it.
            mCallbacks.onShowPage();
            try {
                JSONObject jsonObject = new JSONObject(data);
                String poundHash = "";

                if (jsonObject.has("pound_hash")) {
                    poundHash = jsonObject.optString("pound_hash", "");
                    AppData.logDebug(TAG,"pound found : "+poundHash);
                }

                // With a Buzz set, a non-empty pound_hash is stored, and a missing or empty one
                // sets the hash to null, so each call replaces the previous value. Without a Buzz
                // the hash is discarded. A parse failure leaves the stored hash unchanged.
                if (mBuzz != null) {
                    if (!(poundHash.isEmpty())) {
                        mBuzz.setPoundHash(poundHash);
                    }else {
                        mBuzz.setPoundHash(null);
                    }
                }
            } catch (Exception e){
                AppData.logError(TAG, "error parsing the following json "+data);
            }

        } else {
            AppData.logError(TAG, "share json was empty");
        }
    }

    /**
     * Each queued Runnable reads mCallbacks only when it runs, so Runnables that are already
     * queued also see the replacement listener.
     */
    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }
    /**
     * Null is allowed here. A null Buzz is passed to addPoundIfPossible as it is, and setShareJSON
     * then ignores the hash.
     */
    public void setBuzz(Buzz buzz) {
        this.mBuzz = buzz;
    }

    /**
     * Reads the analytics keys from the share payload itself. Missing strings stay null, and a
     * missing or non-numeric value becomes 0. It always returns a new model, so the handlers' null
     * checks on the model always pass.
     */
    public AnalyticsModel buildShareAnalyticsModel(JSONObject jsonObj) {
        // Grab all the needed values
        String eventCatStr = jsonObj.optString(mContext.getString(R.string.webview_callback_share_ga_category), null);
        String eventActionStr = jsonObj.optString(mContext.getString(R.string.webview_callback_share_ga_action), null);
        String eventLabelStr = jsonObj.optString(mContext.getString(R.string.webview_callback_share_ga_label), null);
        long eventValueLong = jsonObj.optLong(mContext.getString(R.string.webview_callback_share_ga_value), 0);

        return new AnalyticsModel(eventCatStr, eventActionStr, eventLabelStr, eventValueLong);
    }

    /**
     * Same shape as buildShareAnalyticsModel, but it looks up a separate set of resource keys used
     * only by the analytics bridge method.
     */
    public AnalyticsModel buildGenericAnalyticsModel(JSONObject jsonObj) {

        // Grab all the needed values
        String eventCatStr = jsonObj.optString(mContext.getString(R.string.webview_callback_analytics_category), null);
        String eventActionStr = jsonObj.optString(mContext.getString(R.string.webview_callback_analytics_action), null);
        String eventLabelStr = jsonObj.optString(mContext.getString(R.string.webview_callback_analytics_label), null);
        long eventValueLong = jsonObj.optLong(mContext.getString(R.string.webview_callback_analytics_value), 0);

        return new AnalyticsModel(eventCatStr, eventActionStr, eventLabelStr, eventValueLong);
    }
}
