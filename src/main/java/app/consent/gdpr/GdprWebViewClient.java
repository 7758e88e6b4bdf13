/*
 * Keeps link navigation in the consent flow: each URL the WebView would load is passed to
 * GDPRWebViewActivity.loadValidUrl instead.
 */
package app.consent.gdpr;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvera.consent.gdpr.activity.GDPRWebViewActivity;

public final class GdprWebViewClient extends WebViewClient {
    public final GDPRWebViewActivity activity;
    public final WebView webView;

    public GdprWebViewClient(WebView webView, GDPRWebViewActivity activity) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String rawUrl) {
        String url;
        url = rawUrl;

        if (url != null) {
            GDPRWebViewActivity.loadValidUrl(activity, webView, url);
        }
        // Returning true tells WebView the host handled the URL, so WebView never loads it itself,
        // even when a null URL was skipped.
        return true;
    }
}
