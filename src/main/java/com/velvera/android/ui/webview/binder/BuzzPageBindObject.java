/*
 * Exposes one JavaScript-callable method to a web page; it hands a video id to a native listener
 * on the main thread and records a tracker event for each request.
 */
package com.velvera.android.ui.webview.binder;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.velvera.android.R;
import com.velvera.android.util.BuzzFeedTracker;

public final class BuzzPageBindObject {
    private static final String TAG = BuzzPageBindObject.class.getSimpleName();

    public interface Callbacks {
        void onYoutubeClicked(String youtubeId);
    }

    private Context mContext;
    private Handler mHandler;

    private Callbacks mCallbacks = new Callbacks() {
        @Override public void onYoutubeClicked(String youtubeId) {}
    };

    public BuzzPageBindObject(Context context, Callbacks callbacks) {
        mContext = context;
        mHandler = new Handler(mContext.getMainLooper());
        mCallbacks = callbacks;
    }

    @JavascriptInterface
    @TargetApi(17)
    public void playYoutube(final String youtubeId) {
        // The call is posted because bridge calls arrive off the main thread. An empty or null id
        // skips the callback, but the tracker event below is still sent, with the id as its label
        // and a value of 0.
        mHandler.post(new Runnable() {
            @Override public void run() {
                if (!TextUtils.isEmpty(youtubeId)) {
                    mCallbacks.onYoutubeClicked(youtubeId);
                }
            }
        });

        BuzzFeedTracker.getInstance().trackEvent(mContext.getString(R.string.ga_category_buzz),
                mContext.getString(R.string.ga_action_youtube), youtubeId, 0L);
    }
}
