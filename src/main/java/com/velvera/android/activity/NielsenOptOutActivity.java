/*
 * Shows an opt-out web page, given as the intent's data URI, in a JavaScript-enabled web view, and
 * intercepts the two Nielsen SDK callback URLs. These URLs are passed to the tracker instead of
 * being loaded; createIntent builds the launch intent carrying the page address.
 */
package com.velvera.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvera.tracking.nielsen.NielsenTracker;
import com.velvera.toolkit.util.Logger;

public class NielsenOptOutActivity extends OptOutSettingsActivity {
    private static final String TAG = "NielsenOptOutActivity";

    public static Intent createIntent(Context context, String url) {
        Intent i = new Intent(context, NielsenOptOutActivity.class);
        i.setData(Uri.parse(url));
        return i;
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        // Replaces any client the superclass set so the callback URLs are caught.
        webView.setWebViewClient(createWebViewClient());
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug(TAG + ".shouldOverrideUrlLoading", "url:" + url);
                // Intercept the Nielsen SDK opt-out callback URLs
                if ("nielsenappsdk://1".equals(url) || "nielsenappsdk://0".equals(url)) {
                    if (NielsenTracker.isEnabled()) {
                        NielsenTracker.getInstance().trackOptOut(url);
                    }
                    // Both callback URLs are consumed even when the tracker is disabled, so the
                    // web view never navigates to the custom scheme. Any other URL returns false
                    // and loads normally.
                    return true;
                }
                return false;
            }
        };
    }
}
